/*
 * Exercises the settings screen and the backup dialog of MainActivity. The tests choose a city in
 * the location dialog, save the dark theme and check the restart it causes, and take the device
 * position from the platform LocationManager. They also export a backup and import it into an
 * emptied app, and import a second backup that breaks part way. openSettings asks for screen 11
 * and idles the main looper so the fragment is in the container before it is returned.
 */
package com.zalmebex.hinducalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import app.festival.EventDatabaseHelper;

import com.calvano.hinducalendar.LocationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static SettingsFragment openSettings(MainActivity activity) {
        activity.showScreen(11);
        ShadowLooper.idleMainLooper();
        return (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    @Test
    public void cityFromTheLocationDialogBecomesTheSavedLocationAndThemeApplies() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingsFragment settings = openSettings(activity);
        settings.binding.locationButton.performClick();
        ShadowLooper.idleMainLooper();
        LocationFragment dialog = (LocationFragment) activity.getSupportFragmentManager().findFragmentByTag("");

        // the search list's row for Varanasi, as the city search offers it
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"Varanasi, India"}));
        // The listener is called directly with a one-row list and an empty TextView. It must
        // therefore read the city from the parent's adapter at position 0, not from the clicked
        // view.
        dialog.binding.location.getOnItemClickListener().onItemClick(list, new TextView(activity), 0, 0);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // The longitude and UTC offset are the app's stored values for that city, so the pick is
        // saved as a full place, not only a name.
        assertEquals("Varanasi, India", AppUtils.getLocation(activity).name);
        assertEquals(82.9739, AppUtils.getLocation(activity).longitude, 1e-4);
        assertEquals(5.5, AppUtils.getLocation(activity).utcOffset, 1e-9);
        assertTrue(settings.binding.locationText.getText().toString().startsWith("Varanasi, India"));

        // Clicking locateBtn saves the settings: it stores THEME 2 for the dark choice and
        // restarts on MainActivity. A new activity then sets the process-wide default night mode.
        settings.binding.themeDark.setChecked(true);
        settings.binding.locateBtn.performClick();
        assertEquals(2, activity.getSharedPreferences("HinduCalendar", Context.MODE_PRIVATE).getInt("THEME", 0));
        // the app restarts on MainActivity
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void deviceLocationButtonSavesThePlatformsLocation() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(19.076);
        fix.setLongitude(72.8777);
        LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        SettingsFragment settings = openSettings(activity);
        settings.binding.getCurrentLocationBtn.performClick();
        ShadowLooper.idleMainLooper();

        // the place name comes from the platform's geocoder, which has no addresses here
        assertEquals(19.076f, settings.latitude, 1e-4f);
        // Compared as floats with 1e-4 slack, since the fragment keeps the position in float
        // fields.
        assertEquals(72.8777f, settings.longitude, 1e-4f);
    }

    @Test
    public void exportedBackupRestoresAnEmptiedApp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SharedPreferences prefs = activity.getSharedPreferences("HinduCalendar", Context.MODE_PRIVATE);
        // commit writes synchronously, so the values are stored before the export reads them.
        prefs.edit().putString("location_name", "Pune, India").putBoolean("amavasyant", false).commit();
        // The charts live in a second preferences file as one JSON string; its single chart is
        // counted after the double import.
        activity.getSharedPreferences("dorrotec_prefs", Context.MODE_PRIVATE).edit()
                .putString("kundalis", "[{\"name\":\"Asha\",\"latitude\":18.52,\"longitude\":73.86,\"timezone\":5.5,"
                        + "\"location_name\":\"Pune, India\",\"time_of_birth\":631152000000,\"dst\":false}]").commit();
        ContentValues row = new ContentValues();
        row.put("name", "Birthday");
        row.put("hindudate", 5);
        row.put("hindumonth", 2);
        row.put("type", "user_event");
        row.put("description", "");
        EventDatabaseHelper events = new EventDatabaseHelper(activity, "events.db", null, 1);
        events.getWritableDatabase().insert("events", null, row);
        // Closed after the insert so the database file holds the row before the export.
        events.close();

        activity.showScreen(13);
        ShadowLooper.idleMainLooper();
        ((ExportDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ExportDialogFragment"))
                .requireDialog().findViewById(R.id.export_button).performClick();
        // Exactly one backup file is written to internal storage, and sharing it starts a chooser.
        File[] backups = activity.getFilesDir().listFiles((dir, name) -> name.startsWith("HinduCalendar_Backup_"));
        assertEquals(1, backups.length);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());

        // Everything the backup holds is wiped first, so whatever the asserts find can only come
        // from the import.
        prefs.edit().clear().commit();
        activity.getSharedPreferences("dorrotec_prefs", Context.MODE_PRIVATE).edit().clear().commit();
        activity.deleteDatabase("events.db");
        SettingsFragment settings = openSettings(activity);
        Intent picked = new Intent().setData(Uri.fromFile(backups[0]));
        // Request code 434 with RESULT_OK and the file's URI is how the picked backup reaches the
        // fragment here.
        settings.onActivityResult(434, Activity.RESULT_OK, picked);
        // a second import adds no chart twice
        settings.onActivityResult(434, Activity.RESULT_OK, picked);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button pressed just above belongs to the latest dialog, the one from the
        // second import; confirming it restarts the app on MainActivity.
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        assertEquals("Pune, India", prefs.getString("location_name", null));
        assertEquals(false, prefs.getBoolean("amavasyant", true));
        events = new EventDatabaseHelper(activity, "events.db", null, 1);
        assertEquals(1, events.getReadableDatabase().query("events", null, "type = ?", new String[]{"user_event"}, null, null, null).getCount());
        events.close();
        String kundalis = activity.getSharedPreferences("dorrotec_prefs", Context.MODE_PRIVATE).getString("kundalis", "");
        // split with limit -1 keeps a trailing empty piece, so the number of pieces minus one is
        // how often the chart's name appears; one means the second import added no copy.
        assertEquals(1, kundalis.split("Asha", -1).length - 1);
    }

    @Test
    public void anImportThatBreaksPartWayNamesTheImportedParts() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        File backup = new File(activity.getCacheDir(), "broken.zip");
        // The zip holds a valid charts entry followed by a preferences entry that is not a
        // serialized object, so the import fails after its first part.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(backup))) {
            zip.putNextEntry(new ZipEntry("dorrotec_prefs"));
            // The stream is flushed rather than closed, since closing the object stream would
            // close the zip stream beneath it before the second entry is written.
            ObjectOutputStream charts = new ObjectOutputStream(zip);
            charts.writeObject(new HashMap<>(Map.of("kundalis", "[]")));
            charts.flush();
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("HinduCalendar"));
            zip.write("not a preference map".getBytes());
            zip.closeEntry();
        }
        openSettings(activity).onActivityResult(434, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(backup)));
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Import incomplete", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // The message lists only what was read before the broken entry, using its shown label
        // rather than its entry name.
        assertEquals("Only these parts were imported: Kundalis", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
