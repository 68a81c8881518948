/*
 * Routes one picker or location result to a fragment chosen by kind, which is fixed at
 * construction; the fragment must be the class that kind expects, or the cast throws
 * ClassCastException. Kinds 0 to 4 and the default receive a Long of epoch milliseconds from a
 * date picker. They turn it into a date, store it on the fragment and ask that fragment to redraw.
 * Kind 5 receives a Location that may be null and updates the settings fragment's coordinates,
 * time zone and place name. Every branch returns Unit.
 */
package app.calendar.ui;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.widget.Button;
import android.widget.Toast;

import com.calvano.hinducalendar.FestivalListFragment;
import com.calvano.hinducalendar.KundaliFragment;
import com.calvano.hinducalendar.MonthFragment;
import com.calvano.hinducalendar.MuhurtFragment;
import com.calvano.hinducalendar.TithiFragment;
import com.zalmebex.hinducalendar.SettingsFragment;
import com.zalmebex.hinducalendar.base.ConvertFragment;
import databinding.DateBarOrMuhurtBinding;
import databinding.MonthOrBottomSheetBinding;

import binding.KundaliBinding;
import kotlin.jvm.internal.Intrinsics;
import convert.ConvertBinding;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public final class FragmentActionLambda implements Function1 {
    public final int kind;
    public final androidx.fragment.app.Fragment fragment;

    public FragmentActionLambda(int kind, androidx.fragment.app.Fragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object result) {
        LocalDate date;
        List<Address> addresses;
        Unit unit = Unit.INSTANCE;
        // The branches turn the milliseconds into a day in three ways: kinds 0 and 3 read the
        // instant in UTC; kinds 2 and 4 subtract the default zone's raw offset and read a local
        // Calendar; kind 1 and the default subtract the fragment calendar's own raw offset and
        // keep its hour and minute.
        switch (this.kind) {
            case 0:
                Long festivalMillis = (Long) result;
                Intrinsics.checkNotNull(festivalMillis);
                // The picker gives midnight UTC of the picked day, so the day is read in UTC.
                date = Instant.ofEpochMilli(festivalMillis).atZone(ZoneOffset.UTC).toLocalDate();
                FestivalListFragment festivalListFragment = (FestivalListFragment) this.fragment;
                festivalListFragment.selectedDate = date;
                festivalListFragment.loadFestivals();
                return unit;
            case 1:
                Long kundaliMillis = (Long) result;
                KundaliFragment kundaliFragment = (KundaliFragment) this.fragment;
                // Hour and minute are read before setTimeInMillis overwrites them and are set back
                // afterwards, so picking a date keeps the chosen time of day.
                int hour = kundaliFragment.calendar.get(Calendar.HOUR_OF_DAY);
                int minute = kundaliFragment.calendar.get(Calendar.MINUTE);
                Calendar calendar = kundaliFragment.calendar;
                Intrinsics.checkNotNull(kundaliMillis);
                // Subtracting the raw offset turns the picker's UTC midnight into local midnight.
                // For 10 March 00:00 UTC in a +5:30 zone (19,800,000 ms), the result is 9 March
                // 18:30 UTC, which reads as 10 March 00:00 locally; for -5:00 it adds five hours
                // instead. The raw offset leaves out daylight saving, so during daylight saving
                // the local time lands an hour after midnight, still on the same day.
                calendar.setTimeInMillis(kundaliMillis.longValue() - kundaliFragment.calendar.getTimeZone().getRawOffset());
                kundaliFragment.calendar.set(Calendar.HOUR_OF_DAY, hour);
                kundaliFragment.calendar.set(Calendar.MINUTE, minute);
                KundaliBinding kundaliBinding = kundaliFragment.binding;
                if (kundaliBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                String kundaliDateText = kundaliFragment.dateFormat.format(kundaliFragment.calendar.getTime());
                kundaliBinding.dateButton.setText(kundaliDateText);
                kundaliFragment.refreshTabs();
                return unit;
            case 2:
                Long monthMillis = (Long) result;
                Calendar monthCalendar = Calendar.getInstance();
                Intrinsics.checkNotNull(monthMillis);
                monthCalendar.setTimeInMillis(monthMillis.longValue() - TimeZone.getDefault().getRawOffset());
                // Calendar.MONTH counts from 0, hence the +1 for LocalDate.of.
                LocalDate picked = LocalDate.of(monthCalendar.get(Calendar.YEAR), monthCalendar.get(Calendar.MONTH) + 1, monthCalendar.get(Calendar.DAY_OF_MONTH));
                MonthFragment monthFragment = (MonthFragment) this.fragment;
                monthFragment.firstOfMonth = picked;
                MonthOrBottomSheetBinding monthBinding = monthFragment.binding;
                if (monthBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ((Button) ((DateBarOrMuhurtBinding) monthBinding.dateBarOrLayoutChips).dateButtonOrRoot).setText(MonthFragment.monthYearFormatter.format(picked));
                // Only the month and year of the picked date reach loadMonth; the picked day is
                // kept in firstOfMonth as it is.
                monthFragment.loadMonth(monthFragment.firstOfMonth.getMonthValue(), monthFragment.firstOfMonth.getYear());
                return unit;
            case 3:
                Long muhurtMillis = (Long) result;
                Intrinsics.checkNotNull(muhurtMillis);
                // The picker gives midnight UTC of the picked day, so the day is read in UTC.
                date = Instant.ofEpochMilli(muhurtMillis).atZone(ZoneOffset.UTC).toLocalDate();
                MuhurtFragment muhurtFragment = (MuhurtFragment) this.fragment;
                muhurtFragment.selectedDate = date;
                muhurtFragment.updateView();
                return unit;
            case 4:
                Long tithiMillis = (Long) result;
                Calendar tithiCalendar = Calendar.getInstance();
                Intrinsics.checkNotNull(tithiMillis);
                tithiCalendar.setTimeInMillis(tithiMillis.longValue() - TimeZone.getDefault().getRawOffset());
                date = LocalDate.of(tithiCalendar.get(Calendar.YEAR), tithiCalendar.get(Calendar.MONTH) + 1, tithiCalendar.get(Calendar.DAY_OF_MONTH));
                TithiFragment tithiFragment = (TithiFragment) this.fragment;
                tithiFragment.selectedDate = date;
                tithiFragment.renderContent();
                return unit;
            case 5:
                Location location = (Location) result;
                SettingsFragment settingsFragment = (SettingsFragment) this.fragment;
                // Latitude, longitude and time zone are written to the fragment before geocoding,
                // so they stay changed even if geocoding throws or finds nothing, but in that case
                // nothing is saved or shown.
                if (location != null) {
                    settingsFragment.latitude = (float) location.getLatitude();
                    settingsFragment.longitude = (float) location.getLongitude();
                    // The raw offset in hours as a float, e.g. 19,800,000 ms / 3,600,000 = 5.5 for
                    // +5:30; daylight saving is not included.
                    settingsFragment.timeZone = TimeZone.getDefault().getRawOffset() / ((float) 3600000);
                    try {
                        Geocoder geocoder = new Geocoder(settingsFragment.requireContext(), Locale.getDefault());
                        float latitude = settingsFragment.latitude;
                        float longitude = settingsFragment.longitude;
                        // At most one address is requested, and its locality becomes the place
                        // name.
                        addresses = geocoder.getFromLocation(latitude, longitude, 1);
                        Intrinsics.checkNotNull(addresses);
                        // Only a found address leads to the toast, the label update and
                        // saveSettings; an empty list changes nothing further.
                        if (addresses.size() > 0) {
                            settingsFragment.locationName = addresses.get(0).getLocality();
                            Toast.makeText(settingsFragment.getActivity(), "Updating Location + " + settingsFragment.latitude + ' ' + settingsFragment.longitude + ", timezone: GMT" + settingsFragment.timeZone, Toast.LENGTH_SHORT).show();
                            settingsFragment.updateLocationText();
                            settingsFragment.saveSettings(false);
                        }
                    } catch (Exception unused) {
                        // geocoding failures are ignored
                    }
                } else {
                    // Without a location no fields are touched, and the user only sees a dialog.
                    MaterialAlertDialogBuilder alertBuilder = new MaterialAlertDialogBuilder(settingsFragment.requireContext());
                    alertBuilder.setTitle("Unable to find device location");
                    alertBuilder.setMessage("");
                    alertBuilder.show();
                }
                return unit;
            // Any kind not matched above is treated as the convert fragment, and the same
            // keep-the-time rule as kind 1 is applied to that fragment's calendar.
            default:
                Long convertMillis = (Long) result;
                ConvertFragment convertFragment = (ConvertFragment) this.fragment;
                int convertHour = convertFragment.calendar.get(Calendar.HOUR_OF_DAY);
                Calendar convertCalendar = convertFragment.calendar;
                int convertMinute = convertCalendar.get(Calendar.MINUTE);
                Intrinsics.checkNotNull(convertMillis);
                convertCalendar.setTimeInMillis(convertMillis.longValue() - convertCalendar.getTimeZone().getRawOffset());
                convertCalendar.set(Calendar.HOUR_OF_DAY, convertHour);
                convertCalendar.set(Calendar.MINUTE, convertMinute);
                ConvertBinding binding = convertFragment.getBinding();
                String dateText = convertFragment.dateFormat.format(convertCalendar.getTime());
                binding.dateButton.setText(dateText);
                convertFragment.updateDisplay();
                return unit;
        }
    }
}
