/*
 * Shows the Hindu almanac (panchang) for one selected date in a WebView inside an Android
 * fragment. onCreateView inflates the layout, checks that the required child views exist, builds
 * the TithiBinding, reads an optional "date_selected" argument into selectedDate and registers a
 * menu provider. onResume attaches click listeners to the date bar and favorite button, then calls
 * renderContent. renderContent builds a Panchang for selectedDate at the stored location, writes
 * it out as HTML cards and loads the page into the WebView. selectedDate and binding are the
 * shared state, and binding must be set by onCreateView before onResume runs.
 */
package com.calvano.hinducalendar;

import util.AppUtils;

import data.TithiBinding;
import data.EventRepository;

import app.calendar.ui.MenuHandler;
import app.calendar.ui.TithiClickListener;
import app.calendar.ui.TithiScrollListener;
import app.calendar.ui.ActivityHost;

import calendar.CalendarException;
import calendar.AstroMath;
import astro.CalendarDate;
import calendar.DayInfo;
import calendar.GregorianDate;
import calendar.GeoLocation;
import calendar.HinduDate;
import calendar.Panchang;

import app.festival.LunarEvent;

import kotlin.text.StringsKt;

import util.StringUtils;

import text.HtmlBuilder;

import androidx.viewbinding.ViewBindings;

import web.LinkWebViewClient;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.google.android.ads.nativetemplates.TemplateView;
import databinding.DateBarOrMuhurtBinding;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import java.util.Calendar;
import java.util.NoSuchElementException;
import java.util.Objects;

/**
 * Holds the date being shown and the view binding, which both lifecycle callbacks and
 * renderContent use.
 */
public final class TithiFragment extends Fragment {
    /**
     * Noon on 1 January of year 0 in the device's default time zone, computed once in the
     * constructor.
     */
    public final Instant rangeStart;
    /**
     * Noon on 1 January of year 4000 in the device's default time zone, paired with rangeStart.
     */
    public final Instant rangeEnd;
    /**
     * Day, full month name and four-digit year, used to label the date button at the end of
     * renderContent.
     */
    public final DateTimeFormatter dateFormatter;
    /**
     * Fixed at 12 by the constructor.
     */
    public final int monthCount;
    /**
     * Starts as today's date and is replaced in onCreateView when the arguments carry
     * "date_selected"; renderContent reads it on every render.
     */
    public LocalDate selectedDate;
    /**
     * Null until onCreateView succeeds; onResume and renderContent dereference it.
     */
    public TithiBinding binding;

    public TithiFragment() {
        monthCount = 12;
        // java.time accepts year 0 on the proleptic ISO calendar, so this does not throw.
        rangeStart = LocalDateTime.of(0, 1, 1, 12, 0).atZone(ZoneId.systemDefault()).toInstant();
        rangeEnd = LocalDateTime.of(4000, 1, 1, 12, 0).atZone(ZoneId.systemDefault()).toInstant();
        dateFormatter = DateTimeFormatter.ofPattern("dd MMMM yyyy");
        selectedDate = LocalDate.now();
    }

    /**
     * Every required child view is checked in a nested sequence, and the first one missing is
     * reported by name. Only after all of them are found does the fragment store the binding,
     * apply the date argument and register its menu.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the container argument goes unused and the root is not
        // attached here.
        View root = getLayoutInflater().inflate(R.layout.tithi_fragment, null, false);
        // id always names the view being looked up, so the exception at the end can report exactly
        // which lookup failed.
        int id = R.id.add_favorite;
        FloatingActionButton addFavorite = (FloatingActionButton) ViewBindings.findChildViewById(root, R.id.add_favorite);
        if (addFavorite != null) {
            id = R.id.panchang_top;
            View panchangTop = ViewBindings.findChildViewById(root, R.id.panchang_top);
            if (panchangTop != null) {
                DateBarOrMuhurtBinding panchangTopBinding = DateBarOrMuhurtBinding.bind(panchangTop);
                // The ad template only has to exist; it is not kept in the binding, and onResume
                // looks it up again by id.
                if ((TemplateView) ViewBindings.findChildViewById(root, R.id.templateView) != null) {
                    WebView webView = (WebView) ViewBindings.findChildViewById(root, R.id.webView);
                    if (webView != null) {
                        binding = new TithiBinding((LinearLayout) root, addFavorite, panchangTopBinding, webView);
                        // requireArguments throws IllegalStateException when the fragment was
                        // created without an arguments bundle.
                        if (requireArguments().containsKey("date_selected")) {
                            Object value = requireArguments().get("date_selected");
                            // A key that is present but maps to null fails here instead of at the
                            // cast.
                            Objects.requireNonNull(value);
                            // The stored value must be a LocalDate, or the cast throws
                            // ClassCastException.
                            selectedDate = (LocalDate) value;
                        }

                        // Tying the provider to the view lifecycle owner removes the menu when
                        // this view is destroyed, so recreating the view does not stack menus.
                        requireActivity().addMenuProvider(new MenuHandler(1, this), getViewLifecycleOwner());

                        return binding.root;
                    }
                    // The WebView was missing, so the error message names it.
                    id = R.id.webView;
                } else {
                    // The ad template view was missing, so the error message names it.
                    id = R.id.templateView;
                }
            }
        }
        // Reached only when a lookup above returned null; getResourceName turns the id into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }

    /**
     * Listeners are reattached and the page is rebuilt on each resume, so changes to location or
     * settings made elsewhere appear when the user returns.
     */
    @Override
    public final void onResume() {
        super.onResume();

        // The host activity must implement ActivityHost, or this cast throws ClassCastException.
        ActivityHost activityHost = (ActivityHost) requireActivity();
        View adHolder = requireView().findViewById(R.id.templateView);
        TemplateView adTemplateView = (TemplateView) adHolder;

        // The three date bar controls are cast to Button below, so the layout must give them that
        // type.
        DateBarOrMuhurtBinding panchangTop = binding.panchangTop;

        // Top buttons
        ((Button) panchangTop.dateButtonOrRoot).setOnClickListener(new TithiClickListener(this, 0));
        ((Button) panchangTop.previousButtonOrPager).setOnClickListener(new TithiClickListener(this, 1));
        ((Button) panchangTop.nextButtonOrDateBar).setOnClickListener(new TithiClickListener(this, 2));

        // The listener code tells one shared listener class which action to take: 0 date button, 1
        // previous, 2 next, 3 favorite.
        binding.addFavorite.setOnClickListener(new TithiClickListener(this, 3));

        // Runs after the listeners are in place, using the current selectedDate.
        renderContent();
    }

