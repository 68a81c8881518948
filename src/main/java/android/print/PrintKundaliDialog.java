/*
 * Builds a printable birth-chart page and shows it in a dialog. onCreateDialog rebuilds the
 * kundali from its arguments, reads an HTML template from assets and replaces each "@" placeholder
 * with a computed value; every step reassigns the one html string, so later replacements see the
 * results of earlier ones. The birth time becomes a local day number, which is shifted to
 * universal time by the zone offset; the ayanamsa, Sun and Moon longitudes, ascendant and panchang
 * elements all come from that value. The other planets come from PlanetPosition, using the birth
 * instant reparsed in the birth zone. Sign indices for the ascendant and each planet go into one
 * array that the dosha check reads, and the finished page is loaded into a WebView that becomes
 * the view of an alert dialog.
 */
package android.print;

import helpers.TemplateStrings;

import util.AppUtils;

import calendar.AstroMath;
import calendar.GregorianDate;
import calendar.DayInfo;
import calendar.GeoLocation;
import calendar.NakshatraTable;
import calendar.DashaBalance;
import calendar.Panchang;

import dorrotec.Kundali;

import kotlin.text.StringsKt;

import planets.Graha;
import planets.PlanetPosition;
import planets.SunPosition;

import listeners.DismissListener;
import com.calvano.hinducalendar.R;
import printing.KundaliWebViewClient;

import androidx.appcompat.app.AlertDialog;

import kotlin.math.MathKt;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;

import java.util.TimeZone;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;

/**
 * Fills an HTML template with a birth chart and panchang details and shows it in a WebView inside
 * an alert dialog.
 */
public final class PrintKundaliDialog extends DialogFragment {
    /**
     * Assigned at the start of onCreateDialog; the rest of that method reads it only through
     * getKundali.
     */
    public Kundali kundali;

    public final Kundali getKundali() {
        return this.kundali;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // DialogFragment applies setStyle only if it is called before the dialog is created, so it
        // sits here rather than in onCreateDialog.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_HinduCalendar_PrintDialog);
    }

