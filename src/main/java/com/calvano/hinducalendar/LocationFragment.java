/*
 * Dialog for picking a location by city search, typed coordinates, or latitude, longitude and
 * timezone sliders, with a globe view. onCreateDialog looks up each required view, loads city
 * names from cities.csv into the search field, and attaches listeners that receive this fragment.
 * It then calls setLocation to fill every widget before returning the dialog. setLocation keeps
 * the latitude, longitude and estimated timezone fields, labels, text fields, sliders and globe in
 * step, while setTimezone changes only the offset, its label and the globe. Both need binding to
 * be set first, so onCreateDialog must run before either is called.
 */
package com.calvano.hinducalendar;

import kotlin.jvm.internal.Intrinsics;

import app.calendar.ui.LocationDialogShowListener;
import app.calendar.ui.LocationTextWatcher;
import app.calendar.ui.LocationSeekBarListener;
import app.calendar.ui.ListItemClickHandler;

import switches.SwitchListener;

import listeners.DismissListener;

import com.opencsv.CSVReader;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.calvano.hinducalendar.utils.EarthImageView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.TextInputLayout;

import bindings.LocationBinding;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

public final class LocationFragment extends DialogFragment {

    /** One entry per row of cities.csv, filled when the dialog is created. */
    public String[] cityNames = new String[0];

    /**
     * Asset file read once per dialog creation; each row becomes one dropdown entry.
     */
    public final String citiesFileName = "cities.csv";
    /**
     * Latitude, longitude and offset start at 0, so a fresh dialog shows 0 N, 0 E and GMT 0.0
     * until something calls setLocation.
     */
    public float latitude = 0.0F;
    public float longitude = 0.0F;
    public float timezoneOffset = 0.0F;

    /**
     * setLocation writes the matching text field only while this flag is false, so text in a field
     * marked as edited is not replaced.
     */
    public boolean latitudeEdited = false;
    public boolean longitudeEdited = false;

    /**
     * Set in onCreateDialog; setLocation and setTimezone throw
     * UninitializedPropertyAccessException if called earlier.
     */
    public LocationBinding binding;

    public String selectedCity;
    public String selectedCountry;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // The rows are collected here and copied into cityNames once the file is read.
        ArrayList<String> cityList = new ArrayList<>();

