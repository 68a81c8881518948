package app.calendar.ui;

import com.calvano.hinducalendar.FrontFragment;

/**
 * Kind 0 is a background loop, and kind 1 is the UI-thread step that it posts.
 */
public final class PeriodicUpdateTask implements Runnable {
    public final int kind;
    public final FrontFragment fragment;

    public PeriodicUpdateTask(FrontFragment frontFragment, int kind) {
        this.kind = kind;
        this.fragment = frontFragment;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Posts a refresh to the UI thread every 10 s until the thread is interrupted (the
                // fragment's view is destroyed) or the fragment has left its activity. It sleeps,
                // so it must not run on the UI thread.
                while (!Thread.currentThread().isInterrupted()) {
                    PeriodicUpdateTask periodicUpdateTask = new PeriodicUpdateTask(this.fragment, 1);
                    try {
                        this.fragment.requireActivity().runOnUiThread(periodicUpdateTask);
                        Thread.sleep(10000L);
                    } catch (InterruptedException e) {
                        // Sleep clears the interrupt flag, so it is restored here, and that is
                        // what ends the loop.
                        Thread.currentThread().interrupt();
                    } catch (IllegalStateException e) {
                        // requireActivity throws once the fragment is detached: the loop ends
                        return;
                    }
                }
                return;
            default:
                this.fragment.refreshDisplay();
                return;
        }
    }
}