    /**
     * Does all the work again on every creation, including the asset read and the astronomy, and
     * returns an AlertDialog that wraps the WebView; nothing is cached between creations apart
     * from the kundali field.
     */
    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        // The kundali is rebuilt from the "dorrotec" argument string each time the dialog is
        // created; requireArguments throws if none were set.
        this.kundali = new Kundali(requireArguments().getString("dorrotec"));
        // A missing "dasha" argument throws here.
        Objects.requireNonNull(requireArguments().getString("dasha"));
        String html = "";
        // Lines are joined without line breaks. On a read error, the template stays empty and
        // the rest proceeds without template text.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(getResources().getAssets().open("dorrotec_print_template.html")))) {
            StringBuilder sb = new StringBuilder();
            while (true) {
                String readLine = reader.readLine();
                if (readLine == null) {
                    break;
                }
                sb.append(readLine);
            }
            html = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Calendar timeOfBirth = getKundali().timeOfBirth;
        Resources resources = getResources();
        // MONTH counts from 0, hence the +1.
        GregorianDate gregorianDate = new GregorianDate(timeOfBirth.get(Calendar.YEAR), timeOfBirth.get(Calendar.MONTH) + 1, timeOfBirth.get(Calendar.DAY_OF_MONTH));
        // Day number of the birth date; the time of day is added as a fraction next, and the same
        // base is recovered later by truncation.
        double midnight = gregorianDate.dayNumber();
        int hour = timeOfBirth.get(Calendar.HOUR_OF_DAY);
        int minute = timeOfBirth.get(Calendar.MINUTE);
        // Adds the fraction of the day to the day number of midnight, e.g. 14:30 gives (0.5 + 14) /
        // 24 = 0.6042.
        double localMoment = midnight + (((minute / 60.0f) + hour) / 24.0f);
        double latitude = getKundali().latitude;
        double longitude = getKundali().longitude;
        double timezone = getKundali().timezone;
        // The offset is read back as utcOffset for the universal-time shift, while the raw
        // timezone value builds the GMT zone id further down.
        GeoLocation geoLocation = new GeoLocation(getKundali().locationName, latitude, longitude, timezone);
        String locationName = getKundali().locationName;
        String name = getKundali().name;
        // Subtracting the zone offset turns local time into universal time, e.g. offset 5.5
        // subtracts 0.2292 days.
        double moment = localMoment - (geoLocation.utcOffset / 24.0d);
        // Computed once from the universal moment and reused for every sidereal longitude, for the
        // displayed value and for each PlanetPosition call.
        double ayanamsa = AppUtils.longitudeCorrection(moment);
        // No zone is set, so the format uses the device's default zone and locale, as localFormat
        // does below; the printed time is the same wall-clock text that the planet step reparses.
        DateFormat displayFormat = new SimpleDateFormat("d MMM yyyy, EEEE, HH:mm");
        // Tropical longitudes have this value added below to become sidereal, so its negation is
        // what is displayed.
        html = StringsKt.replace(html, "@ayanamsa", AppUtils.formatDegrees(-ayanamsa), false);
        Objects.requireNonNull(locationName);
        html = StringsKt.replace(html, "@location_name", locationName, false);
        html = StringsKt.replace(html, "@time", displayFormat.format(timeOfBirth.getTime()), false);
        // Nested calls apply innermost first, so "@help-text" is replaced before "@Location".
        html = TemplateStrings.replaceResource(resources, R.string.print_location, TemplateStrings.replaceResource(resources, R.string.print_help_text, html, "@help-text"), "@Location");
        // Coordinates are rounded to two decimals; String.format without a locale uses the
        // device's default, so the decimal separator can vary.
        html = StringsKt.replace(html, "@location-string", "Lat: " + String.format("%.2f", Double.valueOf(latitude)) + " , Lon: " + String.format("%.2f", Double.valueOf(longitude)), false);
        // An empty name removes both the label and the value. A null name reaches the else branch
        // and throws.
        if ("".equals(name)) {
            html = StringsKt.replace(StringsKt.replace(html, "@Name:", "", false), "@name", "", false);
        } else {
            html = TemplateStrings.replaceResource(resources, R.string.print_name, html, "@Name");
            Objects.requireNonNull(name);
            html = StringsKt.replace(html, "@name", name, false);
        }
        // Applied innermost first, from "@1Name" and "@Lagna" outward to "@Ketu". "@Ayanamsa-name"
        // is the one key in the chain that gets composed text: the ayanamsa label, a space and the
        // name returned by AppUtils.ayanamsaName.
        html = TemplateStrings.replaceResource(resources, R.string.print_ketu, TemplateStrings.replaceResource(resources, R.string.print_rahu, TemplateStrings.replaceResource(resources, R.string.print_shani, TemplateStrings.replaceResource(resources, R.string.print_brihaspati, TemplateStrings.replaceResource(resources, R.string.print_mangal, TemplateStrings.replaceResource(resources, R.string.print_shukra, TemplateStrings.replaceResource(resources, R.string.print_budh, TemplateStrings.replaceResource(resources, R.string.moon, TemplateStrings.replaceResource(resources, R.string.sun, TemplateStrings.replaceResource(resources, R.string.print_planet, StringsKt.replace(TemplateStrings.replaceResource(resources, R.string.print_nirayana, TemplateStrings.replaceResource(resources, R.string.print_sayana, TemplateStrings.replaceResource(resources, R.string.print_year, TemplateStrings.replaceResource(resources, R.string.print_month, TemplateStrings.replaceResource(resources, R.string.vara, TemplateStrings.replaceResource(resources, R.string.karana, TemplateStrings.replaceResource(resources, R.string.yoga, TemplateStrings.replaceResource(resources, R.string.print_nakshatra_pada, TemplateStrings.replaceResource(resources, R.string.tithi, TemplateStrings.replaceResource(resources, R.string.lagna, TemplateStrings.replaceResource(resources, R.string.print_name, html, "@1Name"), "@Lagna"), "@Tithi"), "@Nakshatra-Pada"), "@Yoga"), "@Karana"), "@Vaar"), "@Month"), "@Year"), "@Sayana"), "@Nirayana"), "@Ayanamsa-name", resources.getString(R.string.print_ayanamsa) + " " + AppUtils.ayanamsaName(getContext()), false), "@Planet"), "@Surya"), "@Chandra"), "@Budh"), "@Shukra"), "@Mangal"), "@Brihaspati"), "@Shani"), "@Rahu"), "@Ketu");
        // Holds 0-based sign indices, 0 to 11, one per slot; slot 5 is read back by the dosha
        // check.
        int[] rashiIndices = new int[12];
        // Both the Sun and the Moon are computed from the universal moment, not the local one.
        double tropicalSun = AstroMath.sunLongitude(moment);
        double siderealSun = tropicalSun + ayanamsa;
        // Signs are 30° each, nakshatras 360/27° and padas 360/108°. For example, 100° gives sign
        // 3, nakshatra 7 and pada 30, which is pada 3 of its nakshatra.
        int sunRashi = (int) (AstroMath.mod(siderealSun, 360.0d) / 30);
        // The % 27 keeps a longitude just under 360 in range, because 27 × 13.333333f falls
        // slightly short of 360.
        int sunNakshatra = ((int) (AstroMath.mod(siderealSun, 360.0d) / 13.333333f)) % 27;
        int sunPada = (int) (AstroMath.mod(siderealSun, 360.0d) / 3.3333333f);
        // Each key comes from TemplateStrings.lowerCaseKey with a body name and a prefix. The
        // tropical longitude is shown unadjusted, while every other Sun value uses the sidereal
        // one.
        html = StringsKt.replace(html, TemplateStrings.lowerCaseKey("Sun", "@tropical-"), AppUtils.formatDegrees(tropicalSun), false);
        html = StringsKt.replace(html, TemplateStrings.lowerCaseKey("Sun", "@rashinum-"), String.valueOf(sunRashi + 1), false);
        // Adding 360 first keeps inputs down to -360 non-negative before taking degrees within the
        // sign.
        html = StringsKt.replace(html, TemplateStrings.lowerCaseKey("Sun", "@rashipos-"), AppUtils.formatDegrees((siderealSun + 360.0d) % 360.0d % 30), false);
        html = StringsKt.replace(html, TemplateStrings.lowerCaseKey("Sun", "@rashi-"), resources.getStringArray(R.array.rasiNames)[sunRashi], false);
        html = StringsKt.replace(html, TemplateStrings.lowerCaseKey("Sun", "@Nakshatra-"), resources.getStringArray(R.array.nakNames)[sunNakshatra], false);
        // The pada index runs 0 to 107 and picks the name directly; pada % 4 + 1 is the 1 to 4
        // quarter within the nakshatra.
        html = StringsKt.replace(html, TemplateStrings.lowerCaseKey("Sun", "@Pada-"), sunPada % 4 + 1 + " " + resources.getStringArray(R.array.nakLun)[sunPada], false);
        html = StringsKt.replace(html, TemplateStrings.lowerCaseKey("Sun", "@orig-nakshatra-"), resources.getStringArray(R.array.nakSlugs)[sunNakshatra], false);
        // Only the Sun fills the "@rashiorig-" key; the Moon and the loop planets do not.
        html = StringsKt.replace(html, TemplateStrings.lowerCaseKey("Sun", "@rashiorig-"), resources.getStringArray(R.array.rasiSlugs)[sunRashi], false);
        // The slots are 0 for the ascendant, 1 for the Sun and 2 for the Moon; the loop fills
        // slots from 3 in Mercury..Ketu enum order, so that range must not exceed nine members.
        rashiIndices[1] = sunRashi;
        // The Moon repeats the Sun's steps, with the same 30°, 13.333° and 3.333° divisions and
        // the same ayanamsa.
        double moonTropical = AstroMath.moonLongitude(moment);
        double siderealMoon = moonTropical + ayanamsa;
        int moonRashi = (int) (AstroMath.mod(siderealMoon, 360.0d) / 30);
        int moonNakshatra = ((int) (AstroMath.mod(siderealMoon, 360.0d) / 13.333333f)) % 27;
        int moonPada = (int) (AstroMath.mod(siderealMoon, 360.0d) / 3.3333333f);
        rashiIndices[2] = moonRashi;
        html = StringsKt.replace(html, TemplateStrings.lowerCaseKey("Moon", "@tropical-"), AppUtils.formatDegrees(moonTropical), false);
        html = StringsKt.replace(html, TemplateStrings.lowerCaseKey("Moon", "@rashinum-"), String.valueOf(moonRashi + 1), false);
        html = StringsKt.replace(html, TemplateStrings.lowerCaseKey("Moon", "@rashipos-"), AppUtils.formatDegrees((siderealMoon + 360.0d) % 360.0d % 30), false);
        html = StringsKt.replace(html, TemplateStrings.lowerCaseKey("Moon", "@rashi-"), resources.getStringArray(R.array.rasiNames)[moonRashi], false);
        html = StringsKt.replace(html, TemplateStrings.lowerCaseKey("Moon", "@Nakshatra-"), resources.getStringArray(R.array.nakNames)[moonNakshatra], false);
        String moonPadaKey = TemplateStrings.lowerCaseKey("Moon", "@Pada-");
        int moonPadaNumber = moonPada % 4 + 1;
        html = StringsKt.replace(StringsKt.replace(html, moonPadaKey, moonPadaNumber + " " + resources.getStringArray(R.array.nakLun)[moonPada], false), TemplateStrings.lowerCaseKey("Moon", "@Pada-"), moonPadaNumber + " " + resources.getStringArray(R.array.nakLun)[moonPada], false);
        html = StringsKt.replace(html, TemplateStrings.lowerCaseKey("Moon", "@orig-nakshatra-"), resources.getStringArray(R.array.nakSlugs)[moonNakshatra], false);
        // The pattern has no zone field, so the text carries only wall-clock time; this format
        // stays in the device zone and the next one gets the birth zone.
        DateFormat localFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        DateFormat zonedFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        // The fraction becomes minutes, so 5.5 yields "GMT+5:30", 5.75 "GMT+5:45" and -3.5
        // "GMT-3:30".
        int timezoneHours = (int) timezone;
        // Time zone id such as GMT+5:30 built from the fractional offset
        zonedFormat.setTimeZone(TimeZone.getTimeZone("GMT" + TemplateStrings.concat((timezone > 0.0d ? "+" : "") + timezoneHours, String.format(Locale.ROOT, ":%02d", Math.round(Math.abs(timezone - timezoneHours) * 60)))));
        SunPosition sunPosition;
        try {
            // Formatting in the device zone and parsing in the birth zone reinterprets the
            // recorded wall-clock time as local time at the birth place, so the planet
            // calculations get the true birth instant.
            sunPosition = SunPosition.calculate(Graha.Sun, zonedFormat.parse(localFormat.format(timeOfBirth.getTime())));
        } catch (ParseException e) {
            e.printStackTrace();
            // If parsing fails, the planets below are computed with a null sun position.
            sunPosition = null;
        }
        // EnumSet.range includes both ends and iterates in the enum's declaration order, which
        // fixes the slot each planet gets.
        Iterator<Graha> it = EnumSet.range(Graha.Mercury, Graha.Ketu).iterator();
        // The variable is kept across iterations, so after a parse failure the previous planet's
        // position is reused; on the first planet, requireNonNull throws instead.
        PlanetPosition planetPosition = null;
        // Slots 0 to 2 belong to the ascendant, Sun and Moon, so the loop planets start at 3.
        int slot = 3;
        while (it.hasNext()) {
            Graha planet = it.next();
            try {
                // The same instant is formatted and reparsed on every pass; the Sun position and
                // ayanamsa computed above go to each planet.
                planetPosition = PlanetPosition.calculate(planet, zonedFormat.parse(localFormat.format(timeOfBirth.getTime())), sunPosition, ayanamsa);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Objects.requireNonNull(planetPosition);
            // The ayanamsa is added here, as for the Sun and Moon, so the planet's longitude is
            // treated as tropical. Unlike those two, the loop fills no "@tropical-" or
            // "@rashipos-" key.
            int rashi = (int) (AstroMath.mod(360.0d + planetPosition.longitude + ayanamsa, 360.0d) / 30);
            int nakshatra = (int) (AstroMath.mod(360.0d + planetPosition.longitude + ayanamsa, 360.0d) / 13.333333f);
            int pada = (int) (AstroMath.mod(360.0d + planetPosition.longitude + ayanamsa, 360.0d) / 3.3333333f);
            html = StringsKt.replace(html, TemplateStrings.lowerCaseKey(planet.toString(), "@rashinum-"), String.valueOf(rashi + 1), false);
            html = StringsKt.replace(html, TemplateStrings.lowerCaseKey(planet.toString(), "@rashi-"), resources.getStringArray(R.array.rasiNames)[rashi], false);
            html = StringsKt.replace(html, TemplateStrings.lowerCaseKey(planet.toString(), "@Nakshatra-"), resources.getStringArray(R.array.nakNames)[nakshatra], false);
            html = StringsKt.replace(html, TemplateStrings.lowerCaseKey(planet.toString(), "@Pada-"), pada % 4 + 1 + " " + resources.getStringArray(R.array.nakLun)[pada], false);
            html = StringsKt.replace(html, TemplateStrings.lowerCaseKey(planet.toString(), "@orig-nakshatra-"), resources.getStringArray(R.array.nakSlugs)[nakshatra], false);
            rashiIndices[slot] = rashi;
            slot++;
        }
        // No ayanamsa is added to the ascendant here, unlike the planets.
        double ascendant = AstroMath.ascendant(moment, geoLocation);
        // For example, 250° gives sign index 8, shown as 9, and the position line reads 10° within
        // the sign followed by 250° in full.
        int ascendantRashi = (int) (ascendant / 30);
        html = StringsKt.replace(html, "@rashinum-ascendant", String.valueOf(ascendantRashi + 1), false);
        double ascendantDegrees = ascendant % 360.0d;
        html = StringsKt.replace(html, "@rashipos-ascendant", AppUtils.formatDegrees(ascendantDegrees % 30) + " , " + AppUtils.formatDegrees(ascendantDegrees), false);
        html = StringsKt.replace(html, "@rashi-ascendant", resources.getStringArray(R.array.rasiNames)[ascendantRashi], false);
        rashiIndices[0] = ascendantRashi;
        // This is the 0-based house of the slot 5 planet counted from the ascendant sign, e.g.
        // ascendant 10 and planet 2 give 4, the fifth house.
        int doshaHouse = (rashiIndices[5] - ascendantRashi + 12) % 12;
        String kujDoshaLabel;
        String prefix;
        String suffix;
        // Houses 1, 2, 4, 7, 8 and 12 (indices 0, 1, 3, 6, 7, 11) mark the dosha. Both branches
        // use the same label and differ only in styling: struck through when absent, ticked when
        // present.
        if (doshaHouse != 0 && doshaHouse != 1 && doshaHouse != 3 && doshaHouse != 11 && (doshaHouse != 6 && doshaHouse != 7)) {
            kujDoshaLabel = getString(R.string.print_kuj_dosha);
            prefix = "\t<span class='auspicious' style='text-decoration: line-through;'>";
            suffix = "</span>";
        } else {
            kujDoshaLabel = getString(R.string.print_kuj_dosha);
            prefix = "<span class='inauspicious'>";
            suffix = "  \u2713 </span> ";
        }
        // The label is wrapped in the chosen span, so only the styling shows whether the dosha
        // applies.
        html = StringsKt.replace(html, "@Kuj-Dosha", TemplateStrings.wrap(prefix, kujDoshaLabel, suffix), false);
        // Both are brought into 0 to 360 so that the tithi, yoga and nakshatra arithmetic below
        // stays in range.
        double sunLongitude = AstroMath.mod(siderealSun, 360.0d);
        double moonLongitude = AstroMath.mod(siderealMoon, 360.0d);
        // The mod handles the wrap past 0°: Moon 20° and Sun 350° give 30°, which is tithi 2.
        double elongation = AstroMath.mod(moonLongitude - sunLongitude, 360.0d);
        // Each tithi spans 12° of Moon-Sun elongation, giving indices 0 to 29, e.g. 100° gives
        // tithi 8. The first 15 get one paksha name.
        int tithi = (int) (elongation * 30 / 360);
        String paksha = tithi < 15 ? resources.getString(R.string.shukla_paksha) : resources.getString(R.string.krishna_paksha);
        // The tithi name and its paksha are joined into one value with a comma.
        html = StringsKt.replace(html, "@tithi", resources.getStringArray(R.array.tithiNames)[tithi] + ", " + paksha, false);
        String[] origNakshatraNames = resources.getStringArray(R.array.nakSlugs);
        // Scaling by 27 before dividing by 360 gives the nakshatra, and by 108 the pada, e.g. 100°
        // gives 7 and 30.
        double nakshatraPosition = 27 * moonLongitude;
        int janmNakshatra = (int) (nakshatraPosition / 360);
        // This generic key must be replaced after the per-planet keys built from
        // "@orig-nakshatra-", because that string starts with this key and would otherwise be
        // consumed first.
        html = StringsKt.replace(html, "@orig-nakshatra", origNakshatraNames[janmNakshatra], false);
        // Replacement is case-sensitive, so this key leaves the capitalised "@Nakshatra-" keys
        // filled earlier untouched.
        html = StringsKt.replace(html, "@nakshatra", resources.getStringArray(R.array.nakNames)[janmNakshatra], false);
        String[] padaNames = resources.getStringArray(R.array.nakLun);
        int janmPada = (int) (nakshatraPosition * 4 / 360);
        // "@janm-naam" gets only the pada name, and "@pada" gets the quarter followed by that
        // name; for example, index 30 gives quarter 3.
        html = StringsKt.replace(StringsKt.replace(html, "@janm-naam", padaNames[janmPada], false), "@pada", janmPada % 4 + 1 + " " + resources.getStringArray(R.array.nakLun)[janmPada], false);
        // Multiplying by 60 and dividing by 800 is dividing by 13.333°; e.g. Sun 100° plus Moon
        // 200° gives 22.5, so yoga 22.
        html = StringsKt.replace(html, "@yoga", resources.getStringArray(R.array.yogaNames)[(int) Math.floor(AstroMath.mod((sunLongitude + moonLongitude) * 60.0d / 800.0d, 27.0d))], false);
        // Each karana is half a tithi, 6° of elongation, so the number passed runs 1 to 60.
        html = StringsKt.replace(html, "@karana", resources.getStringArray(R.array.karanaNames)[DayInfo.karanaIndex((int) (60 * elongation / 360) + 1)], false);
        // For a positive moment the cast truncates to the day number of the birth date; the
        // weekday and the Panchang both use it.
        long dayNumber = (long) localMoment;
        String[] weekdayNames = resources.getStringArray(R.array.dayNames);
        // The weekday is the truncated local day number modulo the array length, so which name
        // matches depends on the array's order.
        html = StringsKt.replace(html, "@vaar", weekdayNames[(int) (dayNumber % weekdayNames.length)], false);
        // Moon longitude divided by 30°, e.g. 100° gives sign index 3.
        int janmRashi = (int) (12 * moonLongitude / 360);
        // The second argument is the fraction of the nakshatra already traversed, e.g. Moon 100°
        // is 6.667° into nakshatra 7, giving 0.5.
        DashaBalance dashaBalance = new DashaBalance(janmNakshatra, (moonLongitude - janmNakshatra * 360.0f / 27) / 13.333333f);
        // These capitalised label keys differ in case from the lowercase value keys filled below,
        // and case-sensitive replacement keeps the two apart.
        html = StringsKt.replace(html, "@Rashi-Name", resources.getString(R.string.print_rashi_name), false);
        html = StringsKt.replace(html, "@Swami-Nakshatra", resources.getString(R.string.print_swami_nakshatra), false);
        html = StringsKt.replace(html, "@Swami-Rashi", resources.getString(R.string.print_swami_rashi), false);
        html = StringsKt.replace(html, "@Paya-Nakshatra", resources.getString(R.string.print_paya_nakshatra), false);
        html = StringsKt.replace(html, "@Yoni", resources.getString(R.string.Yoni), false);
        html = StringsKt.replace(html, "@Gana", resources.getString(R.string.Gana), false);
        html = StringsKt.replace(html, "@Nadi", resources.getString(R.string.Nadi), false);
        html = StringsKt.replace(html, "@Varna", resources.getString(R.string.Varna), false);
        html = StringsKt.replace(html, "@rashi-name", resources.getStringArray(R.array.rasiNames)[janmRashi], false);
        String[] lordNames = resources.getStringArray(R.array.planet_names);
        int lordIndex;
        // Nakshatra lords repeat in a cycle of nine, so n, n+9 and n+18 share a lord. The -1
        // default is never reached for indices 0 to 26.
        switch (janmNakshatra) {
            case 0:
            case 9:
            case 18:
                lordIndex = 8;
                break;
            case 1:
            case 10:
            case 19:
                lordIndex = 3;
                break;
            case 2:
            case 11:
            case 20:
                lordIndex = 0;
                break;
            case 3:
            case 12:
            case 21:
                lordIndex = 1;
                break;
            case 4:
            case 13:
            case 22:
                lordIndex = 4;
                break;
            case 5:
            case 14:
            case 23:
                lordIndex = 7;
                break;
            case 6:
            case 15:
            case 24:
                lordIndex = 5;
                break;
            case 7:
            case 16:
            case 25:
                lordIndex = 6;
                break;
            case 8:
            case 17:
            case 26:
                lordIndex = 2;
                break;
            default:
                lordIndex = -1;
                break;
        }
        // lordIndex picks from planet_names in that array's own order.
        html = StringsKt.replace(html, "@swami-nakshatra", lordNames[lordIndex], false);
        // The NakshatraTable lookups return indices into their resource arrays: sign-based ones
        // take janmRashi and nakshatra-based ones take janmNakshatra.
        html = StringsKt.replace(html, "@swami-rashi", resources.getStringArray(R.array.planet_names)[NakshatraTable.rashiLord(janmRashi)], false);
        html = StringsKt.replace(html, "@paya-nakshatra", resources.getStringArray(R.array.paya_names)[NakshatraTable.payaOfNakshatra(janmNakshatra)], false);
        html = StringsKt.replace(html, "@yoni", resources.getStringArray(R.array.kootnames_yoni)[NakshatraTable.yoni(janmNakshatra)], false);
        html = StringsKt.replace(html, "@gana", resources.getStringArray(R.array.kootnames_gana)[NakshatraTable.gana(janmNakshatra)], false);
        html = StringsKt.replace(html, "@nadi", resources.getStringArray(R.array.kootnames_nadi)[NakshatraTable.nadi(janmNakshatra)], false);
        html = StringsKt.replace(html, "@varna", resources.getStringArray(R.array.kootnames_varna)[NakshatraTable.varna(janmRashi)], false);
        // Built from the local day number, not the universal moment, so the month, year and
        // sunrise belong to the civil birth date at the birth place.
        Panchang panchang = new Panchang(dayNumber, geoLocation);
        html = StringsKt.replace(html, "@month", panchang.getMonthLabel(requireContext()), false);
        String vikramSamvat = panchang.getVikramSamvat(requireContext());
        html = TemplateStrings.replaceResource(resources, R.string.sunrise, StringsKt.replace(html, "@year", vikramSamvat, false), "@Sunrise");
        // Sunrise is adjusted for the location before it is formatted.
        String sunriseString = AppUtils.formatTime(AstroMath.adjustedTime(panchang.sunrise, geoLocation));
        html = TemplateStrings.replaceResource(resources, R.string.print_ishtkaal, StringsKt.replace(html, "@sunrise", sunriseString, false), "@Ishtkaal");
        // The fraction of the local day elapsed since midnight is passed, e.g.
        // 0.6042 for 14:30.
        String ishtkaalString = panchang.formatTime(localMoment - MathKt.truncate(localMoment), false);
        html = TemplateStrings.replaceResource(resources, R.string.print_balance_of_dasha, StringsKt.replace(html, "@ishtkaal", ishtkaalString, false), "@Balance-Of-Dasha");
        // The dasha balance was computed from the Moon's nakshatra and the fraction of it already
        // traversed; the resources are passed for its text.
        html = StringsKt.replace(html, "@balance-of-dasha", dashaBalance.describe(resources), false);
        html = StringsKt.replace(html, "@dorrotec", getString(R.string.dorrotec), false);
        String hinduCalendar = getString(R.string.print_hindu_calendar);
        // The chart image is loaded from app storage by a file URL, which works only because file
        // access is enabled below.
        html = StringsKt.replace(StringsKt.replace(html, "@hindu_calendar", hinduCalendar, false), "@image_dorrotec_path", "file://" + requireContext().getFileStreamPath("dorrotec.png"), false);
        // The page is built in memory and loaded with an empty base URL, so only the file URL
        // inserted above refers to local storage.
        WebView webView = new WebView(requireContext());
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadDataWithBaseURL("", html, "text/html", "utf-8", null);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // A scale of 0 leaves WebView's default zoom, which together with overview mode fits the
        // page to the width.
        webView.setInitialScale(0);
        webView.getSettings().setBuiltInZoomControls(true);
        // The client receives the fragment, the view and the person's name.
        webView.setWebViewClient(new KundaliWebViewClient(this, webView, name));
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(requireContext());
        alertDialogBuilder.setTitle(getString(R.string.dorrotec));
        alertDialogBuilder.setView(webView);
        alertDialogBuilder.setIcon(R.drawable.ic_dorrotec);
        // Closing goes through DismissListener; this dialog defines no other buttons.
        alertDialogBuilder.setPositiveButton(R.string.print_close, new DismissListener());
        // The DialogFragment shows the returned dialog and owns it from here on.
        return alertDialogBuilder.create();
    }
}