    /**
     * Builds the whole page as one HTML string: a header card with the moon image, location,
     * description and matching festivals, followed by body cards for the five limbs, months,
     * signs, era years, solar date, sun and moon times, lagna and nakshatra quarters. It then
     * loads the page into the WebView and updates the date button text.
     */
    public final void renderContent() {
        // Each render reads the saved location again, so every time below is computed for the
        // place stored at this moment.
        GeoLocation storedLocation = AppUtils.getLocation(requireContext());
        // Every later value (tithi, month, sunrise, lagnaStart, day count) comes from this one
        // Panchang.
        Panchang panchang = new Panchang(selectedDate, storedLocation);
        StringBuilder header = new StringBuilder();
        // Tithi 30 reuses image 0, so tithi 30 loads "moon/moon0.png" and tithi 14 loads
        // "moon/moon14.png".
        header
                .append("<div class='card'>")
                .append("<table>")
                .append("<tr>")
                .append("<td><img height='64'")
                .append("src='moon/moon")
                .append(panchang.tithi == 30 ? 0 : panchang.tithi)
                .append(".png'/></td>")
                .append("<td class='plain-color' style='font-size:0.9em;padding-left:20px'>")
                .append("<b>")
                .append(storedLocation.name)
                .append("</b>")
                .append("<br/>")
                .append(panchang.describe(requireContext()))
                .append("<br><span style='color:#FF9631'><b>");

        {
            // Built-in lunar events are checked first, then user events, and both are appended in
            // the same orange bold span.
            LunarEvent[] presets = LunarEvent.LUNAR_EVENTS;

            int index = 0;

            // The while guard keeps index inside the array, so the catch below does not fire
            // during normal iteration.
            while (index < presets.length) {
                LunarEvent event = null;
                try {
                    event = presets[index++];
                } catch (ArrayIndexOutOfBoundsException e) {
                    throw new NoSuchElementException(e.getMessage());
                }
                // An event matches when its month equals the panchang month and its date, searched
                // from two days before selectedDate, lands exactly on selectedDate.
                if (event.monthIndex == panchang.monthIndex &&
                        event
                                .computeDate(selectedDate.minusDays(2), storedLocation)
                                .equals(selectedDate)) {
                    // The header already holds markup at this point, so this test passes and ", "
                    // is written before every title, including the first.
                    if (!header.toString().equals("")) {
                        // Event separator
                        header.append(", ");
                    }
                    header.append(event.formatTitle(getResources()));
                }
            }
        }

        // User-saved events use the same month and date test as the presets above.
        for (LunarEvent ev : new EventRepository(getContext()).loadEvents()) {
            if (ev.monthIndex == panchang.monthIndex &&
                    ev
                            .computeDate(selectedDate.minusDays(2), storedLocation)
                            .equals(selectedDate)) {
                if (!header.toString().equals("")) {
                    // Event separator
                    header.append(", ");
                }
                header.append(ev.formatTitle(getResources()));
            }
        }

        // The span closes even when no event matched, which leaves an empty "<b></b>".
        header.append("</b></span>");
        String temp = header.toString();
        // Drop the separators left at the start and end of the event list
        header = new StringBuilder(StringsKt.replace(StringsKt.replace(temp, "#FF9631'><b>,", "#FF9631'><b>", false), ", </b>", "</b>", false));
        header
                .append("</td>")
                .append("</tr>")
                .append("</table>")
                .append("</div>");

        String html;
        // Called again on each render, before any content is loaded into the WebView.
        AppUtils.setupWebView(binding.webView);
        String css = AppUtils.getAppCSS(requireContext());
        StringBuffer body = new StringBuffer();

        // day0Jdn is the base day number for the shiftedTime calls, the Gregorian conversion and
        // the weekday index.
        long day0Jdn = panchang.dayCount;
        Context context = requireContext();
        final int sunriseRashi = panchang.sunriseRashi;
        final double lagnaStart = panchang.lagnaStart;
        GeoLocation location = panchang.location;
        Resources resources = context.getResources();

        // Solar date: current sun sign and days elapsed since the sun entered it
        int solarMonth = -1;
        int solarDay;
        try {
            // The search starts three days plus the whole degrees already covered in the sun's
            // current sign before today; at a sidereal longitude of 47.6 degrees, floor 47 mod 30
            // is 17, so the search starts at day0Jdn - 20.
            long firstDay = day0Jdn - 3L - (long) AstroMath.mod(Math.floor(DayInfo.siderealSunLongitude(panchang.sunrise)), 30.0);
            // The sign number at sunrise is the first guess for the solar month.
            solarMonth = DayInfo.signAt(panchang.sunrise);
            // If the sign changes within the next day and the sun reaches the end of sunriseRashi
            // less than 0.75 day after sunrise, the next sign is used.
            if (DayInfo.signAt(panchang.sunrise + 1.0) != solarMonth
                    && AstroMath.localTime(DayInfo.sunReaches(lagnaStart, sunriseRashi * 360.0 / 12.0), location) - panchang.sunrise < 0.75) {
                // Wraps 12 back to 1 and maps 0 to 12: 11 becomes 12, and 12 becomes 13 % 12 = 1.
                solarMonth = (solarMonth + 1) % 12;
                if (solarMonth == 0) {
                    solarMonth = 12;
                }
            }
            // Walks forward until the day after firstDay starts inside solarMonth, which leaves
            // firstDay as the last day before the sign's first full day.
            while (DayInfo.signAt(AstroMath.dayStartOf(firstDay + 1L, location)) != solarMonth) {
                firstDay++;
            }
            // The UTC offset in hours becomes a fraction of a day; an offset of 5.5 subtracts
            // about 0.229.
            double firstDaySunrise = AstroMath.dayStartOf(firstDay, location) - location.utcOffset / 24.0;
            // Add padding of 3/4 day
            solarDay = (int) (DayInfo.sunReaches(firstDaySunrise, (solarMonth - 1) * 360.0 / 12.0) - firstDaySunrise < 0.75
                    ? day0Jdn - firstDay + 1L
                    : day0Jdn - firstDay);
        } catch (CalendarException e) {
            // solarMonth keeps the value it had when the exception was thrown, and the solar date
            // row shows -1 as the day.
            solarDay = -1;
        }

        final double sun = DayInfo.siderealSunLongitude(lagnaStart);
        // The sum of the moon and sun longitudes, in arc minutes, is divided by 800 and taken mod
        // 27; moon 100 plus sun 50 gives 150*60/800 = 11.25, so yogaIndex is 11.
        final int yogaIndex = (int) Math.floor(AstroMath.mod((DayInfo.siderealMoonLongitude(lagnaStart) + sun) * 60.0 / 800.0, 27.0));
        // One-based number of the boundary that ends the current yoga.
        final int nextYoga = yogaIndex + 1;

        body.append("<div class='card'>");
        body.append("<table class='alignedTable' width='100%'>");

        // The current tithi ends when the sun–moon elongation reaches tithi * 12 degrees.
        double diff = StringUtils.shiftedTime(location.longitude, 360.0, DayInfo.elongationReaches(lagnaStart, panchang.tithi * 12.0), day0Jdn);
        // An end time beyond the next sunrise means the tithi covers the whole day and night.
        if (diff > panchang.nextSunriseGap) {
            // Tithis are numbered 1 to 30, so the name array is indexed with tithi - 1.
            Panchang.appendDetailRow(body, resources.getString(R.string.tithi), resources.getStringArray(R.array.tithiNames)[panchang.tithi - 1],
                    resources.getString(R.string.all_day_night));
        } else {
            Panchang.appendDetailRow(body, resources.getString(R.string.tithi), resources.getStringArray(R.array.tithiNames)[panchang.tithi - 1],
                    AppUtils.formatTime(AstroMath.adjustedTime(diff, location)));
        }

        // Wraps 30 to 1 and maps 0 to 30: 29 becomes 30, and 30 becomes 1.
        int nextTithi = (panchang.tithi + 1) % 30;
        if (nextTithi == 0) {
            nextTithi = 30;
        }
        diff = StringUtils.shiftedTime(location.longitude,
                360.0, DayInfo.elongationReaches(lagnaStart, nextTithi * 12.0), day0Jdn);
        // The following tithi is listed only if it ends before the next sunrise.
        if (diff < panchang.nextSunriseGap) {
            String fieldValue = AppUtils.formatTime(AstroMath.adjustedTime(diff, location));
            // A value past one full day falls after midnight, so "(next day)" is appended to the
            // time.
            if (diff > 1.0) {
                fieldValue = HtmlBuilder.builderOf(fieldValue, "(")
                        .append(resources.getString(R.string.next_day))
                        .append(")").toString();
            }
            Panchang.appendDetailRow(body, resources.getString(R.string.tithi),
                    resources.getStringArray(R.array.tithiNames)[nextTithi - 1],
                    fieldValue);
        }

        Panchang.appendDetailRow(body, resources.getString(R.string.paksha),
                panchang.getPaksha(resources),
                "");

        // Unlike the tithi rows, this end time is shifted by the UTC offset over 24 hours and is
        // formatted without adjustedTime.
        diff = StringUtils.shiftedTime(location.utcOffset,
                24.0, DayInfo.moonReaches(lagnaStart, panchang.nakshatra * 360.0 / 27.0), day0Jdn);
        Panchang.appendDetailRow(body, resources.getString(R.string.nakshatra),
                StringUtils.concat(new StringBuilder("<a class='skyobject' href='searchsky://")
                                .append(resources.getStringArray(R.array.nakSlugs)[panchang.nakshatra - 1])
                                .append("'>"),
                        resources.getStringArray(R.array.nakNames)[panchang.nakshatra - 1], "</a>"),
                AppUtils.formatTime(diff));
        // Wraps 27 to 1 and maps 0 to 27: 26 becomes 27, and 27 becomes 1.
        int nextNakshatra = (panchang.nakshatra + 1) % 27;
        if (nextNakshatra == 0) {
            nextNakshatra = 27;
        }
        diff = StringUtils.shiftedTime(location.longitude,
                360.0, DayInfo.moonReaches(lagnaStart, nextNakshatra * 360.0 / 27.0), day0Jdn);
        // A second nakshatra row appears only for a boundary that falls after day0Jdn and before
        // the next sunrise.
        if (diff > 0.0 && diff < panchang.nextSunriseGap) {
            Panchang.appendDetailRow(body, resources.getString(R.string.nakshatra),
                    StringUtils.concat(new StringBuilder("<a class='skyobject' href='searchsky://")
                                    .append(resources.getStringArray(R.array.nakSlugs)[nextNakshatra - 1])
                                    .append("'>"),
                            resources.getStringArray(R.array.nakNames)[nextNakshatra - 1], "</a>"),
                    AppUtils.formatTime(AstroMath.adjustedTime(diff, location)));
        }

        // Yoga
        diff = StringUtils.shiftedTime(location.utcOffset,
                24.0, DayInfo.yogaReaches(lagnaStart, nextYoga * (360.0 / 27)), day0Jdn);
        // The end time is when the sun and moon sum reaches nextYoga * 13.33 degrees, and the name
        // comes from the zero-based yogaIndex.
        Panchang.appendDetailRow(body, resources.getString(R.string.yoga), resources.getStringArray(R.array.yogaNames)[yogaIndex], AppUtils.formatTime(diff));
        // This boundary ends the yoga after the current one, so the name index afterNextYoga - 1
        // equals yogaIndex + 1 mod 27. yogaIndex 25 gives 0 → 27 → index 26, and yogaIndex 26
        // gives index 0.
        int afterNextYoga = (yogaIndex + 2) % 27;
        if (afterNextYoga == 0) {
            afterNextYoga = 27;
        }
        diff = StringUtils.shiftedTime(location.longitude,
                360.0, DayInfo.yogaReaches(lagnaStart, afterNextYoga * (360.0 / 27)), day0Jdn);
        if (diff > 0.0 && diff < panchang.nextSunriseGap) {
            Panchang.appendDetailRow(body, resources.getString(R.string.yoga), resources.getStringArray(R.array.yogaNames)[afterNextYoga - 1],
                    AppUtils.formatTime(AstroMath.adjustedTime(diff, location)));
        }

        // Karana
        diff = StringUtils.shiftedTime(location.utcOffset,
                24.0, DayInfo.elongationReaches(lagnaStart - 1.0, panchang.karana * 6.0), day0Jdn);
        // The search starts one day before lagnaStart so that it finds the end of the current
        // karana, which is elongation karana * 6 degrees; DayInfo.karanaIndex maps the karana
        // number 1–60 to a name index.
        Panchang.appendDetailRow(body, resources.getString(R.string.karana), resources.getStringArray(R.array.karanaNames)[DayInfo.karanaIndex(panchang.karana)], AppUtils.formatTime(diff));
        // Wraps 60 to 1 and maps 0 to 60, so karana 59 is followed by 60 and karana 60 by 1.
        int nextKarana = (panchang.karana + 1) % 60;
        if (nextKarana == 0) {
            nextKarana = 60;
        }
        diff = StringUtils.shiftedTime(location.longitude,
                360.0, DayInfo.elongationReaches(lagnaStart, nextKarana * 6.0), day0Jdn);
        if (diff > 0.0 && diff < panchang.nextSunriseGap) {
            Panchang.appendDetailRow(body, resources.getString(R.string.karana), resources.getStringArray(R.array.karanaNames)[DayInfo.karanaIndex(nextKarana)],
                    AppUtils.formatTime(AstroMath.adjustedTime(diff, location)));
        }
        // The karana after the next one, also wrapped into 1–60, is shown when it too ends before
        // the next sunrise.
        int afterNextKarana = (panchang.karana + 2) % 60;
        if (afterNextKarana == 0) {
            afterNextKarana = 60;
        }
        diff = StringUtils.shiftedTime(location.longitude,
                360.0, DayInfo.elongationReaches(lagnaStart, afterNextKarana * 6.0), day0Jdn);
        if (diff > 0.0 && diff < panchang.nextSunriseGap) {
            Panchang.appendDetailRow(body, resources.getString(R.string.karana), resources.getStringArray(R.array.karanaNames)[DayInfo.karanaIndex(afterNextKarana)],
                    AppUtils.formatTime(AstroMath.adjustedTime(diff, location)));
        }

        String[] dayNames = resources.getStringArray(R.array.dayNames);
        // The weekday name is chosen by day0Jdn modulo the length of the names array.
        Panchang.appendDetailRow(body, resources.getString(R.string.vara), dayNames[(int) (day0Jdn % dayNames.length)], "");

        body.append("</table>");
        body.append("</div>");

        body.append("<div class='card'>");
        body.append("<table class='alignedTable' width='100%'>");

        // Reads the same private preference file that the display choices below depend on.
        SharedPreferences settings = context.getSharedPreferences("HinduCalendar", Context.MODE_PRIVATE);

        // With "amavasyant" on, which is the default, the amanta month is highlighted as the
        // selected row and the purnimanta month is shown plainly; otherwise the roles are swapped.
        if (settings.getBoolean("amavasyant", true)) {
            Panchang.appendSelectedRow(body, resources.getString(R.string.amanta_month),
                    panchang.getMonthName(resources));
            Panchang.appendDetailRow(body, resources.getString(R.string.purnimanta_month),
                    panchang.getPurnimantaMonthName(resources), "");
        } else {
            Panchang.appendDetailRow(body, resources.getString(R.string.amanta_month),
                    panchang.getMonthName(resources), "");
            Panchang.appendSelectedRow(body, resources.getString(R.string.purnimanta_month),
                    panchang.getPurnimantaMonthName(resources));
        }

        //Rashi
        int rashiOrNakshatra = panchang.rashiIndex;
        // Finds when the moon reaches the end of its current sign at rashiIndex * 30 degrees.
        diff = StringUtils.shiftedTime(location.longitude,
                360.0, DayInfo.moonReaches(lagnaStart, rashiOrNakshatra * 360.0 / 12.0), day0Jdn);
        // A sign change before the next sunrise gives two rows that share the same time, one
        // labelled "till" and one labelled "from".
        if (diff > 0.0 && diff < panchang.nextSunriseGap) {
            Panchang.appendDetailRow(body, resources.getString(R.string.moon_rashi),
                    StringUtils.concat(new StringBuilder("<a class='skyobject' href='searchsky://")
                                    .append(resources.getStringArray(R.array.rasiSlugs)[rashiOrNakshatra - 1])
                                    .append("'><img width='12px' src='file:///android_asset/zodiac/zodiac_").append(rashiOrNakshatra)
                                    .append(".png'/>&nbsp;&nbsp;&nbsp;"),
                            resources.getStringArray(R.array.rasiNames)[rashiOrNakshatra - 1], "</a>"),
                    "<small>till </small>" + AppUtils.formatTime(AstroMath.adjustedTime(diff, location)));

            // Wraps 12 to 1 and maps 0 to 12 for the moon's next sign.
            rashiOrNakshatra = (panchang.rashiIndex + 1) % 12;
            if (rashiOrNakshatra == 0) {
                rashiOrNakshatra = 12;
            }
            Panchang.appendDetailRow(body, resources.getString(R.string.moon_rashi),
                    StringUtils.concat(new StringBuilder("<a class='skyobject' href='searchsky://")
                                    .append(resources.getStringArray(R.array.rasiSlugs)[rashiOrNakshatra - 1])
                                    .append("'>&nbsp;<img width='12px' src='file:///android_asset/zodiac/zodiac_").append(rashiOrNakshatra)
                                    .append(".png'/>&nbsp;&nbsp;"),
                            resources.getStringArray(R.array.rasiNames)[rashiOrNakshatra - 1], "</a>"),
                    "<small>from </small>" + AppUtils.formatTime(AstroMath.adjustedTime(diff, location)));
        } else {
            // The moon stays in one sign for the whole day, so no time is shown.
            Panchang.appendDetailRow(body, resources.getString(R.string.moon_rashi),
                    StringUtils.concat(new StringBuilder("<a class='skyobject' href='searchsky://")
                                    .append(resources.getStringArray(R.array.rasiSlugs)[rashiOrNakshatra - 1])
                                    .append("'>&nbsp;<img width='12px' src='file:///android_asset/zodiac/zodiac_").append(rashiOrNakshatra)
                                    .append(".png'/>&nbsp;&nbsp;"),
                            resources.getStringArray(R.array.rasiNames)[rashiOrNakshatra - 1], "</a>"), "");
        }

        //Surya Rashi
        diff = StringUtils.shiftedTime(location.longitude,
                360.0, DayInfo.sunReaches(lagnaStart, sunriseRashi * 360.0 / 12.0), day0Jdn);
        // sunriseRashi is used here as the sun's sign number 1..12, both for the names array (minus 1)
        // and for the zodiac image.
        if (diff > 0.0 && diff < panchang.nextSunriseGap) {
            // The sun's sign ends before the next sunrise, so the current sign gets a "till" row
            // and the following sign a "from" row.
            rashiOrNakshatra = sunriseRashi;
            Panchang.appendDetailRow(body, resources.getString(R.string.sun_rashi),
                    StringUtils.concat(new StringBuilder("<a class='skyobject' href='searchsky://")
                                    .append(resources.getStringArray(R.array.rasiSlugs)[rashiOrNakshatra - 1])
                                    .append("'>&nbsp;<img width='12px' src='file:///android_asset/zodiac/zodiac_").append(rashiOrNakshatra)
                                    .append(".png'/>&nbsp;&nbsp;"),
                            resources.getStringArray(R.array.rasiNames)[rashiOrNakshatra - 1], "</a>"),
                    "<small>till </small>" + AppUtils.formatTime(AstroMath.adjustedTime(diff, location)));

            // Wraps 12 to 1 and maps 0 to 12 for the sun's next sign.
            rashiOrNakshatra = (sunriseRashi + 1) % 12;
            if (rashiOrNakshatra == 0) {
                rashiOrNakshatra = 12;
            }
            Panchang.appendDetailRow(body, resources.getString(R.string.sun_rashi),
                    StringUtils.concat(new StringBuilder("<a class='skyobject' href='searchsky://")
                                    .append(resources.getStringArray(R.array.rasiSlugs)[rashiOrNakshatra - 1])
                                    .append("'>&nbsp;<img width='12px' src='file:///android_asset/zodiac/zodiac_").append(rashiOrNakshatra)
                                    .append(".png'/>&nbsp;&nbsp;"),
                            resources.getStringArray(R.array.rasiNames)[rashiOrNakshatra - 1], "</a>"),
                    "<small>from </small>" + AppUtils.formatTime(AstroMath.adjustedTime(diff, location)));
        } else {
            // The sun stays in one sign for the whole day, so no time is shown.
            rashiOrNakshatra = sunriseRashi;
            Panchang.appendDetailRow(body, resources.getString(R.string.sun_rashi),
                    StringUtils.concat(new StringBuilder("<a class='skyobject' href='searchsky://")
                                    .append(resources.getStringArray(R.array.rasiSlugs)[rashiOrNakshatra - 1])
                                    .append("'>&nbsp;<img width='12px' src='file:///android_asset/zodiac/zodiac_").append(rashiOrNakshatra)
                                    .append(".png'/>&nbsp;&nbsp;"),
                            resources.getStringArray(R.array.rasiNames)[rashiOrNakshatra - 1], "</a>"), "");
        }

        Calendar dayCalendar = Calendar.getInstance();
        // Converts the day number into a Gregorian year, month and day.
        final CalendarDate gregorianDate = new GregorianDate(day0Jdn);
        Calendar gregorianCalendar = Calendar.getInstance();
        // Calendar months count from zero, hence month - 1; the time-of-day fields keep the values
        // from getInstance.
        gregorianCalendar.set((int) gregorianDate.year, gregorianDate.month - 1, gregorianDate.day);
        dayCalendar.setTime(gregorianCalendar.getTime());
        // HinduDate is built from this Calendar only to get the season (ritu) name.
        final HinduDate hinduDate = new HinduDate(resources, dayCalendar);

        Panchang.appendDetailRow(body, resources.getString(R.string.ritu),
                hinduDate.getRituName(), "");

        // 22 June to 21 December selects the first label
        CalendarDate ayanaDate = new GregorianDate(panchang.dayCount);
        int ayanaMonth = ayanaDate.month;
        // Day 22 of month 6 gives the first label, and day 22 of month 12 gives the second.
        Panchang.appendDetailRow(body, resources.getString(R.string.ayana),
                ayanaMonth == 6 && ayanaDate.day > 21 || ayanaMonth == 12 && ayanaDate.day < 22 || ayanaMonth < 12 && ayanaMonth > 6
                        ? resources.getString(R.string.dakshinayana)
                        : resources.getString(R.string.uttarayana), "");

        // The year is offset by 56 and taken mod 60; year 4 gives index 0.
        Panchang.appendDetailRow(body, resources.getString(R.string.samvatsara),
                resources.getStringArray(R.array.samvatsaraNames)[(int) ((panchang.year + 56L) % 60L)], "");
        // Shaka year is the panchang year minus 135, the same value shown in the Shaka row below.
        long shakaYear = panchang.year - 135L;
        // The double modulo keeps the index in 0–59 even when the sum is negative. shakaYear 0
        // gives 8589/3750 = 2, and shakaYear -100 gives 4189/3750 + (-100) = -99, then -39, then
        // 21.
        int samvatsarIndex = ((int) ((44L * shakaYear + 8589L) / 3750L + shakaYear) % 60 + 60) % 60;
        Panchang.appendDetailRow(body, resources.getString(R.string.samvatsara_shaka),
                resources.getStringArray(R.array.samvatsaraNames)[samvatsarIndex], "");

        {
            // Both era preferences default to true when they have never been saved.
            boolean vikram = settings.getBoolean("vikram", true);
            boolean vikramKartak = settings.getBoolean("vikram_kartak", true);

            String kartakYear;
            if (vikram) {
                Panchang.appendSelectedRow(body, resources.getString(R.string.vikram_samvat),
                        panchang.year + " " + resources.getString(R.string.vikram_samvat));
            } else {
                Panchang.appendDetailRow(body, resources.getString(R.string.vikram_samvat),
                        panchang.year + " " + resources.getString(R.string.vikram_samvat), "");
            }

            // When monthIndex is below 7 the Kartak year is one less than the panchang year;
            // otherwise the two are equal.
            kartakYear = panchang.monthIndex < 7
                    ? (panchang.year - 1L) + " " + resources.getString(R.string.vikram_samvat)
                    : panchang.year + " " + resources.getString(R.string.vikram_samvat);

            if (vikramKartak) {
                Panchang.appendSelectedRow(body, resources.getString(R.string.kartak_samvat),
                        kartakYear);
            } else {
                Panchang.appendDetailRow(body, resources.getString(R.string.kartak_samvat),
                        kartakYear, "");
            }

            // Shaka samvat is highlighted only when both Vikram options are off.
            if (vikram || vikramKartak) {
                Panchang.appendDetailRow(body, resources.getString(R.string.shaka_samvat),
                        (panchang.year - 135L) + " " +
                                resources.getString(R.string.shaka_samvat), "");
            } else {
                Panchang.appendSelectedRow(body, resources.getString(R.string.shaka_samvat),
                        (panchang.year - 135L) + " " +
                                resources.getString(R.string.shaka_samvat));
            }
        }
        // Kali year is the panchang year plus 3044.
        Panchang.appendDetailRow(body, resources.getString(R.string.kali_year), (panchang.year + 3044L)
                + " " + resources.getString(R.string.kali_year), "");
        body.append("</table>");
        body.append("</div>");

        body.append("<div class='card'><table  class='alignedTable' width='100%'>");
        // solarMonth % 12 sends sign 12 to index 0 and signs 1–11 to their own index.
        Panchang.appendDetailRow(body, resources.getString(R.string.solar_date),
                solarDay + ", " + resources.getStringArray(R.array.hinduMonthNames)[solarMonth % 12],
                "(# note below)");
        body.append("</table></div>");

        body.append("<div class='card'>");
        body.append("<table  class='alignedTable' width='100%'>");

        // The location name heads a four-column table of sunrise, sunset, day and night lengths,
        // and moon times.
        body.append("<tr><th colspan='4'>").append(location.name).append("</th></tr>");
        body.append("<tr>");
        body.append("<td>").append(resources.getString(R.string.sunrise)).append("</td>");
        body.append("<td>").append(AppUtils.formatTime(panchang.dayStart)).append("</td>");
        body.append("<td>").append(resources.getString(R.string.sunset)).append("</td>");
        body.append("<td>").append(AppUtils.formatTime(panchang.dayEnd)).append("</td>");
        body.append("<tr>");
        body.append("<td>").append(resources.getString(R.string.day_length)).append("</td>");
        // Day length is sunset minus sunrise, both taken from the Panchang.
        body.append("<td>").append(AppUtils.formatTime(panchang.dayEnd - panchang.dayStart)).append("</td>");
        body.append("<td>").append(resources.getString(R.string.night_length)).append("</td>");
        // Night length runs from sunset to the adjusted next-sunrise time.
        body.append("<td>").append(AppUtils.formatTime(AstroMath.adjustedTime(panchang.nextSunriseGap, location) - panchang.dayEnd)).append("</td>");
        // diff now holds the moonrise time, counted from day0Jdn and searched from that day's
        // sunrise, like the moonset time below.
        diff = DayInfo.riseTime(day0Jdn + panchang.dayStart, location) - day0Jdn;
        double moonset = DayInfo.setTime(day0Jdn + panchang.dayStart, location) - day0Jdn;

        body.append("<tr>");
        // Whichever of moonrise and moonset comes first is placed in the first pair of columns.
        if (diff < moonset) {
            body.append("<td>").append(resources.getString(R.string.moonrise)).append("</td>");
            body.append("<td>").append(AppUtils.formatTime(diff)).append("</td>");
            body.append("<td>").append(resources.getString(R.string.moonset)).append("</td>");
            body.append("<td>").append(AppUtils.formatTime(moonset));
        } else {
            body.append("<td>").append(resources.getString(R.string.moonset)).append("</td>");
            body.append("<td>").append(AppUtils.formatTime(moonset)).append("</td>");
            body.append("<td>").append(resources.getString(R.string.moonrise)).append("</td>");
            body.append("<td>").append(AppUtils.formatTime(diff));
        }
        body.append("</td>");

        body.append("<tr>");
        body.append("<td colspan='4'>");
        // Opens a store listing through the market scheme, which the WebView client set below
        // receives when tapped.
        body.append("<a class='skyobject' href='market://details?id=com.example.sunrisesunset'>");
        body.append("<small>")
                .append(resources.getString(R.string.sunrise_app))
                .append("</small>")
                .append("</a>");
        body.append("</td></tr>");

        // This is the same sun longitude as sun above, recomputed for the lagna and nakshatra
        // cards.
        final double sunForMap = DayInfo.siderealSunLongitude(lagnaStart);
        final double moon = DayInfo.siderealMoonLongitude(lagnaStart);

        body.append("</table>");
        body.append("</div>");

        body.append("<div class='card'>");
        body.append("<table class='alignedTable' width='100%'>");

        body.append("<tr><th colspan='4'>");
        body.append(resources.getString(R.string.sunrise));
        body.append("</th></tr>");
        body.append("<tr>");
        body.append("<td>").append(resources.getString(R.string.lagna)).append("</td>");
        body.append("<td colspan='3'>");
        // The lagna row links and names the sunriseRashi sign.
        body.append("<a class='skyobject' href='searchsky://").append(resources.getStringArray(R.array.rasiSlugs)[sunriseRashi - 1]).append("'>");
        body.append("<img width='12px' src='file:///android_asset/zodiac/zodiac_").append(sunriseRashi).append(".png'/>&nbsp;&nbsp;");
        body.append(resources.getStringArray(R.array.rasiNames)[sunriseRashi - 1]);
        body.append("</a>");
        body.append(" ");
        // The first value is degrees within the sign and the second is full longitude; 47.6
        // degrees shows as 17.6 and then 47.6.
        double sunDegrees = sunForMap % 360.0;
        body.append(AppUtils.formatDegrees(sunDegrees % 30.0)).append(" , ");
        body.append(AppUtils.formatDegrees(sunDegrees));
        body.append("</td>");
        body.append("</tr>");

        // Truncating longitude * 27 / 360 gives a zero-based nakshatra index, so 100 degrees gives
        // 7.5 and index 7.
        final int sunNak = (int) (sunForMap * 27.0 / 360.0);
        final int moonNak = (int) (moon * 27.0 / 360.0);

        body.append("<tr>");
        body.append("<td>").append(resources.getString(R.string.sun))
                .append(" ").append(resources.getString(R.string.nakshatra)).append("</td>");
        body.append("<td>").append("<a class='skyobject' href='searchsky://")
                .append(resources.getStringArray(R.array.nakSlugs)[sunNak])
                .append("'>").append(resources.getStringArray(R.array.nakNames)[sunNak]).append("</a>").append("</td>");
        body.append("<td>").append(resources.getString(R.string.moon))
                .append(" ").append(resources.getString(R.string.nakshatra)).append("</td>");
        body.append("<td>").append("<a class='skyobject' href='searchsky://")
                .append(resources.getStringArray(R.array.nakSlugs)[moonNak])
                .append("'>").append(resources.getStringArray(R.array.nakNames)[moonNak]).append("</a>").append("</td>");
        body.append("</tr>");
        body.append("</table>");
        body.append("</div>");

        body.append("<div class='card'>");
        body.append("<table  class='alignedTable' width='100%'>");
        // navamsa
        {
            // At most six consecutive quarter boundaries are tested, and only those that fall
            // before the next sunrise are listed.
            final int maxNavamsas = 6;
            body.append("<tr><th colspan='3'>").append(resources.getString(R.string.pada)).append("</th></tr>");
            // Each of the 108 quarters spans about 3.333 degrees; a moon at 50 degrees is in
            // quarter 15.
            int navamsa = (int) (moon / 3.3333332538604736);
            for (int i = 0; i < maxNavamsas; ++i) {
                int nextNavamsa = navamsa + 1;
                // Quarter 107 is followed by quarter 0, whose boundary is at 0 degrees.
                if (nextNavamsa == 108) {
                    nextNavamsa = 0;
                }
                diff = StringUtils.shiftedTime(location.longitude,
                        360.0, DayInfo.moonReaches(lagnaStart, nextNavamsa * 360.0 / 108.0), day0Jdn);
                if (diff > 0.0 && diff < panchang.nextSunriseGap) {
                    // Four quarters make one nakshatra, so quarter 15 gives nakshatra index 3, and
                    // 15 % 4 + 1 = 4 makes it the fourth pada.
                    rashiOrNakshatra = navamsa / 4;
                    Panchang.appendDetailRow(body, (navamsa % 4 + 1) + " " + resources.getStringArray(R.array.nakLun)[navamsa],
                            StringUtils.concat(new StringBuilder("<a class='skyobject' href='searchsky://")
                                            .append(resources.getStringArray(R.array.nakSlugs)[rashiOrNakshatra])
                                            .append("'>"),
                                    resources.getStringArray(R.array.nakNames)[rashiOrNakshatra], "</a>"),
                            AppUtils.formatTime(AstroMath.adjustedTime(diff, location)));
                }
                // Moves on to the next quarter whether or not the current one was listed.
                navamsa = nextNavamsa;
            }
        }
        body.append("</tr>");
        body.append("</table>");
        body.append("</div>");

        // Three notes follow the cards, including the solar date note referred to by the "(# note
        // below)" label.
        body.append("<small>").append(resources.getString(R.string.panchang_note));
        body.append(resources.getString(R.string.calendar_note));
        body.append(resources.getString(R.string.solar_note));
        body.append("</small>");
        body.append("<br/><br/><br/>");

        // Header and body go through postProcessHtml together, and the app CSS is inlined in the
        // head.
        html = (new StringBuilder())
                .append("<!doctype html>")
                .append("<html>")
                .append("<head>")
                .append("<meta charset=\"utf-8\" />")
                .append("<style type=\"text/css\">")
                .append(css)
                .append("</style>")
                .append("</head>")
                .append("<body> ")
                .append(AppUtils.postProcessHtml(requireContext(), (new StringBuilder())
                        .append(header.toString())
                        .append(body.toString())
                        .toString()))
                .append("</body></html>").toString();

        // With the asset base URL, relative paths such as "moon/moon0.png" resolve inside the
        // app's assets.
        binding.webView.loadDataWithBaseURL("file:///android_asset/",
                html, "text/html", "utf-8", null);
        // A new link-handling client is installed on each render, after the load call.
        binding.webView.setWebViewClient(new LinkWebViewClient());

        // setOnScrollChangeListener on View exists only from API level 23, so older devices get no
        // scroll listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            binding.webView.setOnScrollChangeListener(new TithiScrollListener(this));
        }

        ((Button) binding.panchangTop.dateButtonOrRoot).setText(dateFormatter.format(selectedDate));
    }

}