        // Null parent, so the inflated ScrollView root is returned unattached and later handed to
        // the dialog builder.
        View rootView = getLayoutInflater().inflate(R.layout.location, null, false);
        // id follows each lookup so the failure message names the first missing view.
        int id = R.id.earthView;
        EarthImageView earthView = (EarthImageView) ViewBindings.findChildViewById(rootView, id);
        if (earthView != null) {
            id = R.id.globe_card_view;
            MaterialCardView globeCardView = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
            if (globeCardView != null) {
                id = R.id.latSlider;
                SeekBar latSlider = (SeekBar) ViewBindings.findChildViewById(rootView, id);
                if (latSlider != null) {
                    id = R.id.latTxt;
                    EditText latTxt = (EditText) ViewBindings.findChildViewById(rootView, id);
                    if (latTxt != null) {
                        id = R.id.latitudeText;
                        TextView latitudeText = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (latitudeText != null) {
                            id = R.id.location;
                            AutoCompleteTextView searchView = (AutoCompleteTextView) ViewBindings.findChildViewById(rootView, id);
                            if (searchView != null) {
                                id = R.id.lngSlider;
                                SeekBar lngSlider = (SeekBar) ViewBindings.findChildViewById(rootView, id);
                                if (lngSlider != null) {
                                    id = R.id.lngTxt;
                                    EditText lngTxt = (EditText) ViewBindings.findChildViewById(rootView, id);
                                    if (lngTxt != null) {
                                        id = R.id.lngText;
                                        TextView lngText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (lngText != null) {
                                            id = R.id.manualSwitch;
                                            MaterialSwitch manualSwitch = (MaterialSwitch) ViewBindings.findChildViewById(rootView, id);
                                            if (manualSwitch != null) {
                                                id = R.id.textInputLayout;
                                                TextInputLayout layout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
                                                if (layout != null) {
                                                    id = R.id.tzSlider;
                                                    SeekBar tzSlider = (SeekBar) ViewBindings.findChildViewById(rootView, id);
                                                    if (tzSlider != null) {
                                                        id = R.id.tzText;
                                                        TextView tzText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                        if (tzText != null) {
                                                            // The layout root must be a ScrollView for this cast
                                                            // to succeed.
                                                            ScrollView location = (ScrollView) rootView;
                                                            LocationBinding binding = new LocationBinding(location, earthView, globeCardView, latSlider, latTxt, latitudeText, searchView, lngSlider, lngTxt, lngText, manualSwitch, layout, tzSlider, tzText);
                                                            this.binding = binding;
                                                            try {
                                                                InputStream ins = this.requireActivity().getAssets().open(citiesFileName);
                                                                InputStreamReader reader = new InputStreamReader(ins);
                                                                CSVReader csvReader = new CSVReader(reader);
                                                                String[] nextLine;
                                                                // readNext returns null at end of file, which ends
                                                                // the loop.
                                                                do {
                                                                    nextLine = csvReader.readNext();
                                                                    if (nextLine != null) {
                                                                        // Each row needs at least eight fields; a row whose
                                                                        // first field is A and eighth is B gives "A, B", and
                                                                        // a shorter row throws
                                                                        // ArrayIndexOutOfBoundsException, which the
                                                                        // IOException handler does not catch.
                                                                        cityList.add(nextLine[0] + ", " + nextLine[7]);
                                                                    }
                                                                } while (nextLine != null);
                                                                csvReader.close();
                                                            } catch (IOException e) {
                                                                e.printStackTrace();
                                                            }
                                                            // Copied into the field so code outside this method
                                                            // can reach the same list the adapter shows.
                                                            cityNames = cityList.toArray(new String[0]);
                                                            // The dropdown uses the platform's single-line row
                                                            // layout; AutoCompleteTextView filters these names
                                                            // as the user types.
                                                            ArrayAdapter adapter = new ArrayAdapter<String>(requireContext(), android.R.layout.simple_dropdown_item_1line, cityNames);

                                                            LocationBinding mBinding = this.binding;
                                                            if (mBinding == null) {
                                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                throw null;
                                                            }
                                                            // Switch listener with selector 1 and this fragment.
                                                            SwitchListener switchListener = new SwitchListener(1, this);
                                                            mBinding.manualSwitch.setOnCheckedChangeListener(switchListener);

                                                            mBinding = this.binding;
                                                            if (mBinding == null) {
                                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                throw null;
                                                            }
                                                            mBinding.location.setAdapter(adapter);

                                                            mBinding = this.binding;
                                                            if (mBinding == null) {
                                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                throw null;
                                                            }
                                                            // Item clicks in the city dropdown go to a handler
                                                            // holding this fragment.
                                                            ListItemClickHandler cityClickHandler = new ListItemClickHandler(1, this);
                                                            mBinding.location.setOnItemClickListener(cityClickHandler);

                                                            mBinding = this.binding;
                                                            if (mBinding == null) {
                                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                throw null;
                                                            }
                                                            // One watcher class serves both coordinate fields;
                                                            // the second argument, 0 here and 1 for longitude,
                                                            // tells the two instances apart.
                                                            LocationTextWatcher textWatcher = new LocationTextWatcher(this, 0);
                                                            mBinding.latTxt.addTextChangedListener(textWatcher);

                                                            mBinding = this.binding;
                                                            if (mBinding == null) {
                                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                throw null;
                                                            }
                                                            textWatcher = new LocationTextWatcher(this, 1);
                                                            mBinding.lngTxt.addTextChangedListener(textWatcher);

                                                            mBinding = this.binding;
                                                            if (mBinding == null) {
                                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                throw null;
                                                            }
                                                            // 3600 steps over 180 degrees gives 0.05 degree per
                                                            // step; setLocation maps latitude 90 to 0 and -90 to
                                                            // 3600.
                                                            mBinding.latSlider.setMax(3600);

                                                            mBinding = this.binding;
                                                            if (mBinding == null) {
                                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                throw null;
                                                            }
                                                            // 3600 steps over 360 degrees gives 0.1 degree per
                                                            // step; -180 maps to 0 and 180 to 3600.
                                                            mBinding.lngSlider.setMax(3600);

                                                            mBinding = this.binding;
                                                            if (mBinding == null) {
                                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                throw null;
                                                            }
                                                            // 48 half-hour steps span GMT -12 to +12; an offset
                                                            // of 5.5 becomes (5.5 + 12) * 2 = 35.
                                                            mBinding.tzSlider.setMax(48);

                                                            mBinding = this.binding;
                                                            if (mBinding == null) {
                                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                throw null;
                                                            }
                                                            // The three slider listeners share one class and
                                                            // differ only by index: 0 latitude, 1 longitude, 2
                                                            // timezone.
                                                            LocationSeekBarListener listener = new LocationSeekBarListener(this, 0);
                                                            mBinding.latSlider.setOnSeekBarChangeListener(listener);

                                                            mBinding = this.binding;
                                                            if (mBinding == null) {
                                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                throw null;
                                                            }
                                                            listener = new LocationSeekBarListener(this, 1);
                                                            mBinding.lngSlider.setOnSeekBarChangeListener(listener);

                                                            mBinding = this.binding;
                                                            if (mBinding == null) {
                                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                throw null;
                                                            }
                                                            listener = new LocationSeekBarListener(this, 2);
                                                            mBinding.tzSlider.setOnSeekBarChangeListener(listener);

                                                            // Runs after the listeners are attached, so the
                                                            // setProgress calls inside reach them with fromUser
                                                            // false.
                                                            setLocation(latitude, longitude);

                                                            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this.requireContext());

                                                            mBinding = this.binding;
                                                            if (mBinding == null) {
                                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                throw null;
                                                            }
                                                            builder.setView(mBinding.root);
                                                            builder.setTitle(R.string.location);
                                                            // A null listener means Cancel only dismisses the
                                                            // dialog.
                                                            builder.setNegativeButton(android.R.string.cancel, null);
                                                            builder.setPositiveButton(android.R.string.ok, new DismissListener());

                                                            AlertDialog dialog = builder.create();
                                                            // The show listener gets both the dialog and this
                                                            // fragment.
                                                            dialog.setOnShowListener(new LocationDialogShowListener(dialog, this));

                                                            return dialog;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // id is the view whose lookup returned null.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Accepts latitude in [-90, 90] and longitude in [-180, 180], bounds included. Anything
     * outside returns before any field or widget changes, and the offset is always recomputed from
     * longitude, replacing any value from setTimezone.
     */
    public final void setLocation(float latitude, float longitude) {
        if (latitude < -90.0f || latitude > 90.0f) {
            return;
        }
        if (longitude < -180.0f || longitude > 180.0f) {
            return;
        }
        this.latitude = latitude;
        this.longitude = longitude;
        // Timezone estimated from longitude (15 degrees per hour), in half-hour steps
        int halfHours = (int) (2 * longitude / 15);
        // The int cast truncates toward zero: longitude 77.2 gives 10.29 then 10, so 5.0; 82.5
        // gives exactly 11, so 5.5; -77.2 gives -10, so -5.0. Longitude ±180 gives ±12.
        timezoneOffset = halfHours / 2.0f;
        LocationBinding location = this.binding;
        if (location == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // The globe is updated before any label, with the freshly computed offset.
        location.earthView.updatePosition(latitude, longitude, (float) timezoneOffset);

        location = this.binding;
        if (location == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // Labels print the raw float, e.g. "Latitude : 45.0".
        location.latitudeText.setText("Latitude : " + this.latitude);
        location = this.binding;
        if (location == null)  {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        location.lngText.setText("Longitude : " + this.longitude);
        location = this.binding;
        if (location == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // Positive offsets have no plus sign, e.g. "Timezone : GMT 5.5".
        location.tzText.setText("Timezone : " + "GMT " + timezoneOffset);

        // At most three decimals with trailing zeros dropped: 28.61394 shows as 28.614 and 45.0 as
        // 45.
        NumberFormat myFormat = new DecimalFormat("#.###");

        // Skipped while the field is marked as edited, so the user's own typing is not overwritten
        // by the rounded value.
        if (!this.latitudeEdited) {
            location = this.binding;
            if (location == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            location.latTxt.setText(myFormat.format(this.latitude));
            this.latitudeEdited = false;
        }

        if (!this.longitudeEdited) {
            location = this.binding;
            if (location == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            location.lngTxt.setText(myFormat.format(this.longitude));
            this.longitudeEdited = false;
        }

        location = this.binding;
        if (location == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // Inverted so north is at the start: latitude 45 gives (90 - 45) * 3600 / 180 = 900, and
        // -90 gives 3600.
        location.latSlider.setProgress((int) ((90 - this.latitude) * 3600 / 180));

        location = this.binding;
        if (location == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // Longitude 77.2 gives (77.2 + 180) * 3600 / 360 = 2572, truncated by the int cast.
        location.lngSlider.setProgress((int) ((this.longitude + 180) * 3600 / 360));

        location = this.binding;
        if (location == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // Offset -5.0 gives (-5 + 12) * 2 = 14; the offset is always a multiple of 0.5 here, so
        // the product is a whole step.
        location.tzSlider.setProgress((int) ((this.timezoneOffset + 12) * 2));
    }

    /**
     * Changes only the offset, its label and the globe; latitude, longitude and tzSlider are left
     * as they are, and no range check is made.
     */
    public final void setTimezone(float timezoneOffset) {
        this.timezoneOffset = timezoneOffset;
        LocationBinding location = this.binding;
        if (location == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        location.tzText.setText("Timezone : " + "GMT " + timezoneOffset);
        location = this.binding;
        if (location == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        location.earthView.updatePosition(this.latitude, this.longitude, (float) this.timezoneOffset);
    }
}
