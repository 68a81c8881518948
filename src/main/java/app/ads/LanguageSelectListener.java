/*
 * Reacts to a language chosen in a spinner. It compares the code at the chosen position with the
 * current language, and only when the two differ does it ask for confirmation before saving and
 * restarting.
 */
package app.ads;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import app.calendar.ui.DialogConfirmListener;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.zalmebex.hinducalendar.SettingsFragment;

import util.ContextUtils;

/**
 * A language other than the current one is confirmed in a dialog, stored under "language" and
 * applied by restarting the app; cancelling puts the spinner back.
 */
public final class LanguageSelectListener implements AdapterView.OnItemSelectedListener {
    /**
     * codes and names are parallel arrays indexed by spinner position, so they must have the same
     * length and order as the spinner's items.
     */
    public final String[] codes;
    public final SettingsFragment fragment;
    public final String[] names;

    public LanguageSelectListener(String[] codes, SettingsFragment fragment, String[] names) {
        this.codes = codes;
        this.fragment = fragment;
        this.names = names;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Context context = fragment.requireContext();
        // Choosing the current language returns without a dialog. That includes the initial
        // selection a spinner reports after it is filled.
        if (codes[position].equals(ContextUtils.getLanguage(context))) {
            return;
        }
        // Back presses and outside taps cannot dismiss the dialog, which leaves only the two
        // buttons. The negative button's DialogConfirmListener gets the codes and kind 2.
        new MaterialAlertDialogBuilder(context)
                .setTitle(names[position])
                .setMessage("The app restarts in the chosen language.")
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // commit writes synchronously, so the new language is stored before the
                    // restart on the next line.
                    context.getSharedPreferences("HinduCalendar", Context.MODE_PRIVATE).edit()
                            .putString("language", codes[position]).commit();
                    fragment.restartApp();
                })
                .setNegativeButton(android.R.string.cancel, new DialogConfirmListener(fragment, codes, 2))
                .setCancelable(false)
                .show();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
