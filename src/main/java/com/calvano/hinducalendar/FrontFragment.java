/*
 * Fills the daily front screen: a two-column grid of cards inside a LinearLayout, plus a header
 * whose chips show the current Hindu calendar data for the device's clock and location. onCreate
 * builds the grid and its container once. onCreateView starts a thread running PeriodicUpdateTask
 * over this fragment, and onDestroyView interrupts it. refreshDisplay reads the time, builds a
 * Panchang for the day and a CalendarInfo for the moment, then writes the chips one after another:
 * month, Hindu time, nakshatra and samvat, date, choghadiya, active periods and yogas, moon phase,
 * hora, yoga and karana, and ascendant, sun and moon positions. The header and footer bindings are
 * shared fields read through getters that throw while unset.
 */
package com.calvano.hinducalendar;

import muhurta.MuhurtaPeriods;

import util.AppUtils;

import databinding.LayoutFrontCardListItemBinding;

import app.calendar.ui.FrontSpanSizeLookup;
import app.calendar.ui.FrontCardAdapter;
import app.calendar.ui.FrontClickListener;
import app.calendar.ui.PeriodicUpdateTask;

import util.StringUtils;

import calendar.AstroMath;
import calendar.CalendarInfo;
import calendar.DayInfo;
import calendar.GeoLocation;
import calendar.GregorianDate;
import calendar.Panchang;
import calendar.TimeSpan;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import databinding.FrontHeaderBinding;
import com.google.android.material.chip.Chip;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import kotlin.UninitializedPropertyAccessException;

import text.HtmlBuilder;

/**
 * Front: Daily information
 *
 */
public final class FrontFragment extends Fragment {

    /**
     * Card grid built in onCreate and placed inside mView; the adapter receives this fragment.
     */
    public RecyclerView grid;
    /**
     * Root view handed back by onCreateView. It is built once in onCreate, so every view creation
     * returns the same LinearLayout.
     */
    public LinearLayout mView;
    /**
     * Created lazily by the first refreshDisplay call and null until then; getHeaderBinding throws
     * while it is null.
     */
    public FrontHeaderBinding headerBinding;
    /**
     * Read through getFooterBinding, which throws while this is null.
     */
    public LayoutFrontCardListItemBinding footerBinding;
    /** The thread that refreshes the header; it ends with the view. */
    public Thread updater;
    /**
     * Formats the date chip as a twelve-hour time with an AM/PM marker, followed by the day, the
     * short month name and the four-digit year, in the default locale.
     */
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a, dd MMM yyyy");

