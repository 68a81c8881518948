/*
 * Shows a dialog with a preview of a sankalp mantra for the present moment, with three chips that
 * switch between text templates. onCreateDialog builds a Hindi-locale context and from it a
 * HinduDate and a CalendarInfo for the current time, stores them in inc and panchang, renders the
 * chipShaka text and connects each chip to a SankalpMantraClickListener with index 0, 1 or 2.
 * updateText chooses a string template by chip id, puts the theme's primary colour in place of the
 * "@greenColor" placeholder, fills the template's format arguments with calendar names and shows
 * the result as HTML. updateText depends on onCreateDialog having set textView, inc and panchang;
 * before that, it throws.
 */
package com.calvano.hinducalendar;

import util.AppUtils;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import kotlin.jvm.internal.Intrinsics;

import app.calendar.ui.SankalpMantraClickListener;

import calendar.AstroMath;
import calendar.CalendarInfo;
import calendar.GregorianDate;
import calendar.HinduDate;

import planets.Graha;
import planets.PlanetPosition;
import planets.SunPosition;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import listeners.DismissListener;

import com.google.android.material.chip.Chip;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

public final class SankalpMantraDialog extends DialogFragment {
    /**
     * Built from Hindi resources; it supplies the ayana and ritu names used in every template.
     */
    public HinduDate inc;
    /**
     * Built with the Hindi context; it supplies the samvat year, lunarMonth, sun and moon
     * longitudes, and the month, paksha, tithi, vara, nakshatra, yoga, karana and samvat names.
     */
    public CalendarInfo panchang;
    /**
     * The preview view inside the dialog layout; updateText writes to it and throws if it is still
     * null.
     */
    public TextView textView;

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_sankalp_mantra, null);
        textView = (TextView) dialogView.findViewById(R.id.textSankalpPreview);
        Configuration configuration = requireContext().getResources().getConfiguration();
        Intrinsics.checkNotNullExpressionValue(configuration, "getConfiguration(...)");
        // The configuration is copied, so setting the Hindi locale changes only the derived
        // context and not the app's resources. getString calls in updateText still use the
        // fragment's own resources.
        Configuration hindiConfiguration = new Configuration(configuration);
        // the mantra parts are taken from the Hindi resources
        hindiConfiguration.setLocale(new Locale("hi"));
        Context hindiContext = requireContext().createConfigurationContext(hindiConfiguration);
        Intrinsics.checkNotNull(hindiContext);
        Resources resources = hindiContext.getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "getResources(...)");
        // inc and panchang each take their own Calendar instance, and each captures the time at
        // which it is created.
        Calendar calendar = Calendar.getInstance();
        Intrinsics.checkNotNullExpressionValue(calendar, "getInstance(...)");
        inc = new HinduDate(resources, calendar);
        Calendar panchangCalendar = Calendar.getInstance();
        Intrinsics.checkNotNullExpressionValue(panchangCalendar, "getInstance(...)");
        panchang = new CalendarInfo(panchangCalendar, hindiContext);
        // Fills the preview with the chipShaka text before any chip has been tapped.
        updateText(R.id.chipShaka);
        ((Chip) dialogView.findViewById(R.id.chipShaka)).setOnClickListener(new SankalpMantraClickListener(this, 0));
        ((Chip) dialogView.findViewById(R.id.chipSwadeshi)).setOnClickListener(new SankalpMantraClickListener(this, 1));
        ((Chip) dialogView.findViewById(R.id.chipVikram)).setOnClickListener(new SankalpMantraClickListener(this, 2));
        Context context = requireContext();
        MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(context);
        alertDialogBuilder.setView(dialogView);
        alertDialogBuilder.setTitle(R.string.sankalpamantra);
        // The OK button's click goes to a DismissListener.
        alertDialogBuilder.setPositiveButton(android.R.string.ok, new DismissListener());
        return alertDialogBuilder.create();
    }

    /**
     * The chipShaka branch sets format, and any other id sets it to ""; after that, chipSwadeshi
     * or chipVikram replaces format. The last block sets the text, so an id that matches no chip
     * leaves an empty preview.
     */
    public final void updateText(int chipId) {
        String format;
        String samvatText;
        String samvatValue;
        // primary colour as #RRGGBB, substituted for the "@greenColor" placeholder
        String colorHex = String.format("#%06X", Arrays.copyOf(new Object[]{Integer.valueOf(AppUtils.resolveColor(getContext(), R.attr.colorPrimary).intValue() & 16777215)}, 1));
        String samvatPrefix = "";
        if (chipId == R.id.chipShaka) {
            SharedPreferences sharedPreferences = requireContext().getSharedPreferences("HinduCalendar", Context.MODE_PRIVATE);
            // "vikram" defaults to true, which gives the fixed prefix plus samvat. Otherwise, when
            // "vikram_kartak" is set and lunarMonth is below 7, the prefix is samvat - 1 (2080
            // gives "2079"). In every other case it stays empty.
            if (sharedPreferences.getBoolean("vikram", true)) {
                samvatPrefix = "\u0935\u0940\u0930 \u0935\u093f\u0915\u094d\u0930\u092e\u093e\u0926\u093f\u0924\u094d\u092f\u0928\u0943\u092a\u0924\u0947 " + getPanchang().samvat;
            } else if (sharedPreferences.getBoolean("vikram_kartak", false) && getPanchang().lunarMonth < 7) {
                samvatPrefix = String.valueOf(getPanchang().samvat - 1);
            }
            String samvatLine = samvatPrefix + " " + getPanchang().getSamvatName();
            Calendar now = Calendar.getInstance();
            // The time of day is added as a fraction of a day; for 18:30 that is (30/60 + 18) / 24
            // ≈ 0.771. The arithmetic is done in float.
            double julianDay = new GregorianDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH)).dayNumber() + (now.get(Calendar.MINUTE) / 60.0f + now.get(Calendar.HOUR_OF_DAY)) / 24.0f;
            double timeZoneOffset = AppUtils.getLocation(getContext()).utcOffset;
            // Subtracting the UTC offset in days moves the day number to UTC before the correction
            // is computed; an offset of 5.5 subtracts about 0.229.
            double correction = AppUtils.longitudeCorrection(julianDay - (timeZoneOffset / 24.0d));
            // zodiac sign index of Jupiter, -1 if the date could not be parsed (then no sign is named)
            int jupiterIndex;
            try {
                // Formatting and then parsing with a pattern that stops at seconds gives a Date
                // with the milliseconds dropped. Both formatters use the default time zone.
                DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                DateFormat parser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                SunPosition sunPosition = SunPosition.calculate(Graha.Sun, parser.parse(formatter.format(now.getTime())));
                // Adding the correction and 360, then taking mod 360 and dividing by 30, gives a
                // sign index from 0 to 11. For example, a longitude of 100 with a correction of
                // -24 gives 436 mod 360 = 76, and 76 / 30 = 2.
                jupiterIndex = (int) (AstroMath.mod(360 + PlanetPosition.calculate(Graha.Jupiter, parser.parse(formatter.format(now.getTime())), sunPosition, correction).longitude + correction, 360.0d) / 30);
            } catch (ParseException e) {
                e.printStackTrace();
                jupiterIndex = -1;
            }
            String template = getString(R.string.sankalp_mantra_vs);
            Intrinsics.checkNotNullExpressionValue(template, "getString(...)");
            String coloredTemplate = template.replace("@greenColor", colorHex);
            // The same fixed suffix is added to the ayana name in all three branches.
            String ayanaName = getInc().getAyanaName().concat("\u0947");
            String ritu = getInc().getRituName();
            String monthName = getPanchang().getMonthName();
            String pakshaName = getPanchang().getPakshaName();
            String tithiName = getPanchang().getTithiName();
            String varaName = getPanchang().getVaraName();
            String nakshatraName = getPanchang().getNakshatraName();
            String yogaName = getPanchang().getYogaName();
            String karanaName = getPanchang().getKaranaName();
            // The sign index is the longitude divided by 30 and truncated; for example, a moon
            // longitude of 95 gives index 3.
            String moonRashi = getResources().getStringArray(R.array.hn_zodiacs)[(int) (getPanchang().moonLongitude / 30.0d)];
            String sunRashi = getResources().getStringArray(R.array.hn_zodiacs)[(int) (getPanchang().sunLongitude / 30.0d)];
            String jupiterRashi = jupiterIndex < 0 ? "" : getResources().getStringArray(R.array.hn_zodiacs)[jupiterIndex];
            // The argument order must match the positions in sankalp_mantra_vs: 13 values, with an
            // empty Jupiter sign when the parse failed.
            format = String.format(coloredTemplate, Arrays.copyOf(new Object[]{samvatLine, ayanaName, ritu, monthName, pakshaName, tithiName, varaName, nakshatraName, yogaName, karanaName, moonRashi, sunRashi, jupiterRashi}, 13));
        } else {
            format = "";
        }
        if (chipId == R.id.chipSwadeshi) {
            String template = getString(R.string.sankalp_mantra_svs);
            Intrinsics.checkNotNullExpressionValue(template, "getString(...)");
            String coloredTemplate = template.replace("@greenColor", colorHex);
            // The year index wraps around modulo 60; for example, samvat 2080 gives (2080 + 56) %
            // 60 = 36.
            String samvatsara = requireContext().getResources().getStringArray(R.array.manmathadi_nama_samvatsara)[(getPanchang().samvat + 56) % 60];
            String ayanaName = getInc().getAyanaName().concat("\u0947");
            String ritu = getInc().getRituName();
            String monthName = getPanchang().getMonthName();
            String pakshaName = getPanchang().getPakshaName();
            String tithiName = getPanchang().getTithiName();
            String varaName = getPanchang().getVaraName();
            String nakshatraName = getPanchang().getNakshatraName();
            String yogaName = getPanchang().getYogaName();
            String karanaName = getPanchang().getKaranaName();
            // The 10 values fill sankalp_mantra_svs in order; this template has no sign names.
            format = String.format(coloredTemplate, Arrays.copyOf(new Object[]{samvatsara, ayanaName, ritu, monthName, pakshaName, tithiName, varaName, nakshatraName, yogaName, karanaName}, 10));
            // This branch sets the text itself, and the block after the if-chain sets it again
            // with the same string.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                TextView textView = this.textView;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("textView");
                    throw null;
                }
                textView.setText(Html.fromHtml(format, Html.FROM_HTML_MODE_LEGACY));
            } else {
                TextView textView = this.textView;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("textView");
                    throw null;
                }
                textView.setText(Html.fromHtml(format));
            }
        } else if (chipId == R.id.chipVikram) {
            SharedPreferences sharedPreferences = requireContext().getSharedPreferences("HinduCalendar", Context.MODE_PRIVATE);
            // The samvat text is chosen as follows: "vikram" gives the prefix plus samvat.
            // "vikram_kartak" gives samvat - 1 when lunarMonth is below 7 and "" otherwise. When
            // neither is set, it gives the other prefix plus samvat - 135, so 2080 becomes 1945.
            if (sharedPreferences.getBoolean("vikram", true)) {
                samvatText = "\u0935\u0940\u0930 \u0935\u093f\u0915\u094d\u0930\u092e\u093e\u0926\u093f\u0924\u094d\u092f\u0928\u0943\u092a\u0924\u0947 " + getPanchang().samvat;
            } else if (sharedPreferences.getBoolean("vikram_kartak", false)) {
                if (getPanchang().lunarMonth < 7) {
                    samvatValue = String.valueOf(getPanchang().samvat - 1);
                    samvatText = samvatValue;
                } else {
                    samvatText = "";
                }
            } else {
                samvatValue = "\u0936\u0915 \u0938\u092e\u094d\u0935\u0924 " + (getPanchang().samvat - 135);
                samvatText = samvatValue;
            }
            String template = getString(R.string.sankalp_mantra_ss);
            Intrinsics.checkNotNullExpressionValue(template, "getString(...)");
            String coloredTemplate = template.replace("@greenColor", colorHex);
            String samvatName = getPanchang().getSamvatName();
            String ayanaName = getInc().getAyanaName().concat("\u0947");
            String ritu = getInc().getRituName();
            String monthName = getPanchang().getMonthName();
            String pakshaName = getPanchang().getPakshaName();
            String tithiName = getPanchang().getTithiName();
            String varaName = getPanchang().getVaraName();
            // The 8 values fill sankalp_mantra_ss in order, with the samvat text first and the
            // samvat name second.
            format = String.format(coloredTemplate, Arrays.copyOf(new Object[]{samvatText, samvatName, ayanaName, ritu, monthName, pakshaName, tithiName, varaName}, 8));
        }
        // The two-argument Html.fromHtml is used from API 24; older versions use the single-argument
        // Html.fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            TextView textView = this.textView;
            if (textView != null) {
                textView.setText(Html.fromHtml(format, Html.FROM_HTML_MODE_LEGACY));
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("textView");
                throw null;
            }
        }
        // This path is used below API 24 and matches the branch above, which returns early.
        TextView textView = this.textView;
        if (textView != null) {
            textView.setText(Html.fromHtml(format));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("textView");
            throw null;
        }
    }

    /**
     * Throws instead of returning null before onCreateDialog has set panchang.
     */
    public final CalendarInfo getPanchang() {
        CalendarInfo calendarInfo = this.panchang;
        if (calendarInfo != null) {
            return calendarInfo;
        }
        Intrinsics.throwUninitializedPropertyAccessException("panchang");
        throw null;
    }

    /**
     * Returns the HinduDate that onCreateDialog assigned, and throws the Kotlin
     * uninitialized-property exception if that has not happened yet.
     */
    public final HinduDate getInc() {
        HinduDate hinduDate = this.inc;
        if (hinduDate != null) {
            return hinduDate;
        }
        Intrinsics.throwUninitializedPropertyAccessException("inc");
        throw null;
    }
}
