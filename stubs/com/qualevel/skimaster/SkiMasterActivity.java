// Stand-in for the game's player activity, which belongs to the game engine and cannot be had here.
package com.qualevel.skimaster;

import android.app.Activity;

public class SkiMasterActivity extends Activity {
}
