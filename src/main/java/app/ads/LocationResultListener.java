/*
 * Carries a chosen location into the settings fragment: the fragment result's values are copied
 * into its fields, the location text is refreshed and the settings are saved.
 */
package app.ads;

import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentResultListener;

import com.google.android.gms.tasks.OnSuccessListener;
import com.zalmebex.hinducalendar.SettingsFragment;

/**
 * Takes the location dialog's "choose_location" result into the settings and saves it. As a
 * listener of the device-location task it only logs the fix, which DispatchCallback kind 9 applies.
 */
public final class LocationResultListener implements FragmentResultListener, OnSuccessListener<Location> {
    public final SettingsFragment fragment;

    public LocationResultListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle bundle) {
        // Values are read as floats, so a missing key gives 0 and a missing name gives null.
        fragment.latitude = bundle.getFloat("latitude");
        fragment.longitude = bundle.getFloat("longitude");
        fragment.timeZone = bundle.getFloat("timezone");
        fragment.locationName = bundle.getString("location_name");
        // The text is refreshed from the fields just set, before the save, so screen and storage
        // get the same values.
        fragment.updateLocationText();
        fragment.saveSettings(false);
    }

    @Override
    public void onSuccess(Location location) {
        Log.d("Settings", "Device location: " + location);
    }
}
