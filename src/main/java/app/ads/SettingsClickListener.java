/*
 * Turns taps on the settings screen into actions, each chosen by the kind fixed when the listener
 * is created.
 */
package app.ads;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.calvano.hinducalendar.LocationFragment;
import com.zalmebex.hinducalendar.ExportDialogFragment;
import com.zalmebex.hinducalendar.SettingsFragment;

/**
 * The settings screen's buttons: 0 and 4 open the location dialog, 1 takes the device location,
 * 2 picks a backup to import, 3 opens the backup export and 5 saves the settings.
 */
public final class SettingsClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;
    public final int kind;

    public SettingsClickListener(SettingsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Kinds without their own case, including 0 and 4, fall to the default branch.
        switch (kind) {
            case 1:
                // Without the permission it is asked for; the next tap then reads the location.
                if (ContextCompat.checkSelfPermission(fragment.requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
                    fragment.fetchLocation();
                } else {
                    // The answer comes back to the fragment's onRequestPermissionsResult with
                    // request code 1; this listener does not retry by itself.
                    fragment.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                }
                break;
            case 2:
                // GET_CONTENT with the openable category and any MIME type lets the user pick any
                // file that can be opened as a stream. The choice arrives in the fragment's
                // onActivityResult under request code 434.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                fragment.startActivityForResult(intent, 434);
                break;
            case 3:
                // Shown on the activity's fragment manager under the tag "export".
                new ExportDialogFragment().show(fragment.requireActivity().getSupportFragmentManager(), "export");
                break;
            case 5:
                fragment.saveSettings(true);
                break;
            default:
                // The dialog answers through the "choose_location" result on this manager.
                new LocationFragment().show(fragment.requireActivity().getSupportFragmentManager(), "");
                break;
        }
    }
}