    /**
     * Builds the grid before any view exists, so each later onCreateView can return it without
     * inflating a layout.
     */
    @Override
    public final void onCreate(final Bundle bundle)
    {
        super.onCreate(bundle);
        final GridLayoutManager layoutManager = new GridLayoutManager(requireContext(), 2);
        // The lookup decides how many of the two columns each adapter position takes.
        layoutManager.setSpanSizeLookup(new FrontSpanSizeLookup(0));
        grid = new RecyclerView(requireActivity(), null);
        grid.setBackgroundColor(0xFFFF8800);
        // Tells RecyclerView that adapter changes do not change its own size, so it can skip
        // re-measuring itself.
        grid.setHasFixedSize(true);
        grid.setAdapter(new FrontCardAdapter(FrontFragment.this));
        grid.setLayoutManager(layoutManager);
        mView = new LinearLayout(getContext());
        // The grid fills the container in both directions.
        mView.addView(grid, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Ignores the inflater and parent and returns the container prepared in onCreate.
     */
    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup viewGroup, final Bundle savedInstanceState) {
        // Each view starts a thread running PeriodicUpdateTask, which onDestroyView ends. mView is
        // set in onCreate.
        updater = new Thread(new PeriodicUpdateTask(this, 0));
        updater.start();
        return mView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // interrupt only signals the thread; whether and when it stops depends on how
        // PeriodicUpdateTask reacts to the interrupt.
        updater.interrupt();
    }

    /**
     * Throws Kotlin's UninitializedPropertyAccessException instead of returning null, so any use
     * before refreshDisplay's first call fails at once.
     */
    public final FrontHeaderBinding getHeaderBinding() {
        if (headerBinding == null)
            throw new UninitializedPropertyAccessException("headerBinding");
        return headerBinding;
    }

    /**
     * Same fail-fast guard as getHeaderBinding, for the footer binding.
     */
    public final LayoutFrontCardListItemBinding getFooterBinding() {
        if (footerBinding == null)
            throw new UninitializedPropertyAccessException("footerBinding");
        return footerBinding;
    }


    /**
     * Fills every header monthChip from the current clock and location. The header binding is created
     * once, even when the method then returns early because getContext() is null.
     */
    public final void refreshDisplay() {
        if (headerBinding == null)
            headerBinding = FrontHeaderBinding.inflate(getLayoutInflater());
        // Every step below needs a Context for resources and preferences, so nothing is filled
        // while the fragment is detached.
        if (getContext() == null)
            return;
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so 1 is added to give GregorianDate a month from 1 to 12.
        GregorianDate today = new GregorianDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DATE));
        double today_at_0000 = today.dayNumber();
        // Adds the time of day as a fraction built from hour and minute only, so seconds are
        // dropped; for example 18:30 adds (18 + 30/60) / 24 = 0.7708.
        double today_now = today_at_0000 + (now.get(Calendar.HOUR_OF_DAY) + now.get(Calendar.MINUTE) / 60f) / 24f;
        GeoLocation location = AppUtils.getLocation(requireContext());
        // Truncation removes the time-of-day fraction, leaving the whole day number that Panchang
        // is built for.
        long dayStart = (long) today_now;
        Panchang daily = new Panchang(dayStart, location);
        // The Panchang's day count is used below both to pick the weekday name and as the origin
        // of the period times.
        long julianDayAtSunrise = daily.dayCount;
        MuhurtaPeriods periods = daily.muhurtaPeriods;
        // CalendarInfo gets the full Calendar, while Panchang got only the day; moon longitude,
        // nakshatra and pada below come from CalendarInfo.
        CalendarInfo calinfo = new CalendarInfo(now, requireContext());
        double lunarLong = calinfo.moonLongitude;
        int moonNakshatra = calinfo.nakshatra;
        Context context = calinfo.context;
        // Used both as an index into the nakLun array and, through nakLun % 4 + 1, as a pada
        // number from 1 to 4.
        int nakLun = calinfo.pada;

        // Month, paksha and solar month
        FrontHeaderBinding monthHeader = getHeaderBinding();
        String tithiName = calinfo.getTithiName();
        String paksha = calinfo.getPakshaName();
        String pakshaLabel = getResources().getString(R.string.karthika);
        String monthName = calinfo.getMonthName();
        // Builds "tithi, paksha label" and passes it with ", " and the month name to
        // StringUtils.concat.
        String monthText = StringUtils.concat(new StringBuilder().append(tithiName).append(", ").append(paksha).append(" ").append(pakshaLabel), ", ", monthName);
        Chip monthChip = monthHeader.monthChip;
        monthChip.setText(monthText);
        // Each chip's FrontClickListener gets its own number, 0 to 6 in the order the chips are
        // filled; the date, ascendant, sun and moon chips get none.
        View.OnClickListener month_click = new FrontClickListener(this, 0);
        monthChip.setOnClickListener(month_click);

