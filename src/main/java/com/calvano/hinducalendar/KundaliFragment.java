/*
 * Keeps the birth data as shared state: calendar holds the birth date and clock time as read in
 * the birth place's zone, with location and personName beside it. Buttons reach this fragment
 * through KundaliClickListener with action codes 0..7, and fragment results arrive through
 * KundaliResultListener with codes 0..3. positions turns the state into ten sidereal longitudes
 * and renderChart draws them on whichever page type it is given. refreshTabs re-renders the pages
 * currently held after the state changes. displayKundali, shareKundali and printKundali take a
 * Kundali and either load it into the screen or send it out.
 */
package com.calvano.hinducalendar;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.print.PrintKundaliDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;
import java.util.TimeZone;

import app.calendar.ui.DialogConfirmListener;
import app.calendar.ui.KundaliClickListener;
import app.calendar.ui.KundaliPagerAdapter;
import app.calendar.ui.KundaliResultListener;
import app.calendar.ui.FabVisibilityPageListener;
import binding.KundaliBinding;
import calendar.AstroMath;
import calendar.DashaBalance;
import calendar.GeoLocation;
import calendar.GregorianDate;
import dorrotec.Kundali;
import planets.Graha;
import planets.PlanetPosition;
import planets.SunPosition;
import util.AppUtils;
import zenrofen.KundaliDetailView;
import zenrofen.KundaliView;

/**
 * The kundali screen: a birth date, time and place give the rasi chart and its pages. Charts are
 * saved under a name, opened, shared and printed from here.
 */
public final class KundaliFragment extends Fragment {
    /** Titles of the pages, one per page. */
    public static String[] CONTENT;

    /**
     * Set in onCreateView; refreshTabs treats null as meaning the view does not exist yet.
     */
    public KundaliBinding binding;
    /**
     * Only the year, month, day, hour and minute fields are read from it; its own instant is never
     * used as the birth moment.
     */
    public Calendar calendar = Calendar.getInstance();
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    public String locationName;
    public GeoLocation location;
    /**
     * Empty until a chart is opened; it is HTML-encoded before it goes onto the birth page.
     */
    public String personName = "";
    public final WebViewClient webViewClient = new WebViewClient();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // CONTENT must be loaded before the pager adapter is created and before refreshTabs or
        // printKundali match page tags against it.
        CONTENT = getResources().getStringArray(R.array.dorrotec_pages);
        binding = KundaliBinding.inflate(inflater, container);
        // positions and birthInstant read only hour and minute, so seconds and milliseconds are
        // cleared to keep the held time exactly the minute shown.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        location = AppUtils.getLocation(requireContext());
        locationName = location.name;

        ArrayAdapter<CharSequence> steps = ArrayAdapter.createFromResource(requireContext(), R.array.dorrotec_steps,
                android.R.layout.simple_spinner_item);
        steps.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.stepSpinner.setAdapter(steps);
        binding.stepSpinner.setSelection(1);
        // The second argument is the action KundaliClickListener runs for that button, so this
        // numbering must match that class.
        binding.nextButton.setOnClickListener(new KundaliClickListener(this, 0));
        binding.previousButton.setOnClickListener(new KundaliClickListener(this, 1));
        binding.dateButton.setOnClickListener(new KundaliClickListener(this, 2));
        binding.fabSave.setOnClickListener(new KundaliClickListener(this, 3));
        binding.fabOpen.setOnClickListener(new KundaliClickListener(this, 4));
        binding.locationButton.setOnClickListener(new KundaliClickListener(this, 5));
        binding.optionsButton.setOnClickListener(new KundaliClickListener(this, 6));
        binding.timeButton.setOnClickListener(new KundaliClickListener(this, 7));
        updateButtons();

        binding.viewPager.setAdapter(new KundaliPagerAdapter(this, (AppCompatActivity) requireActivity()));
        binding.viewPager.addOnPageChangeListener(new FabVisibilityPageListener(this));

