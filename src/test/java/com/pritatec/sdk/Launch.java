/*
 * Replays a launch by hand: it shows the splash, waits out its delay, and starts the main activity
 * with the intent the splash produced. It then runs scripted calls from a file and prints what
 * each one shows or returns, and log lines go to standard output between the printed steps. It
 * ends by pausing, stopping and destroying the activity.
 */
package com.pritatec.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

/**
 * Starts the app under Robolectric, playing the launcher's and the game's part. Run with
 * {@code mvn -q test -Dtest=Launch -Dcalls=FILE}; each line of FILE is {@code tap}, {@code back}
 * or a JniBridge method and its argument.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        System.out.println("splash shows: " + describe(content.getChildAt(0))
                + ", system UI flags 0x" + Integer.toHexString(
                        splash.getWindow().getDecorView().getSystemUiVisibility()));

        // Three seconds covers the splash delay, so the hand-off intent is waiting; with a shorter
        // wait, next would be null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("after 3 s: starts " + next.getComponent().getClassName()
                + ", splash finishing " + splash.isFinishing());

        // Passing next means the main activity gets exactly the intent the splash built.
        ActivityController<ImplBasePluginMainActivity> controller =
                Robolectric.buildActivity(ImplBasePluginMainActivity.class, next).setup();
        ImplBasePluginMainActivity main = controller.get();
        content = main.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            System.out.println("main screen shows: " + describe(content.getChildAt(i)));
        }

        String calls = System.getProperty("calls");
        // Without -Dcalls, only the launch and the shutdown run.
        List<String> lines = calls == null ? List.of() : Files.readAllLines(Paths.get(calls));
        for (String line : lines) {
            System.out.println("> " + line);
            if (line.equals("tap")) {
                // Taps the last child of the content view, which the customer-service button is
                // taken to be.
                content.getChildAt(content.getChildCount() - 1).performClick();
                // Idling lets the click's work finish before the dialog is read.
                shadowOf(Looper.getMainLooper()).idle();
                AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
                System.out.println("dialog: " + shadowOf(dialog).getTitle() + "\n"
                        + shadowOf(dialog).getMessage());
            } else if (line.equals("back")) {
                main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            } else if (!line.isBlank()) {
                // Splitting at the first space only keeps the rest of the line, spaces included,
                // as the one argument: printmesg hello world passes hello world.
                String[] parts = line.split(" ", 2);
                // Only JniBridge methods that take one String are found; any other word throws
                // NoSuchMethodException and fails the run.
                Method method = JniBridge.class.getMethod(parts[0], String.class);
                // A method name with no argument is called with the empty string.
                Object result = method.invoke(main, parts.length > 1 ? parts[1] : "");
                shadowOf(Looper.getMainLooper()).idle();
                // Byte arrays print only their length. A null from onReadPNG fails this check but
                // its return type is not void, so it prints returns null.
                if (result instanceof byte[]) {
                    System.out.println("returns " + ((byte[]) result).length + " bytes");
                } else if (method.getReturnType() != void.class) {
                    System.out.println("returns " + result);
                }
                if (parts[0].equals("printmesg")) {
                    System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
                }
            }
        }
        controller.pause().stop().destroy();
    }

    /**
     * Names the drawable resource the background was created from, then the layout width and
     * height as set, where -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
     */
    private static String describe(View view) {
        String background = view.getBackground() == null ? "none" : view.getResources()
                .getResourceEntryName(shadowOf(view.getBackground()).getCreatedFromResId());
        return view.getClass().getSimpleName() + " background " + background + " "
                + view.getLayoutParams().width + "x" + view.getLayoutParams().height;
    }
}
