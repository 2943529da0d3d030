// Stand-in for the ad SDK's entry point (package a.b.c), which cannot be had here. Each call logs
// itself; a rewarded video grants its reward at once and an interstitial shows nothing.
package a.b.c;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class middleClass {
    static final String TAG = "middleClass";
    private static final middleClass instance = new middleClass();

    public static middleClass getInstance() {
        return instance;
    }

    public void init(Activity activity, Context context, boolean first, boolean second) {
        Log.d(TAG, "init " + first + " " + second);
    }

    public void Video(boolean show, MiddleADCallBack callBack) {
        Log.d(TAG, "Video " + show);
        callBack.ADreward(true);
    }

    public void InsertAD(boolean show) {
        Log.d(TAG, "InsertAD " + show);
    }

    public void onPause(Activity activity, MiddleOnCallBack callBack) {
        Log.d(TAG, "onPause");
    }

    public void onResume(Activity activity, MiddleOnCallBack callBack) {
        Log.d(TAG, "onResume");
    }

    public void onDestroy(MiddleOnCallBack callBack) {
        Log.d(TAG, "onDestroy");
    }

    public void otherExit(MiddleOnCallBack callBack) {
        Log.d(TAG, "otherExit");
    }
}