        // The pickers and the saved-chart list are shown on the activity's fragment manager.
        FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
        // Each listener is tied to the view lifecycle and is removed when the view is destroyed.
        // The number tells KundaliResultListener what to do with the result.
        listenForLocation();
        fragmentManager.setFragmentResultListener("open_dorrotec", getViewLifecycleOwner(), new KundaliResultListener(this, 1));
        fragmentManager.setFragmentResultListener("share_dorrotec", getViewLifecycleOwner(), new KundaliResultListener(this, 2));
        fragmentManager.setFragmentResultListener("print_dorrotec", getViewLifecycleOwner(), new KundaliResultListener(this, 3));
        return binding.root;
    }

    /**
     * Takes the "choose_location" results. Called again before the location dialog opens, because
     * the kundali edit form takes the same key over while it is shown.
     */
    public void listenForLocation() {
        // A FragmentManager keeps one listener per key, so registering again takes choose_location
        // back from whichever listener set it last.
        requireActivity().getSupportFragmentManager().setFragmentResultListener("choose_location",
                getViewLifecycleOwner(), new KundaliResultListener(this, 0));
    }

    private void updateButtons() {
        binding.dateButton.setText(dateFormat.format(calendar.getTime()));
        binding.timeButton.setText(timeFormat.format(calendar.getTime()));
        binding.locationButton.setText(locationName);
        // The step row shows only when dorrotec_show_time_buttons is set in the HinduCalendar
        // preferences; otherwise it stays hidden.
        boolean showSteps = requireContext().getSharedPreferences("HinduCalendar", Context.MODE_PRIVATE)
                .getBoolean("dorrotec_show_time_buttons", false);
        binding.stepRow.setVisibility(showSteps ? View.VISIBLE : View.GONE);
    }

    /** Renders every page that the pager holds now. */
    public void refreshTabs() {
        if (binding == null) {
            return;
        }
        updateButtons();
        // Only pages the pager has created are its children. Each is matched to its position by
        // comparing its tag with the titles in CONTENT, and a page with no matching tag is
        // skipped.
        for (int i = 0; i < binding.viewPager.getChildCount(); i++) {
            View page = binding.viewPager.getChildAt(i);
            int position = Arrays.asList(CONTENT).indexOf(page.getTag());
            if (position >= 0) {
                renderChart(page, position);
            }
        }
    }

    /** The birth instant: the calendar's clock time read in the birth place's zone. */
    private Date birthInstant() {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        // The clock fields are set as if in UTC, then the zone offset is removed: 10:00 at +5.5 h
        // becomes 04:30 UT. Math.round turns the fractional-hour product into whole milliseconds.
        utc.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        return new Date(utc.getTimeInMillis() - Math.round(location.utcOffset * 3600000));
    }

    /**
     * Sidereal longitudes in degrees: 0 the ascendant, then Sun, Moon, Mercury, Venus, Mars,
     * Jupiter, Saturn, Rahu and Ketu.
     */
    public double[] positions() {
        // The day number plus the clock time as a fraction of a day, less the zone, gives the UT
        // moment: 06:00 at +5.5 h is day + 0.25 − 0.2292 = day + 0.0208. Calendar.MONTH counts
        // from 0, hence the + 1.
        double moment = GregorianDate.toDayNumber(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH))
                + (calendar.get(Calendar.HOUR_OF_DAY) + calendar.get(Calendar.MINUTE) / 60.0) / 24.0
                - location.utcOffset / 24.0;
        // The one correction for the moment is added to the sun, moon and planet longitudes. The
        // ascendant uses AstroMath.ascendant's value as it comes.
        double ayanamsa = AppUtils.longitudeCorrection(moment);
        double[] positions = new double[10];
        positions[0] = AstroMath.mod(AstroMath.ascendant(moment, location), 360.0);
        positions[1] = AstroMath.mod(AstroMath.sunLongitude(moment) + ayanamsa, 360.0);
        positions[2] = AstroMath.mod(AstroMath.moonLongitude(moment) + ayanamsa, 360.0);
        Date instant = birthInstant();
        // The sun's position is worked out once and handed to every planet calculation.
        SunPosition sun = SunPosition.calculate(Graha.Sun, instant);
        int slot = 3;
        // The planets fill slots 3 to 9 in the Graha enum's order from Mercury to Ketu. That range
        // must therefore hold seven values, in the order the method comment gives.
        for (Graha graha : EnumSet.range(Graha.Mercury, Graha.Ketu)) {
            positions[slot++] = AstroMath.mod(PlanetPosition.calculate(graha, instant, sun, ayanamsa).longitude + ayanamsa, 360.0);
        }
        return positions;
    }

    private String[] bodyNames() {
        String[] planets = getResources().getStringArray(R.array.planet_names);
        String[] names = new String[10];
        names[0] = getString(R.string.dorrotec_ascendant);
        // The first nine planet names go into slots 1..9 after the ascendant, so planet_names must
        // list the bodies in the order positions uses.
        System.arraycopy(planets, 0, names, 1, 9);
        return names;
    }

    /** The chart as text: name, birth, place, then each body with its rashi and degrees. */
    private String[] chartLines(double[] positions) {
        String[] names = bodyNames();
        String[] rashis = getResources().getStringArray(R.array.rasiNames);
        String[] nakshatras = getResources().getStringArray(R.array.nakNames);
        String[] lines = new String[10];
        for (int i = 0; i < 10; i++) {
            // Sign = longitude / 30, degrees = longitude % 30, nakshatra = longitude × 27 / 360,
            // and the pada is the quarter of the nakshatra. For example, 100° gives sign 3, 10°,
            // nakshatra 7 and pada 3 (100 × 108 / 360 = 30, 30 % 4 = 2, plus 1).
            lines[i] = names[i] + ": " + rashis[(int) (positions[i] / 30)] + " "
                    + AppUtils.formatDegrees(positions[i] % 30) + ", "
                    + nakshatras[(int) (positions[i] * 27 / 360) % 27] + " " + ((int) (positions[i] * 108 / 360) % 4 + 1);
        }
        return lines;
    }

    private String birthText() {
        // %+.1f always prints the offset's sign, as in GMT+5.5 or GMT-3.0.
        return dateFormat.format(calendar.getTime()) + " " + timeFormat.format(calendar.getTime()) + ", "
                + locationName + String.format(" (%.2f, %.2f, GMT%+.1f)", location.latitude, location.longitude,
                location.utcOffset);
    }

    /** Fills one page: 0 birth details, 1 the rasi chart, 2 the planets table, 3 the degrees. */
    public void renderChart(View page, int position) {
        // Positions are recomputed on every call, so each page reflects the current calendar and
        // location.
        double[] positions = positions();
        String[] lines = chartLines(positions);
        if (page instanceof KundaliView) {
            KundaliView chart = (KundaliView) page;
            SharedPreferences prefs = requireContext().getSharedPreferences("HinduCalendar", Context.MODE_PRIVATE);
            // The style and short-name choices are read from the HinduCalendar preferences on each
            // render, so a changed setting shows on the next refresh.
            chart.chartStyle = prefs.getString("dorrotec_type", "dorrotec_north");
            boolean shortNames = prefs.getBoolean("dorrotec_short_name", false);
            int ascendantSign = (int) (positions[0] / 30);
            // The south style always passes 1; otherwise firstSign is the ascendant's 0-based sign
            // plus 1.
            chart.firstSign = "dorrotec_south".equals(chart.chartStyle) ? 1 : ascendantSign + 1;
            chart.selectedHouses[0] = ascendantSign;
            // houseTexts is indexed by 0-based sign and cleared first, so bodies from the previous
            // render don't remain. Bodies that share a sign are joined with spaces.
            Arrays.fill(chart.houseTexts, "");
            String[] names = bodyNames();
            for (int i = 1; i < 10; i++) {
                int sign = (int) (positions[i] / 30);
                // A short name is the first three characters, so each name must have at least
                // three.
                String name = shortNames ? names[i].substring(0, 3) : names[i];
                chart.houseTexts[sign] = chart.houseTexts[sign].isEmpty() ? name : chart.houseTexts[sign] + " " + name;
            }
            chart.invalidate();
        } else if (page instanceof KundaliDetailView) {
            ((KundaliDetailView) page).lines = lines;
            page.invalidate();
        } else if (page instanceof WebView) {
            StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><style type=\"text/css\">")
                    .append(AppUtils.getAppCSS(requireContext())).append("</style></head><body>");
            // Page 0 shows the HTML-encoded name and birth text together with the ascendant and
            // Moon lines. Every other web page shows all ten lines as a two-column table, split at
            // ': '.
            if (position == 0) {
                html.append("<h3>").append(TextUtils.htmlEncode(personName)).append("</h3><p>")
                        .append(TextUtils.htmlEncode(birthText())).append("</p><p>").append(lines[0])
                        .append("<br>").append(lines[2]).append("</p>");
            } else {
                html.append("<table class='border'>");
                for (String line : lines) {
                    html.append("<tr><td>").append(line.replace(": ", "</td><td>")).append("</td></tr>");
                }
                html.append("</table>");
            }
            ((WebView) page).loadDataWithBaseURL("app://panchang", html.append("</body></html>").toString(),
                    "text/html", "UTF-8", null);
        }
    }

    /** Asks for a name and saves the chart on screen under it (DialogConfirmListener). */
    public void showSaveDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.dorrotec_save_dialog, null);
        ((TextView) dialogView.findViewById(R.id.dorrotec_name_text)).setText(personName);
        new MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.dorrotec_save)
                .setView(dialogView)
                .setPositiveButton(android.R.string.ok, new DialogConfirmListener(this, dialogView, 0))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Shows a saved chart: its name, birth time and place become the screen's. */
    public void displayKundali(Kundali kundali) {
        personName = kundali.name;
        // The saved time is cloned, so later edits on this screen leave the Kundali's own Calendar
        // untouched.
        calendar = (Calendar) kundali.timeOfBirth.clone();
        locationName = kundali.locationName;
        // The place is rebuilt from the saved coordinates and zone, so positions and birthInstant
        // now use them.
        location = new GeoLocation(locationName, kundali.latitude, kundali.longitude, kundali.timezone);
        refreshTabs();
    }

    /** Sends the chart as text to another app. */
    public void shareKundali(Kundali kundali) {
        // Only the name comes from the kundali. The birth text and chart lines come from the
        // screen's current state, so they match it only when it is the chart on screen.
        String text = kundali.name + "\n" + birthText() + "\n" + TextUtils.join("\n", chartLines(positions()));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, kundali.name);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(intent, getString(R.string.dorrotec_share)));
    }

    /** Saves the chart drawing as dorrotec.png and opens the print page of the chart. */
    public void printKundali(Kundali kundali) {
        KundaliView chart = binding.viewPager.findViewWithTag(CONTENT[1]);
        // The image is written only when the chart page exists and has been laid out, because
        // createBitmap needs a positive size. The file is private to the app and replaced each
        // time.
        if (chart != null && chart.getWidth() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
            chart.draw(new android.graphics.Canvas(bitmap));
            try (FileOutputStream out = requireContext().openFileOutput("dorrotec.png", Context.MODE_PRIVATE)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        double moon = positions()[2];
        // Gives the nakshatra index and the fraction of it passed. A moon at 100° gives index 7
        // and (100 − 93.33) × 27 / 360 = 0.5, so DashaBalance shows 9 Y 6 M 0 D for that lord.
        int nakshatra = (int) (moon * 27 / 360);
        Bundle arguments = new Bundle();
        arguments.putString("dorrotec", kundali.toJson().toString());
        arguments.putString("dasha", new DashaBalance(nakshatra, (moon - nakshatra * 360.0 / 27) * 27 / 360).describe(getResources()));
        PrintKundaliDialog dialog = new PrintKundaliDialog();
        dialog.setArguments(arguments);
        // The dialog opens in this fragment's child manager, with the chart's JSON and the dasha
        // text as its arguments.
        dialog.show(getChildFragmentManager(), "print_dorrotec");
    }
}
