/*
 * Routes a view click to one of several actions chosen by the integer code fixed at construction,
 * with target as the object that action works on. Every branch casts target to the type it
 * expects, so pairing a code with the wrong object fails with a ClassCastException only when the
 * view is clicked. The branches can show the compass_calibration picture, open the converter or
 * location picker dialogs, or hand a chosen place back as a fragment result. Others store a named
 * tithi in the events table and reload the list, or zip the preferences and event database into a
 * file and share it.
 */
package app.calendar.ui;

import android.app.Dialog;
import android.app.backup.BackupManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import databinding.MyTithiBinding;
import data.EventRepository;
import app.festival.LunarEvent;
import bindings.LocationBinding;

import com.calvano.hinducalendar.CompassFragment;
import com.calvano.hinducalendar.HinduTimeFragment;
import com.calvano.hinducalendar.LocationFragment;
import com.calvano.hinducalendar.MyTithiFragment;
import com.calvano.hinducalendar.dorrotec.CreateEditKundaliFragment;
import com.zalmebex.hinducalendar.ExportDialogFragment;
import com.zalmebex.hinducalendar.MainActivity;
import com.zalmebex.hinducalendar.R;
import com.zalmebex.hinducalendar.base.ConvertFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Click listener whose behaviour is selected by {@code action}; {@code target} is the owner object. */
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Owner the chosen branch reads and acts on; for code 2 it must be a LocationFragment, for
     * code 3 a MyTithiFragment, and for code 8 an ExportDialogFragment.
     */
    public final Object target;
    public final int action;

    public ActionClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        // Codes 0 to 4 and 8 each expect a different target type. Any other value falls to default,
        // which treats target as MainActivity.
        switch (action) {
            case 0:
                // requireContext throws IllegalStateException if the fragment is not attached, so
                // this branch works only while it is; the dialog holds nothing but an ImageView of
                // the calibration drawable.
                CompassFragment fragment = (CompassFragment) target;
                ImageView overlay = new ImageView(fragment.requireContext());
                overlay.setImageResource(R.drawable.compass_calibration);
                Dialog dialog = new Dialog(fragment.requireContext());
                Window window = dialog.getWindow();
                if (window != null) {
                    // A window feature must be requested before content is set, so this comes
                    // ahead of setContentView.
                    window.requestFeature(Window.FEATURE_NO_TITLE);
                }
                dialog.setContentView(overlay);
                dialog.show();
                break;

            case 1:
                ConvertFragment convertFrag = new ConvertFragment();
                // The dialog is added to the activity's fragment manager rather than the
                // fragment's child manager, under the tag ConvertFragment.
                convertFrag.show(((HinduTimeFragment) target).requireActivity().getSupportFragmentManager(), "ConvertFragment");
                break;

            case 2:
                Bundle locationData = new Bundle();
                LocationFragment locationFragment = (LocationFragment) target;
                // A city picked from the dropdown is kept; when none is set, the text typed in the
                // location field becomes the name, and this happens even when the coordinate check
                // below then rejects the input.
                if (locationFragment.selectedCity == null || locationFragment.selectedCity.equals("")) {
                    LocationBinding locationBinding = locationFragment.binding;
                    if (locationBinding != null) {
                        locationFragment.selectedCity = locationBinding.location.getText().toString();
                    } else {
                        // A null binding throws an UninitializedPropertyAccessException naming
                        // binding; the throw null after each such call is never reached, and the
                        // same pattern guards every binding and adapter read in this method.
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
                // Both coordinates within 0.01 of zero count as no place chosen: latitude 0.005
                // with longitude -0.003 shows the error and keeps the dialog open, while latitude
                // 0.005 with longitude 77.2 is accepted, since only one axis has to be away from
                // zero.
                if (Math.abs(locationFragment.latitude) < 0.01d && Math.abs(locationFragment.longitude) < 0.01d) {
                    LocationBinding locationBinding2 = locationFragment.binding;
                    if (locationBinding2 != null) {
                        locationBinding2.textInputLayout.setError("Select from dropdown !! Or enter the latitude and longitude values in more options!");
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else {
                    locationData.putFloat("latitude", locationFragment.latitude);
                    locationData.putFloat("longitude", locationFragment.longitude);
                    locationData.putFloat("timezone", locationFragment.timezoneOffset);
                    locationData.putString("timezone_name", locationFragment.selectedCountry);
                    locationData.putString("location_name", locationFragment.selectedCity);
                    // The bundle goes to the fragment manager this dialog was added to, under the
                    // key choose_location; a listener must be registered on that same manager to
                    // receive it.
                    locationFragment.getParentFragmentManager().setFragmentResult("choose_location", locationData);
                    // Closing happens only here, after the result is posted; on the error branch
                    // the dialog stays open for correction.
                    locationFragment.dismiss();
                }
                break;

            case 3:
                MyTithiFragment tithiFrag = (MyTithiFragment) target;
                MyTithiBinding tithiBinding = tithiFrag.binding;
                if (tithiBinding == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                String tithiName = String.valueOf(tithiBinding.textTithiNumber.getText());
                // An empty name only marks the header with an error; nothing is written and the
                // list is left as it was.
                if (tithiName.equals("")) {
                    MyTithiBinding binding = tithiFrag.binding;
                    if (binding != null) {
                        binding.tithiMyTextHeader.setError("Enter Name of your tithi ");
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else {
                    MyTithiBinding binding2 = tithiFrag.binding;
                    if (binding2 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    Spinner tithiSpinner = binding2.tithiList;
                    // Spinner positions start at 0 while tithi numbers start at 1, so position 0
                    // saves tithi 1 and position 19 saves tithi 20.
                    int tithi = tithiSpinner.getSelectedItemPosition() + 1;

                    MyTithiBinding binding3 = tithiFrag.binding;
                    if (binding3 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    int hinduMonth = binding3.monthList.getSelectedItemPosition();

                    MyTithiBinding binding4 = tithiFrag.binding;
                    if (binding4 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding4.tithiMyTextHeader.setError("");
                    Toast.makeText(tithiFrag.getActivity(), "Your Tithi was Saved !", Toast.LENGTH_SHORT).show();

                    // Days after the 15th belong to the previous month unless months are amavasyant
                    if (!tithiFrag.amavasyant && tithi > 15) {
                        // Adding 11 then taking the remainder by 12 steps back one month with
                        // wraparound: month 0 with tithi 20 becomes 11, and month 5 becomes 4;
                        // tithi 15 or lower keeps the month as picked.
                        hinduMonth = (hinduMonth + 11) % 12;
                    }

                    EventRepository repo = tithiFrag.getMyTithiSource();
                    // The helper is closed right after the insert, which also closes this
                    // database, so the field must be fetched again with getWritableDatabase before
                    // any later write.
                    repo.database = repo.helper.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put("name", tithiName);
                    values.put("hindudate", tithi);
                    values.put("hindumonth", hinduMonth);
                    values.put("type", "user_event");
                    values.put("description", "");

                    // Rows typed user_event are the ones EventListAdapter draws with the tithi
                    // icon and the chartLineColor title.
                    repo.database.insert("events", null, values);
                    repo.helper.close();
                    BackupManager.dataChanged(repo.context.getPackageName());
                    com.zalmebex.hinducalendar.NotificationReceiver.schedule(repo.context, 0);

                    ArrayAdapter adapter = tithiFrag.tithiAdapter;
                    if (adapter == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                    // The list is emptied and refilled from a fresh loadEvents read instead of
                    // appending the new row, so it shows the stored content and order after the
                    // insert.
                    adapter.clear();
                    for (LunarEvent event : tithiFrag.getMyTithiSource().loadEvents()) {
                        ArrayAdapter adapter2 = tithiFrag.tithiAdapter;
                        if (adapter2 == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("adapter");
                            throw null;
                        }
                        adapter2.add(event);
                    }
                    ArrayAdapter adapter3 = tithiFrag.tithiAdapter;
                    if (adapter3 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                    adapter3.notifyDataSetChanged();
                }
                break;

            case 4:
                LocationFragment locationDialog = new LocationFragment();
                // The picker is added to the activity's fragment manager with an empty tag, so its
                // choose_location result from code 2 is posted to that manager.
                locationDialog.show(((CreateEditKundaliFragment) target).requireActivity().getSupportFragmentManager(), "");
                break;

            case 8:
                ExportDialogFragment exportFrag = (ExportDialogFragment) target;
                // Gives day, month, year, hour on the 12-hour clock, minutes and seconds run
                // together, formatted in the default locale.
                DateFormat dateFormat = new SimpleDateFormat("ddMMyyyyhhmmss");
                SharedPreferences kundaliSettings = exportFrag.requireContext().getSharedPreferences("dorrotec_prefs", Context.MODE_PRIVATE);
                SharedPreferences calendarSettings = exportFrag.requireContext().getSharedPreferences("HinduCalendar", Context.MODE_PRIVATE);
                File backupFile = new File(exportFrag.requireContext().getFilesDir().getPath() + "/HinduCalendar_Backup_"
                        + dateFormat.format(Calendar.getInstance().getTime()) + ".zip");

                // Both streams are closed by try-with-resources on every path; the explicit close
                // inside the loop comes first so the archive is complete before it is shared, and
                // a second close does nothing.
                try (FileOutputStream fileOut = new FileOutputStream(backupFile);
                     ZipOutputStream zipOut = new ZipOutputStream(fileOut)) {

                    // The archive has three entries in this order: the "HinduCalendar" preference
                    // map, the "dorrotec_prefs" map, and the raw events.db bytes.
                    zipOut.putNextEntry(new ZipEntry("HinduCalendar"));
                    // The ObjectOutputStream writes straight into the current entry and is left
                    // open, since closing it would also close zipOut; the preference map is stored
                    // with Java serialization.
                    ObjectOutputStream calendarPrefsOut = new ObjectOutputStream(zipOut);
                    calendarPrefsOut.writeObject(calendarSettings.getAll());
                    zipOut.closeEntry();

                    zipOut.putNextEntry(new ZipEntry("dorrotec_prefs"));
                    ObjectOutputStream kundaliPrefsOut = new ObjectOutputStream(zipOut);
                    kundaliPrefsOut.writeObject(kundaliSettings.getAll());
                    zipOut.closeEntry();

                    // The database file is copied in 1024-byte chunks until read returns -1: a
                    // 2500-byte file goes out as 1024, 1024 and 452 bytes.
                    byte[] buffer = new byte[1024];
                    zipOut.putNextEntry(new ZipEntry("events.db"));
                    FileInputStream fileIn = new FileInputStream(exportFrag.requireContext().getDatabasePath("events.db"));
                    while (true) {
                        int bytesRead = fileIn.read(buffer);
                        if (bytesRead > 0) {
                            zipOut.write(buffer, 0, bytesRead);
                        } else {
                            fileOut.flush();
                            zipOut.closeEntry();
                            fileIn.close();
                            zipOut.close();

                            // Share the finished backup archive
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            // getUriForFile needs a FileProvider declared with the authority
                            // package name plus .fileprovider whose paths cover the files
                            // directory, and throws IllegalArgumentException otherwise.
                            shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(exportFrag.requireContext(), exportFrag.requireContext().getPackageName() + ".fileprovider", backupFile));
                            shareIntent.setType("application/zip");
                            exportFrag.startActivity(Intent.createChooser(shareIntent, null));
                            // Dismissed only after the share chooser starts; after an I/O failure
                            // the dialog stays open and a toast reports it.
                            exportFrag.dismiss();
                            break;
                        }
                    }
                } catch (IOException e) {
                    // On any I/O failure the trace is logged, the partial archive is removed,
                    // nothing is shared, and every step after the failing call is skipped.
                    e.printStackTrace();
                    backupFile.delete();
                    Toast.makeText(exportFrag.requireContext(), "Export failed", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                ((MainActivity) target).showScreen(0);
                break;
        }
    }
}
