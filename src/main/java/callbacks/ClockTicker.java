/*
 * Each pass checks that the screen is still alive, posts one DispatchRunnable to the UI thread,
 * then sleeps a second. The first tick therefore comes at once.
 */
package callbacks;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import app.dispatch2.DispatchRunnable;

/**
 * Ticker of the Hindu-time clocks, run on its own thread: once a second it posts the clock update
 * to the UI thread, kind 11 for HinduTimeActivity (DispatchRunnable kind 2) and kind 12 for
 * HinduTimeFragment (DispatchRunnable kind 3). It ends with its screen.
 */
public final class ClockTicker implements Runnable {
    public final int kind;
    public final Object target;

    public ClockTicker(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        while (true) {
            Activity activity;
            // Any kind other than 11 is treated as a fragment, so target must be an Activity for
            // kind 11 and a Fragment otherwise.
            if (kind == 11) {
                activity = (Activity) target;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
            } else {
                Fragment fragment = (Fragment) target;
                activity = fragment.getActivity();
                // A fragment with no activity, a fragment being removed, or a destroyed activity
                // ends the loop before anything more is posted.
                if (activity == null || fragment.isRemoving() || activity.isDestroyed()) {
                    return;
                }
            }
            activity.runOnUiThread(new DispatchRunnable(kind == 11 ? 2 : 3, target));
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