        // Label with the current moment of the day
        FrontHeaderBinding timeHeader = getHeaderBinding();
        SpannableStringBuilder moment = new SpannableStringBuilder();
        StyleSpan momentSpan = new StyleSpan(Typeface.BOLD);
        int momentStart = moment.length();
        moment.append(getString(R.string.hindu_time));
        moment.setSpan(momentSpan, momentStart, moment.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        moment.append(" ");
        // Unlike today_now this fraction includes seconds and milliseconds; 06:00:00.000 gives
        // exactly 6 / 24 = 0.25.
        float dayFraction = (((now.get(Calendar.MILLISECOND) / 1000f + now.get(Calendar.SECOND)) / 60f + now.get(Calendar.MINUTE)) / 60f + now.get(Calendar.HOUR_OF_DAY)) / 24f;
        moment.append(daily.formatTime(dayFraction, true));
        Chip hinduTimeChip = timeHeader.hinduTimeChip;
        // SpannedString copies the builder's text and spans into a fixed value for the chip.
        hinduTimeChip.setText(new SpannedString(moment));
        View.OnClickListener hinduTime_click = new FrontClickListener(this, 1);
        hinduTimeChip.setOnClickListener(hinduTime_click);

        // Pada, nakshatra, weekday and samvat
        FrontHeaderBinding nakshatraHeader = getHeaderBinding();
        SpannableStringBuilder lunarData = new SpannableStringBuilder();
        // The pada number is computed as an int before any string is joined, because Java
        // evaluates left to right: with nakLun 9 it gives 9 % 4 + 1 = 2, then "2 ".
        SpannableStringBuilder nakdata = lunarData.append("(").append(nakLun % 4 + 1 + " ").append(context.getResources().getStringArray(R.array.nakLun)[nakLun]).append(") ")
            .append(calinfo.getNakshatraName()).append(", ");
        String[] daynames = getResources().getStringArray(R.array.dayNames);
        // The weekday name is picked by the Panchang day count modulo the array length.
        SpannableStringBuilder expression = nakdata.append(daynames[(int) (julianDayAtSunrise % daynames.length)]).append(", ");
        SharedPreferences preferences = calinfo.prefs;
        // The "vikram" flag defaults to true and wins; "vikram_kartak" is read only when it is
        // false, and the Shaka form is used when both are false.
        boolean vikramYear = preferences.getBoolean("vikram", true);
        boolean vikramYearKarthak = preferences.getBoolean("vikram_kartak", false);
        String samvatText;
        int samvat = calinfo.samvat;
        if (vikramYear) {
            samvatText = samvat + " " + context.getResources().getString(R.string.vikram);
        } else if (vikramYearKarthak) {

            // With the kartak option, lunar months 7 and later keep year samvat and earlier months show
            // samvat-1.
            if (calinfo.lunarMonth >= 7)
                samvatText = samvat + " " + context.getResources().getString(R.string.vikram);
            else
                samvatText = (samvat - 1) + " " + context.getResources().getString(R.string.vikram);

        } else {
            // The Shaka year is shown as samvat - 135.
            samvatText = (samvat - 135) + " " + context.getResources().getString(R.string.shaka);
        }
        // append returns the same builder, so lunarData, nakdata and expression are one object and
        // the chip below shows all the pieces.
        expression = expression.append(samvatText);

        Chip nakshatraChip = nakshatraHeader.nakshatraChip;
        nakshatraChip.setText(new SpannedString(lunarData));
        View.OnClickListener samvat_click = new FrontClickListener(this, 2);
        nakshatraChip.setOnClickListener(samvat_click);

        // Current date and time
        FrontHeaderBinding dateHeader = getHeaderBinding();
        // The date chip has no click listener.
        String today_date = timeFormat.format(now.getTime());
        Chip dateTimeChip = dateHeader.dateTimeChip;
        dateTimeChip.setText(today_date);

        // Current span of the day
        FrontHeaderBinding choghadiyaHeader = getHeaderBinding();
        SpannableStringBuilder todaySpannableStringBuilder = new SpannableStringBuilder();
        StyleSpan daySpan = new StyleSpan(Typeface.BOLD);
        int dayLabelStart = todaySpannableStringBuilder.length();
        todaySpannableStringBuilder.append(getResources().getString(R.string.day));
        todaySpannableStringBuilder.setSpan(daySpan, dayLabelStart, todaySpannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Same builder as todaySpannableStringBuilder; the two spaces separate the bold label from
        // the span text.
        SpannableStringBuilder spannableStringBuilder = todaySpannableStringBuilder.append("  ");
        Context ctx = requireContext();
        Resources resources = ctx.getResources();
        // Masking with 0xFFFFFF drops the alpha byte, so a resolved 0xFF33AA00 becomes "#33AA00".
        // Both strings are stored on daily, and the choghadiya color is chosen from them below.
        daily.selectedColor = String.format("#%06X", AppUtils.resolveColor(ctx, R.attr.auspiciousColor).intValue() & 0xFFFFFF);
        daily.normalColor = String.format("#%06X", AppUtils.resolveColor(ctx, R.attr.inauspiciousColor).intValue() & 0xFFFFFF);

        SpannableStringBuilder choghadiyaText = new SpannableStringBuilder();
        double dayStartDays = dayStart;
        // The moment is measured from today's midnight. Before sunrise it belongs to the previous
        // sunrise day, so one day is added and sunriseDay steps back; with hours 0.2 and sunrise
        // 0.25, hours becomes 1.2.
        double hours = today_now - dayStartDays;
        double sunrise = daily.dayStart;
        long sunriseDay;
        if (hours < sunrise) {
            hours += 1.0;
            sunriseDay = dayStart - 1L;
        } else {
            sunriseDay = dayStart;
        }
        // Weekday number from 1 to 7 for the sunrise day, as choghadiya expects.
        int dayOfWeek = (int) (sunriseDay % 7 + 1);
        double sunset = daily.dayEnd;
        double gapAtLocation = AstroMath.adjustedTime(daily.nextSunriseGap, location);
        TimeSpan[] dayTimes = daily.muhurtaPeriods.choghadiya(dayOfWeek, sunrise, sunset, gapAtLocation);
        int ix = 0;
        // Linear search for the span that strictly contains the moment; a time exactly on a
        // boundary matches neither neighbour.
        while (ix < 16 && !(dayTimes[ix].start < hours && dayTimes[ix].end > hours))
            ix++;
        // When no span matches, the search ends at 16 and the last span, index 15, is shown
        // instead.
        if (ix == 16)
            ix = 15;
        // Spans of kind 2 take normalColor, which holds the inauspicious attribute color; all
        // others take selectedColor, which holds the auspicious one.
        String spanColor = HtmlBuilder.isKind(dayTimes[ix].kind, 2) ? daily.normalColor : daily.selectedColor;
        String spanName = resources.getStringArray(R.array.daySpanNames)[dayTimes[ix].index];
        choghadiyaText.append(spanName);
        choghadiyaText.append(" ").append(dayTimes[ix].toString());
        // The color covers the whole choghadiya text; EXCLUSIVE_EXCLUSIVE keeps it off anything
        // appended after it.
        choghadiyaText.setSpan(new ForegroundColorSpan(Color.parseColor(spanColor)), 0, choghadiyaText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(choghadiyaText);

        Chip choghadiyaChip = choghadiyaHeader.choghadiyaChip;
        choghadiyaChip.setText(new SpannedString(todaySpannableStringBuilder));
        View.OnClickListener day_click = new FrontClickListener(this, 3);
        choghadiyaChip.setOnClickListener(day_click);

        // Periods of the day that are active now
        FrontHeaderBinding periodHeader = getHeaderBinding();
        SpannableStringBuilder periodData = new SpannableStringBuilder();
        // This moment is measured from the Panchang day count, not from midnight as above, and is
        // compared with the period bounds below.
        double hour = today_now - julianDayAtSunrise;
        Resources res = getResources();
        SpannableStringBuilder output = new SpannableStringBuilder();
        // Weekday from the civil day; it is moved back a day for the yoga checks when the moment
        // falls before sunrise.
        int weekday = (int) (dayStart % 7 + 1);
        TimeSpan period = MuhurtaPeriods.rahuKalam(weekday, daily.dayStart, daily.dayEnd);
        // Each period uses strict bounds, and its label is appended only while the moment lies
        // inside it.
        if (period.start < hour && period.end > hour) {
            daily.appendColored(output, false, res.getString(R.string.rahu_kalam));
        }
        period = MuhurtaPeriods.yamaGhanta(weekday, daily.dayStart, daily.dayEnd);
        if (period.start < hour && period.end > hour) {
            daily.appendColored(output, false, res.getString(R.string.yamaghanta));
        }
        period = MuhurtaPeriods.guliKalam(weekday, daily.dayStart, daily.dayEnd);
        if (period.start < hour && period.end > hour) {
            // Gulikal is appended as plain text with a leading space instead of through
            // appendColored.
            output.append(" ").append(res.getString(R.string.gulikal));
        }
        period = MuhurtaPeriods.abhijitMuhurat(weekday, daily.dayStart, daily.dayEnd);
        if (period.start < hour && period.end > hour) {
            // Abhijit is marked auspicious only when isKind reports kind 1 for the span.
            daily.appendColored(output, HtmlBuilder.isKind(period.kind, 1), res.getString(R.string.abhijit));
        }
        // durMuhurta returns one or two spans; the second is checked only when there are two, and
        // the label is added at most once.
        TimeSpan[] durMuhurta = MuhurtaPeriods.durMuhurta(weekday, daily.dayStart, daily.dayEnd);
        if (durMuhurta[0].start < hour && durMuhurta[0].end > hour) {
            daily.appendColored(output, false, res.getString(R.string.durmuhurat));
        } else if (durMuhurta.length == 2 && durMuhurta[1].start < hour && durMuhurta[1].end > hour) {
            daily.appendColored(output, false, res.getString(R.string.durmuhurat));
        }

        // Varjyam derived from the times at which the moon reaches given longitudes
        double nakshatraEndLongitude = daily.nakshatra * 360.0 / 27.0;
        double epoch = daily.lagnaStart;
        double nakshatraEndTime = DayInfo.moonReaches(epoch, nakshatraEndLongitude);
        GeoLocation nakshatraLocation = daily.location;
        // Converts the time the moon reaches that longitude to local time and makes it relative to
        // today's day number.
        double nakshatraEnd = AstroMath.localTime(nakshatraEndTime, nakshatraLocation) - dayStartDays;
        // Wraps so that next stays in 1 to 27: 26 gives 27 % 27 = 0, which becomes 27, and 27
        // gives 1.
        int next = (daily.nakshatra + 1) % 27;
        if (next == 0) {
            next = 27;
        }
        DayInfo.moonReaches(epoch, next * 360.0 / 27.0);
        // Zero-based index into varjyamGhati for the current nakshatra.
        int current = daily.nakshatra - 1;
        int ghati = periods.varjyamGhati[current];
        // The window spans moon longitudes from (ghati - 1)/60 to (ghati + 3)/60 of the way
        // through the nakshatra. With current 2 and ghati 21 that is 2.333 × 13.333 = 31.11 to 2.4
        // × 13.333 = 32.0 degrees, each converted by shiftedTime with the location's UTC offset.
        double varjyamFrom = StringUtils.shiftedTime(nakshatraLocation.utcOffset, 24.0, DayInfo.moonReaches(epoch, ((ghati - 1) / 60f + current) * 13.333333f), dayStartDays);
        double varjyamTo = StringUtils.shiftedTime(nakshatraLocation.utcOffset, 24.0, DayInfo.moonReaches(epoch, ((ghati + 3) / 60f + current) * 13.333333f), dayStartDays);
        // When the window would start after the current nakshatra ends, the window of the next
        // nakshatra, at index next - 1, is used instead.
        if (varjyamFrom > nakshatraEnd) {
            int nextIndex = next - 1;
            int nextGhati = periods.varjyamGhati[nextIndex];
            varjyamFrom = StringUtils.shiftedTime(nakshatraLocation.utcOffset, 24.0, DayInfo.moonReaches(epoch, ((nextGhati - 1) / 60f + nextIndex) * 13.333333f), dayStartDays);
            varjyamTo = StringUtils.shiftedTime(nakshatraLocation.utcOffset, 24.0, DayInfo.moonReaches(epoch, ((nextGhati + 3) / 60f + nextIndex) * 13.333333f), dayStartDays);
        }
        TimeSpan varjyam = MuhurtaPeriods.spanOf(varjyamFrom, varjyamTo);
        if (varjyam.start < hour && varjyam.end > hour) {
            daily.appendColored(output, false, res.getString(R.string.varjyam));
        }
        // Tested on CalendarInfo's nakshatra number, independent of the time of day.
        if (moonNakshatra == 9 || moonNakshatra == 10 || moonNakshatra == 18 || moonNakshatra == 19 || moonNakshatra == 27 || moonNakshatra == 1) {
            daily.appendColored(output, false, res.getString(R.string.gand_mool));
        }
        // Nakshatra 23 counts only once the moon passes 300 degrees; 24 to 27 always count. The
        // superscripts number the labels 1 to 5.
        switch (moonNakshatra) {
            case 23:
                if (lunarLong > 300.0) {
                    daily.appendColored(output, false, res.getString(R.string.panchak) + " \u00b9");
                }
                break;
            case 24:
                daily.appendColored(output, false, res.getString(R.string.panchak) + " \u00b2");
                break;
            case 25:
                daily.appendColored(output, false, res.getString(R.string.panchak) + " \u00b3");
                break;
            case 26:
                daily.appendColored(output, false, res.getString(R.string.panchak) + " \u2074");
                break;
            case 27:
                daily.appendColored(output, false, res.getString(R.string.panchak) + " \u2075");
                break;
            default:
                break;
        }

        // Before sunrise the weekday is still the previous one
        if (hour < daily.dayStart) {
            weekday--;
            if (weekday == 0) {
                weekday = 7;
            }
        }

        // Yogas formed by the weekday together with the moon's nakshatra
        boolean amritSiddhi;
        boolean sarvarthSiddhi;
        boolean guruPushya = false;
        boolean raviPushya = false;
        switch (weekday) {
            case 1:
                amritSiddhi = moonNakshatra == 13;
                raviPushya = moonNakshatra == 8;
                sarvarthSiddhi = moonNakshatra == 13 || moonNakshatra == 19 || moonNakshatra == 12 || moonNakshatra == 21
                    || moonNakshatra == 26 || moonNakshatra == 8 || moonNakshatra == 9;
                break;
            case 2:
                amritSiddhi = moonNakshatra == 5;
                sarvarthSiddhi = moonNakshatra == 22 || moonNakshatra == 4 || moonNakshatra == 5 || moonNakshatra == 8
                    || moonNakshatra == 17;
                break;
            case 3:
                amritSiddhi = moonNakshatra == 1;
                sarvarthSiddhi = moonNakshatra == 1 || moonNakshatra == 26 || moonNakshatra == 3 || moonNakshatra == 9;
                break;
            case 4:
                amritSiddhi = moonNakshatra == 17;
                sarvarthSiddhi = moonNakshatra == 4 || moonNakshatra == 17 || moonNakshatra == 13 || moonNakshatra == 3
                    || moonNakshatra == 5;
                break;
            case 5:
                amritSiddhi = moonNakshatra == 8;
                guruPushya = moonNakshatra == 8;
                sarvarthSiddhi = moonNakshatra == 27 || moonNakshatra == 17 || moonNakshatra == 1 || moonNakshatra == 7
                    || moonNakshatra == 8;
                break;
            case 6:
                amritSiddhi = moonNakshatra == 27;
                sarvarthSiddhi = moonNakshatra == 27 || moonNakshatra == 17 || moonNakshatra == 1 || moonNakshatra == 7
                    || moonNakshatra == 22;
                break;
            case 7:
                amritSiddhi = moonNakshatra == 4;
                sarvarthSiddhi = moonNakshatra == 22 || moonNakshatra == 4 || moonNakshatra == 15;
                break;
            default:
                amritSiddhi = false;
                sarvarthSiddhi = false;
                break;
        }
        // Several labels can appear together: weekday 5 with nakshatra 8 yields amrit siddhi,
        // sarvarth siddhi and guru pushya.
        if (amritSiddhi) {
            daily.appendColored(output, true, res.getString(R.string.amrit_siddhi));
        }
        if (sarvarthSiddhi) {
            daily.appendColored(output, true, res.getString(R.string.sarvarth_siddhi));
        }
        if (guruPushya) {
            daily.appendColored(output, true, res.getString(R.string.guru_pushya));
        }
        if (raviPushya) {
            daily.appendColored(output, true, res.getString(R.string.ravi_pushya));
        }
        periodData.append(output);
        Chip periodChip = periodHeader.muhurtaChip;
        periodChip.setText(new SpannedString(periodData));
        View.OnClickListener period_click = new FrontClickListener(this, 4);
        periodChip.setOnClickListener(period_click);

        // Moon phase image
        if (today_now - julianDayAtSunrise < daily.dayStart) {
            daily = new Panchang(today.dayNumber() - 1L, location);
        }
        try {
            ImageView moonPhaseImage = getHeaderBinding().moonPhase;
            AssetManager manager = requireContext().getAssets();
            int phase = daily.tithi;
            // Tithi 30 loads moon0.png; any other tithi loads its own number, so tithi 15 loads
            // "moon/moon15.png".
            InputStream stream = manager.open("moon/moon" + (phase == 30 ? 0 : phase) + ".png");
            Drawable moonDrawable = Drawable.createFromStream(stream, null);
            // The stream is closed once decoded. If opening fails, the IOException is printed and
            // the previous image stays.
            stream.close();
            moonPhaseImage.setImageDrawable(moonDrawable);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // Current hour span
        FrontHeaderBinding horaHeader = getHeaderBinding();
        SpannableStringBuilder hourData = new SpannableStringBuilder();
        StyleSpan hourSpan = new StyleSpan(Typeface.BOLD);
        int hourLabelStart = hourData.length();
        hourData.append(getResources().getString(R.string.hora));
        hourData.setSpan(hourSpan, hourLabelStart, hourData.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder hourText = hourData.append("  ");
        // Taken from daily after the possible replacement, so hora times are measured from the
        // sunrise day's count.
        long horaDay = daily.dayCount;
        SpannableStringBuilder horaText = new SpannableStringBuilder();
        double horaTime = today_now - horaDay;
        int horaWeekday = (int) (horaDay % 7 + 1);
        double horaSunrise = daily.dayStart;
        double horaSunset = daily.dayEnd;
        double horaGap = AstroMath.adjustedTime(daily.nextSunriseGap, daily.location);
        TimeSpan[] horas = daily.muhurtaPeriods.hora(horaWeekday, horaSunrise, horaSunset, horaGap);
        int horaIndex = 0;
        // Same strict search as the choghadiya, over 24 spans, falling back to the last one, index
        // 23, when none matches.
        while (horaIndex < 24 && !(horas[horaIndex].start < horaTime && horas[horaIndex].end > horaTime))
            horaIndex++;
        if (horaIndex == 24)
            horaIndex = 23;
        String horaName = res.getStringArray(R.array.planet_names)[horas[horaIndex].index];
        horaText.append(horaName);
        horaText.append(" ")
            .append(horas[horaIndex].toString());
        hourText.append(horaText);
        Chip horaChip = horaHeader.horaChip;
        // hourData and hourText are the same builder, so the chip gets the bold label followed by
        // the hora text.
        horaChip.setText(new SpannedString(hourData));
        View.OnClickListener hora_click = new FrontClickListener(this, 5);
        horaChip.setOnClickListener(hora_click);

        // Moon data
        FrontHeaderBinding yogaHeader = getHeaderBinding();
        SpannableStringBuilder yogaData = new SpannableStringBuilder();

        // Builds bold "yoga" and "angamsa" labels, each followed by CalendarInfo's yoga and karana
        // names; the builder itself is set on the chip without a SpannedString copy.
        int length = yogaData.length();
        yogaData.append(res.getString(R.string.yoga));
        yogaData.setSpan(new StyleSpan(Typeface.BOLD), length, yogaData.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        yogaData.append(" ")
            .append(calinfo.getYogaName())
            .append("  ");
        length = yogaData.length();
        yogaData.append(res.getString(R.string.angamsa));
        yogaData.setSpan(new StyleSpan(Typeface.BOLD), length, yogaData.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        yogaData.append(" ")
            .append(calinfo.getKaranaName());
        Chip yogaChip = yogaHeader.yogaChip;
        yogaChip.setText(yogaData);
        View.OnClickListener yoga_click = new FrontClickListener(this, 6);
        yogaChip.setOnClickListener(yoga_click);

        // Ascendant position
        FrontHeaderBinding lagnaHeader = getHeaderBinding();
        // A quarter of a nakshatra's 13.333 degrees. For an ascendant of 100 degrees: pada index
        // 30, pada 30 % 4 + 1 = 3, sign index 3 at 10 degrees, nakshatra index 7.
        double padaWidth = 3.3333333f;
        double ascendant = calinfo.ascendant;
        int ascendantIndex = (int) (ascendant / padaWidth);

        SpannableStringBuilder ascendantData = new SpannableStringBuilder();
        length = ascendantData.length();
        ascendantData.append(" \u2b06  ").append(res.getString(R.string.lunar_long));
        ascendantData.setSpan(new StyleSpan(Typeface.BOLD), length, ascendantData.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder lagnaText = ascendantData.append("  ")
            .append(AppUtils.formatDegrees(ascendant % 30))
            .append(" ")
            .append(res.getStringArray(R.array.rasiNames)[(int) (ascendant / 30.0)])
            .append(", (")
            .append(String.valueOf(ascendantIndex % 4 + 1))
            .append(" ")
            .append(res.getStringArray(R.array.nakLun)[ascendantIndex])
            .append(") ")
            .append(res.getStringArray(R.array.nakNames)[(int) (ascendant / 13.333333f)]);
        Chip lagnaChip = lagnaHeader.lagnaChip;
        // The ascendant, sun and moon chips get no click listener.
        lagnaChip.setText(lagnaText);

        // Sun position
        FrontHeaderBinding sunHeader = getHeaderBinding();
        double sunLong = calinfo.sunLongitude;
        // The sun's pada index is derived from its longitude in the same way as the ascendant's.
        int sunIndex = (int) (sunLong / padaWidth);

        SpannableStringBuilder sunData = new SpannableStringBuilder().append("\u2600 \ufe0f");
        length = sunData.length();
        sunData.append(res.getString(R.string.sun));
        sunData.setSpan(new StyleSpan(Typeface.BOLD), length, sunData.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder sunText = sunData.append("  ")
            .append(AppUtils.formatDegrees(sunLong % 30))
            .append(" ")
            .append(res.getStringArray(R.array.rasiNames)[(int) (sunLong / 30.0)])
            .append(", (")
            .append(String.valueOf(sunIndex % 4 + 1))
            .append(" ")
            .append(res.getStringArray(R.array.nakLun)[sunIndex])
            .append(") ")
            .append(res.getStringArray(R.array.nakNames)[(int) (sunLong / 13.333333f)]);
        Chip sunPosChip = sunHeader.sunChip;
        sunPosChip.setText(sunText);

        // Moon position
        FrontHeaderBinding moonHeader = getHeaderBinding();

        SpannableStringBuilder lunarPosData = new SpannableStringBuilder().append("\ud83c\udf19 \ufe0f");
        length = lunarPosData.length();
        lunarPosData.append(res.getString(R.string.moon));
        lunarPosData.setSpan(new StyleSpan(Typeface.BOLD), length, lunarPosData.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Unlike the ascendant and the sun, the moon's pada comes from CalendarInfo's nakLun
        // instead of being recomputed from the longitude.
        SpannableStringBuilder moonText = lunarPosData.append("  ")
            .append(AppUtils.formatDegrees(lunarLong % 30))
            .append(" ")
            .append(res.getStringArray(R.array.rasiNames)[(int) (lunarLong / 30.0)])
            .append(", (")
            .append(String.valueOf(nakLun % 4 + 1))
            .append(" ")
            .append(res.getStringArray(R.array.nakLun)[nakLun])
            .append(") ")
            .append(res.getStringArray(R.array.nakNames)[(int) (lunarLong / 13.333333f)]);
        Chip lunarPosChip = moonHeader.moonChip;
        lunarPosChip.setText(moonText);

    }

}
