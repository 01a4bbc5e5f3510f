/*
 * main runs the nested Launch class through JUnitCore, prints every failure trace and exits with 0
 * or 1. Launch builds each activity from the intent the previous one started and idles the main
 * looper for three seconds. It then prints the visible, non-empty text by walking the view tree
 * depth first, and stops once an activity starts no other.
 */
package com.welnovex.marihome;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start here, where Robolectric is its host: starts the stub backend on loopback, launches
 * the activity that the manifest declares for the launcher, lets the start-up sync finish, follows
 * the screen it moves on to, and prints what each screen shows. It asserts nothing.
 */
public class Launcher {

    public static void main(String[] args) {
        // Both properties are set before runClasses creates the Robolectric runner, so they are
        // already in place when it starts.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        Result result = JUnitCore.runClasses(Launch.class);
        for (Failure failure : result.getFailures())
            System.out.println(failure.getTrace());
        // The exit status is the only pass or fail signal given to whatever ran main.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launch {
        @Rule
        public StubBackendRule backendRule = new StubBackendRule();

        @Test
        public void launch() throws Exception {
            Context context = RuntimeEnvironment.getApplication();
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // getLaunchIntentForPackage gives null when no launcher activity is declared, in which
            // case nothing is built and the test passes.
            while (intent != null) {
                Activity activity = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
                // Three seconds of wall-clock time with the looper idled every 20 ms lets replies
                // from other threads, and the work they post, be handled before printing.
                long end = System.currentTimeMillis() + 3000;
                while (System.currentTimeMillis() < end) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(20);
                }
                System.out.println("== " + activity.getClass().getSimpleName());
                print(activity.getWindow().getDecorView());
                // The result is null when the activity started nothing, which ends the loop.
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }

        private void print(View view) {
            // isShown is false when the view or any ancestor is hidden, so a hidden branch is
            // skipped as a whole.
            if (!view.isShown())
                return;
            if (view instanceof TextView && ((TextView) view).getText().length() > 0)
                System.out.println(((TextView) view).getText());
            if (view instanceof ViewGroup)
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                    print(((ViewGroup) view).getChildAt(i));
        }
    }
}
