/*
 * Restarts the app through the settings fragment whenever a button of the dialog is pressed.
 */
package app.ads;

import android.content.DialogInterface;

import com.zalmebex.hinducalendar.SettingsFragment;

/** After an import (kind 0 complete, 1 partial) the app restarts so the restored settings apply. */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final SettingsFragment fragment;
    public final int kind;

    public DialogClickListener(SettingsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    /**
     * The dialog, the button id and kind are all ignored, so every button has the same effect.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.restartApp();
    }
}
