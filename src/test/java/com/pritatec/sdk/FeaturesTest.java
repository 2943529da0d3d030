/*
 * Runs each user-visible feature through Robolectric: the splash hand-off, the main activity's
 * start-up, its button and dialog, the JniBridge calls the game makes, and lifecycle events. Calls
 * out to middleClass and the game are checked through the debug lines they write, which logged
 * reads back from ShadowLog.
 */
package com.pritatec.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.pritatec.bzdmx.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.time.Duration;

/** One test a feature of the app, through the activities as the launcher and the game drive them. */
@RunWith(RobolectricTestRunner.class)
public class FeaturesTest {
    /**
     * JUnit builds a new test object for each test, so every test gets a fresh activity that has
     * not yet been created.
     */
    private final ActivityController<ImplBasePluginMainActivity> controller =
            Robolectric.buildActivity(ImplBasePluginMainActivity.class);

    /**
     * setup drives create, start and resume, so call this once per test;
     * lifecycleAndBackReachAdSdk then moves the same controller on.
     */
    private ImplBasePluginMainActivity main() {
        return controller.setup().get();
    }

    /**
     * True when any line under tag has exactly msg as its text; a partial match does not count.
     */
    static boolean logged(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(msg));
    }

    @Test
    public void splashShowsImageThenStartsMainAndFinishes() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View fly = ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(R.drawable.sp, shadowOf(fly.getBackground()).getCreatedFromResId());
        assertTrue((splash.getWindow().getDecorView().getSystemUiVisibility()
                & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);

        // The hand-off must come after 2.5 s and by 3 s. peek leaves the intent queued, so the
        // later get still finds it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ImplBasePluginMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainStartsAdsButtonNativeAndDictionary() {
        ImplBasePluginMainActivity main = main();
        assertTrue(main.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        // middleClass.init logs its two flags, so this checks that the activity passes true and
        // then false.
        assertTrue(logged("middleClass", "init true false"));
        assertTrue(logged("game", "registerCallBack " + main));
        ViewGroup content = main.findViewById(android.R.id.content);
        Button button = (Button) content.getChildAt(0);
        assertEquals(R.drawable.kefu, shadowOf(button.getBackground()).getCreatedFromResId());
        assertEquals("开始", main.translated.get("start"));
        assertEquals("", main.dic_data);
    }

    @Test
    public void customerServiceButtonOpensDialog() {
        ViewGroup content = main().findViewById(android.R.id.content);
        content.getChildAt(0).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("客服联系", shadowOf(dialog).getTitle().toString());
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void rewardedVideoReportsRewardToGame() {
        // middleClass.Video calls ADreward(true) at once. Idling the main looper lets queued work
        // finish before the game's log line is checked.
        main().onJniCall("videoeverything");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("middleClass", "Video true"));
        assertTrue(logged("game", "onACB videoeverything true"));
    }

    @Test
    public void otherPositionShowsInterstitial() {
        // A position other than videoeverything shows an interstitial and must not start a video.
        main().onJniCall("gameover");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("middleClass", "InsertAD false"));
        assertFalse(logged("middleClass", "Video true"));
    }

    @Test
    public void lifecycleAndBackReachAdSdk() {
        ImplBasePluginMainActivity main = main();
        assertTrue(logged("middleClass", "onResume"));
        // A single key-down for Back is enough to reach middleClass.otherExit.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(logged("middleClass", "otherExit"));
        controller.pause();
        assertTrue(logged("middleClass", "onPause"));
        controller.stop().destroy();
        assertTrue(logged("middleClass", "onDestroy"));
    }

    @Test
    public void translateUsesDictionary() {
        // The capitals and the digit run survive: the words are translated and 12 is kept as
        // written.
        assertEquals("最佳时间 12", main().onTranslate("Best Time 12"));
    }

    @Test
    public void sensitiveWordsMaskedAndLogged() {
        // hack is masked with one star per letter, and both the input and the result are written
        // through Logger.
        assertEquals("no ****", main().sensitive("no hack"));
        assertTrue(logged(Logger.TAG, "no hack"));
        assertTrue(logged(Logger.TAG, "no ****"));
    }

    @Test
    public void readPngGivesAssetBytesOrNull() throws Exception {
        ImplBasePluginMainActivity main = main();
        try (InputStream in = main.getAssets().open("set_png/logo.png")) {
            // A bare name is read from set_png/ with .png appended; a name with no asset gives
            // null, not an exception.
            assertArrayEquals(in.readAllBytes(), main.onReadPNG("logo"));
        }
        assertNull(main.onReadPNG("nothing_here"));
    }

    @Test
    public void printmesgShowsToast() {
        main().printmesg("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }
}
