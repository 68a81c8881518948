/*
 * Shows a chosen day's muhurta timings for the app's location as a clock view plus pager pages of
 * generated HTML. onCreateView binds the layout, reads an optional "date_selected" argument,
 * builds a Panchang, wires the three date bar buttons and calls updateView. updateView rewrites
 * the date button and rebuilds the Panchang. When hinduClockView has been set, it also redraws the
 * clock for the checked chip and re-renders every pager page that has a WebView tagged with its
 * index. renderPage turns the current Panchang into one HTML document per page: 1 for sunrise,
 * periods and lagnas, 2 for choghadiya and 3 for hora.
 */
package com.calvano.hinducalendar;

import muhurta.MuhurtaPeriods;

import util.AppUtils;

import app.calendar.ui.MenuHandler;
import app.calendar.ui.MuhurtDateClickListener;
import app.calendar.ui.MuhurtPagerAdapter;

import calendar.AstroMath;
import calendar.DayInfo;
import calendar.GeoLocation;
import calendar.Panchang;
import calendar.TimeSpan;

import web.LinkWebViewClient;

import util.StringUtils;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import zenrofen.DisplayMode;

import com.calvano.hinducalendar.views.HinduClockView;
import databinding.DateBarOrMuhurtBinding;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBindings;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import java.util.HashMap;

public final class MuhurtFragment extends Fragment {
	/**
	 * Replaced on every updateView, so getPanchang callers and renderPage always see data for the
	 * latest selectedDate.
	 */
	public Panchang panchang;
	/**
	 * Not assigned in this class; while it stays null, updateView skips both the clock and all
	 * page rendering.
	 */
	public HinduClockView hinduClockView;
	/**
	 * Its checked chip decides which data updateView loads into the clock; it is read only when
	 * hinduClockView is non-null.
	 */
	public ChipGroup chipGroup;
	/**
	 * Loaded from R.array.muhurt_tabs; its length bounds the page indexes updateView renders,
	 * starting from 1.
	 */
	public String[] titleStrings;
	/**
	 * Holds the root in dateButtonOrRoot, the pager in previousButtonOrPager and the nested date
	 * bar binding in nextButtonOrDateBar, as the casts below rely on.
	 */
	public DateBarOrMuhurtBinding binding;

	public final int dayCount = 14;
	/**
	 * Pattern gives day, short month, year and short weekday name, used only for the date button
	 * text.
	 */
	public final DateTimeFormatter dateFormatter;
	/**
	 * Starts as today in the system zone; onCreateView may replace it with the "date_selected"
	 * argument.
	 */
	public LocalDate selectedDate;

	public final Instant minInstant;
	public final Instant maxInstant;

	public final LinkWebViewClient webViewClient;

	/**
	 * Both instant bounds are local midnights in the zone current at construction, so their UTC
	 * values depend on the device zone and do not follow later zone changes.
	 */
	public MuhurtFragment() {
		dateFormatter = DateTimeFormatter.ofPattern("dd MMM yyyy, E");
		selectedDate = LocalDate.now();
		this.webViewClient = new LinkWebViewClient();

		minInstant = LocalDateTime.of(1600, 1, 1, 0, 0)
			.atZone(ZoneId.systemDefault())
			.toInstant();
		maxInstant = LocalDateTime.of(2400, 1, 1, 0, 0)
			.atZone(ZoneId.systemDefault())
			.toInstant();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so layout params from container are not applied; this root
		// becomes the fragment's view.
		View root = getLayoutInflater().inflate(R.layout.muhurt, null, false);
		int id = 0;

		// The do/while(false) lets each missing view break out with its id, so the single throw
		// after the loop can name the absent view.
		do {
			View child = ViewBindings.findChildViewById(root, R.id.date_container);
			if (child == null) { id = R.id.date_container; break; }
			DateBarOrMuhurtBinding dateBinding = DateBarOrMuhurtBinding.bind(child);

			ViewPager pager = (ViewPager) ViewBindings.findChildViewById(root, R.id.view_pager);
			if (pager == null) { id = R.id.view_pager; break; }

			TabLayout tabs = (TabLayout) ViewBindings.findChildViewById(root, R.id.tabs);
			if (tabs == null) { id = R.id.tabs; break; }

			// Later code casts these constructor slots back to pager, date bar binding and root
			// layout, so their order must match those casts.
			this.binding = new DateBarOrMuhurtBinding((LinearLayout) root, dateBinding, pager, 3);

			// requireArguments throws when the fragment has no arguments, so a Bundle must be
			// supplied even when no date is passed.
			if (requireArguments().containsKey("date_selected")) {
				selectedDate = (LocalDate) requireArguments().get("date_selected");
			}

			titleStrings = getResources().getStringArray(R.array.muhurt_tabs);

			// updateView builds it again for the same date before this method returns.
			panchang = new Panchang(selectedDate, AppUtils.getLocation(requireContext()));

			// Tied to the view lifecycle owner, so the provider is removed when this view is
			// destroyed and added again for each new view.
			requireActivity().addMenuProvider(new MenuHandler(0, this), getViewLifecycleOwner());

			MuhurtPagerAdapter adapter = new MuhurtPagerAdapter(this);
			((ViewPager) this.binding.previousButtonOrPager).setAdapter(adapter);

			// Date navigation buttons
			((Button) ((DateBarOrMuhurtBinding) this.binding.nextButtonOrDateBar).dateButtonOrRoot).setOnClickListener(new MuhurtDateClickListener(this, 0));
			((Button) ((DateBarOrMuhurtBinding) this.binding.nextButtonOrDateBar).previousButtonOrPager).setOnClickListener(new MuhurtDateClickListener(this, 1));
			((Button) ((DateBarOrMuhurtBinding) this.binding.nextButtonOrDateBar).nextButtonOrDateBar).setOnClickListener(new MuhurtDateClickListener(this, 2));
			// Runs after the adapter and listeners are in place; it fills the date text and
			// renders any pages the adapter has already attached.
			updateView();

			LinearLayout rootLayout = (LinearLayout) this.binding.dateButtonOrRoot;
			return rootLayout;
		} while (false);

		// Reached only through a break; getResourceName turns the stored id into its full resource
		// name for the message.
		String missingId = root.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}


	public final HinduClockView getHinduClockView() {
		return this.hinduClockView;
	}

	public final Panchang getPanchang() {
		return this.panchang;
	}

	public final void updateView() {
		((Button) ((DateBarOrMuhurtBinding) binding.nextButtonOrDateBar).dateButtonOrRoot).setText(dateFormatter.format(selectedDate));
		// Location is looked up again on each call, so a changed app location takes effect at the
		// next update.
		panchang =  new Panchang(selectedDate, AppUtils.getLocation(requireContext()));

		HinduClockView hinduClockView = this.hinduClockView;

		if (hinduClockView != null) {
			HinduClockView clock = getHinduClockView();
			double sunrise = getPanchang().dayStart;
			double sunset = getPanchang().dayEnd;
			// dayStart and dayEnd act as fractions of a day turned into degrees: sunrise 0.25
			// gives a zero offset, and sunrise 0.2625 gives (0.25 − 0.2625) × 360 = −4.5°.
			clock.westernOffset = (float) ((0.25f - sunrise)*360);
			// The arc is the daylight fraction times a full turn; sunrise 0.25 and sunset 0.75
			// give 180°.
			clock.ringAngle = (float) ((sunset - sunrise)*360);
			clock.invalidate();

			ChipGroup chips = this.chipGroup;
			// No case matches when no chip is checked, leaving the clock data unchanged; GmtChip
			// changes the display mode instead of loading data.
			switch (chips.getCheckedChipId()) {
				case R.id.LagnaDurationChip:
					getHinduClockView().setLagna(getPanchang().getLagnas());
					break;
				case R.id.AbhijitMuhurtaChip:
					getHinduClockView().setMuhurt(getPanchang().getChoghadiya());
					break;
				case R.id.KaalChip:
					getHinduClockView().setMuhurt(getPanchang().getHora());
					break;
				case R.id.RahuChip:
					getHinduClockView().setMuhurt(getPanchang().getMuhurtas());
					break;
				case R.id.GmtChip:
					HinduClockView westernClock = getHinduClockView();
					westernClock.mode = DisplayMode.WESTERN_TIME;
					westernClock.invalidate();
					break;
			}

			// Page 0 is never rendered here; each later page is found by its index as a string
			// tag, and pages the pager has not created come back null.
			for (int i = 1, length = titleStrings.length; i < length; i = i + 1) {
				String id = String.valueOf(i);
				WebView webView = (WebView) ((ViewPager) this.binding.previousButtonOrPager).findViewWithTag(id);
				renderPage(webView, i);
			}
		}
	}


	/**
	 * Builds the head with the app CSS and appends cards for the given index before closing the
	 * document; any index other than 1 to 3 yields an empty body.
	 */
	public final void renderPage(WebView webView, int index) {
		if (webView == null) return;

		String html;

		String css = AppUtils.getAppCSS(requireContext());
		html = "<!doctype html><html><head><meta charset=\"utf-8\" /><style type=\"text/css\">" + css + "</style></head><body>";

		switch (index) {
			case 1:
				Panchang panchang = this.getPanchang();
				Resources res = getResources();

				long day = panchang.dayCount;
				// Gives 1 to 7 for a non-negative dayCount; dayCount 10 gives 10 % 7 + 1 = 4. The
				// same weekday feeds every period calculation below.
				int weekday = (int)(day % 7L + 1L);
				GeoLocation location = panchang.location;

				StringBuffer sb = new StringBuffer();
				sb.append("<div class='card'><table class='alignedTable' width='100%'><tr><th colspan='4'>")
					.append(location.name)
					.append("</th></tr>").append("<tr>").append("<td>").append(res.getString(R.string.sunrise))
					.append("</td>").append("<td>").append(AppUtils.formatTime(panchang.dayStart)).append("</td>")
					.append("<td>").append(res.getString(R.string.sunset)).append("</td>")
					.append("<td>").append(AppUtils.formatTime(panchang.dayEnd)).append("</td>").append("<tr>")
					.append("<td>").append(res.getString(R.string.day_length))
					.append("</td>").append("<td>").append(AppUtils.formatTime(panchang.dayEnd - panchang.dayStart))
					.append("</td>")
					.append("<td>").append(res.getString(R.string.night_length)).append("</td>");

				double nextSunriseGap = panchang.nextSunriseGap;
				// Night length is the next sunrise, passed through adjustedTime for this location,
				// minus today's sunset.
				double nightDuration = AstroMath.adjustedTime(nextSunriseGap, location) - panchang.dayEnd;
				sb.append("<td>").append(AppUtils.formatTime(nightDuration)).append("</td>").append("</table></div>");
				sb.append("<div class='card'><table class='alignedTable' width='100%'><tr><th colspan='2'>")
					.append(res.getString(R.string.lagna))
					.append(" ").append(res.getString(R.string.sunrise)).append("</th></tr>");

				double sunriseJd = panchang.lagnaStart;
				// Ascendant at lagnaStart reduced to 0–360°; the % 30 below gives degrees within
				// the sign, so 95.5° prints as 5.5° , 95.5°.
				double lagnaLongitude = AstroMath.ascendant(sunriseJd, location) % 360.0;

				// sunriseRashi is 1-based: the slug and name arrays are indexed with it minus one,
				// while the zodiac image file uses it unchanged.
				sb.append("<tr><td><a class='skyobject' href='searchsky://").append(res.getStringArray(R.array.rasiSlugs)[panchang.sunriseRashi - 1])
					.append("'><img width='12px' src='file:///android_asset/zodiac/zodiac_").append(panchang.sunriseRashi)
					.append(".png'/>&nbsp;&nbsp;")
					.append(res.getStringArray(R.array.rasiNames)[panchang.sunriseRashi - 1])
					.append("</a></td><td> ")
					.append(AppUtils.formatDegrees(lagnaLongitude % 30.0)).append(" , ").append(AppUtils.formatDegrees(lagnaLongitude))
					.append("</td></tr></table></div>");

				sb.append("<div class='card'><table class='alignedTable' width='100%'><tr><th colspan='3'>")
					.append(res.getString(R.string.muhurta))
					.append("</th></tr>");

				double sunrise = panchang.dayStart;
				double sunset = panchang.dayEnd;
				TimeSpan timeSpan = MuhurtaPeriods.rahuKalam(weekday, sunrise, sunset);
				String name = res.getString(R.string.rahu_kalam);
				Panchang.appendAuspiciousRow(sb, name, timeSpan.toString(), timeSpan.kind, res);

				sunrise = panchang.dayStart;
				sunset = panchang.dayEnd;
				timeSpan = MuhurtaPeriods.yamaGhanta(weekday, sunrise, sunset);
				name = res.getString(R.string.yamaghanta);
				Panchang.appendAuspiciousRow(sb, name, timeSpan.toString(), timeSpan.kind, res);

				sunrise = panchang.dayStart;
				sunset = panchang.dayEnd;
				timeSpan = MuhurtaPeriods.guliKalam(weekday, sunrise, sunset);
				name = res.getString(R.string.gulikal);
				// This row always passes kind 3 instead of the span's own kind.
				Panchang.appendAuspiciousRow(sb, name, timeSpan.toString(), 3, res);

				sunrise = panchang.dayStart;
				sunset = panchang.dayEnd;
				timeSpan = MuhurtaPeriods.abhijitMuhurat(weekday, sunrise, sunset);
				name = res.getString(R.string.abhijit);
				Panchang.appendAuspiciousRow(sb, name, timeSpan.toString(), timeSpan.kind, res);

				sunrise = panchang.dayStart;
				sunset = panchang.dayEnd;
				// durMuhurta must return at least one span; a second row is added only when it
				// returns exactly two.
				TimeSpan[] timeSpans = MuhurtaPeriods.durMuhurta(weekday, sunrise, sunset);
				Panchang.appendAuspiciousRow(sb, res.getString(R.string.durmuhurat), timeSpans[0].toString(), timeSpans[0].kind, res);
				if (timeSpans.length == 2) {
					Panchang.appendAuspiciousRow(sb, res.getString(R.string.durmuhurat),
						timeSpans[1].toString(), timeSpans[1].kind, res);
				}

				// End of the current nakshatra as a fraction of the local day
				int nakshatra = panchang.nakshatra;
				// End longitude of a 1-based nakshatra, each spanning 360/27 ≈ 13.333°: nakshatra
				// 3 gives 40°.
				double endLongitude = nakshatra * 360.0 / 27.0;
				double endJd = DayInfo.moonReaches(sunriseJd, endLongitude);
				// Adding the UTC offset in days and subtracting dayCount puts the moment on this
				// day's local scale; a 5.5-hour offset adds about 0.229.
				double nakshatraEnd = location.utcOffset / 24.0 + endJd - day;
				// 27 wraps to 1; for 26 the sum 27 gives 0, which the next line maps back to 27.
				int nextNakshatra = ((nakshatra + 1) % 27);
				if (nextNakshatra == 0) nextNakshatra = 27;
				double nextNakshatraStartAngle = nextNakshatra * 360.0 / 27.0;
				double nextNakshatraStartMoment = DayInfo.moonReaches(sunriseJd, nextNakshatraStartAngle);
				double nextNakshatraStartGap = StringUtils.shiftedTime(location.longitude, 360.0, nextNakshatraStartMoment, day);
				// Values outside (0, nextSunriseGap), NaN included, are clamped to next sunrise;
				// the Panchak case for nakshatra 26 later tests for exactly that value.
				if (!(nextNakshatraStartGap > 0.0) || !(nextNakshatraStartGap < nextSunriseGap)) {
					nextNakshatraStartGap = nextSunriseGap;
				}

				int nakshatraIndex = nakshatra - 1;
				// varjyamGhati has one entry per nakshatra, indexed 0 to 26.
				int ghati = panchang.muhurtaPeriods.varjyamGhati[nakshatraIndex];
				// The window runs from (ghati−1)/60 to (ghati+3)/60 of a nakshatra, which is 4/60 ×
				// 13.333° ≈ 0.889°. With nakshatraIndex 0 and ghati 21, it spans 4.444° to 5.333°.
				double varjyamStartAngle = ((ghati - 1) / 60.0F + nakshatraIndex) * 13.333333F;
				double varjyamStartMoment = DayInfo.moonReaches(sunriseJd, varjyamStartAngle);
				double varjyamStartGap = StringUtils.shiftedTime(location.utcOffset, 24.0, varjyamStartMoment, day);
				double varjyamEndAngle = ((ghati + 3) / 60.0F + nakshatraIndex) * 13.333333F;
				double varjyamEndMoment = DayInfo.moonReaches(sunriseJd, varjyamEndAngle);
				double varjyamEndGap = StringUtils.shiftedTime(location.utcOffset, 24.0, varjyamEndMoment, day);
				TimeSpan span;
				// When the current window starts after nakshatraEnd, the next nakshatra's window
				// is shown only if it starts before next sunrise; otherwise the current window is
				// always shown.
				if (varjyamStartGap > nakshatraEnd) {
					// Window falls after the current nakshatra ends: use the next nakshatra
					nakshatraIndex = nextNakshatra - 1;
					ghati = panchang.muhurtaPeriods.varjyamGhati[nakshatraIndex];
					varjyamStartAngle = ((ghati - 1) / 60.0F + nakshatraIndex) * 13.333333F;
					varjyamStartMoment = DayInfo.moonReaches(sunriseJd, varjyamStartAngle);
					varjyamStartGap = StringUtils.shiftedTime(location.utcOffset, 24.0, varjyamStartMoment, day);
					varjyamEndAngle = ((ghati + 3) / 60.0F + nakshatraIndex) * 13.333333F;
					varjyamEndMoment = DayInfo.moonReaches(sunriseJd, varjyamEndAngle);
					varjyamEndGap = StringUtils.shiftedTime(location.utcOffset, 24.0, varjyamEndMoment, day);
					if (varjyamStartGap < nextSunriseGap) {
						span = MuhurtaPeriods.spanOf(varjyamStartGap, varjyamEndGap);
						name = res.getString(R.string.varjyam);
						Panchang.appendAuspiciousRow(sb, name, span.toString(), span.kind, res);
					}
				} else {
					span = MuhurtaPeriods.spanOf(varjyamStartGap, varjyamEndGap);
					name = res.getString(R.string.varjyam);
					Panchang.appendAuspiciousRow(sb, name, span.toString(), span.kind, res);
				}
				sb.append("</table></div>");

				sb.append("<div class='card'><table class='alignedTable' width='100%'>");
				sunset = panchang.dayEnd;
				name = res.getString(R.string.pradosh);
				// Runs from sunset for 6.25/30 of the night: a night of 0.5 day gives 0.5 × 6.25 /
				// 30 ≈ 0.104 day, about 2.5 hours.
				Panchang.appendAuspiciousRow(sb, name, AppUtils.formatTime(sunset) + " - "
					+ AppUtils.formatTime((nextSunriseGap - sunset) * 6.25 / 30.0 + sunset), 1, res);
				sb.append("</table></div>");

				nakshatra = panchang.nakshatra;
				String panchakPeriod = "";
				String suffix = "";
				// Three groups follow: 8, 17, 26 run from nakshatraEnd, and only when that is
				// before next sunrise. 9, 18, 27 cover the whole day and night. 10, 19, 1 run from
				// sunrise to nakshatraEnd.
				if (nakshatra == 8 || nakshatra == 9 || nakshatra == 10 || nakshatra == 17 || nakshatra == 18 || nakshatra == 19
					|| nakshatra == 26 || nakshatra == 27 || nakshatra == 1) {
					String period = "";
					if (nakshatra == 8 || nakshatra == 17 || nakshatra == 26) {
						if (nakshatraEnd < nextSunriseGap) {
							period = AppUtils.formatTime(nakshatraEnd) + " - " + res.getString(R.string.all_day_night);
						}
					}
					else if (nakshatra == 9 || nakshatra == 18 || nakshatra == 27) {
						period = res.getString(R.string.all_day_night);
					}
					else {
						period = AppUtils.formatTime(panchang.dayStart) + " - " + AppUtils.formatTime(nakshatraEnd);
					}

					// The period stays empty only for 8, 17 or 26 ending at or after next sunrise,
					// and then no card is added.
					if (!period.isEmpty()) {
						sb.append("<div class='card'><table class='alignedTable' style='font-size:1.1em' width='100%'>");
						String gandMoolName = res.getString(R.string.gand_mool);
						Panchang.appendAuspiciousRow(sb, gandMoolName, period, 2, res);
						sb.append("</table></div>");
					}
				}

				nakshatra = panchang.nakshatra;
				// Only nakshatras 22 to 27 reach this block; 24 and 25 fall to the final branch
				// and cover the whole day and night.
				if (nakshatra > 21) {
					if (nakshatra == 22) {
						// Start is the moment the moon reaches 300°, on the same local day scale
						// as the varjyam gaps.
						double panchakaStartJd = DayInfo.moonReaches(sunriseJd, 300.0);
						double panchakaStart = StringUtils.shiftedTime(location.utcOffset, 24.0, panchakaStartJd, day);
						// If the start falls after next sunrise, panchakPeriod stays empty and no card is
						// added.
						if (panchakaStart > nextSunriseGap) {
							suffix = "";
						} else {
							panchakPeriod = AppUtils.formatTime(panchakaStart) + " - " + res.getString(R.string.all_day_night);
							suffix = " ¹";
						}
					} else if (nakshatra == 23) {
						double panchakaStartJd = DayInfo.moonReaches(sunriseJd, 300.0);
						double panchakaStart = StringUtils.shiftedTime(location.utcOffset, 24.0, panchakaStartJd, day);
						// A start value above 2.0 shows the whole day and night; any other value
						// shows the period from that start.
						if (panchakaStart > 2.0) panchakPeriod = res.getString(R.string.all_day_night);
						else panchakPeriod = AppUtils.formatTime(panchakaStart) + " - " + res.getString(R.string.all_day_night);
						suffix = " ²";
					} else if (nakshatra == 27) {
						// An end after next sunrise means the whole day lies in nakshatra 27;
						// otherwise the period runs from sunrise to that end.
						if (nakshatraEnd > nextSunriseGap) panchakPeriod = res.getString(R.string.all_day_night);
						else panchakPeriod = AppUtils.formatTime(panchang.dayStart) + " - " + AppUtils.formatTime(nakshatraEnd);
						suffix = " ⁵";
					} else if (nakshatra == 26) {
						// Equality means the next-nakshatra start was clamped above, that is, no
						// valid start before next sunrise.
						if (nextNakshatraStartGap == nextSunriseGap)
							panchakPeriod = res.getString(R.string.all_day_night);
						else {
							panchakPeriod = AppUtils.formatTime(panchang.dayStart) + " - " + AppUtils.formatTime(AstroMath.adjustedTime(nextNakshatraStartGap, location));
						}
						suffix = " ⁴";
					} else {
						panchakPeriod = res.getString(R.string.all_day_night);
						suffix = " ³";
					}

					if (!panchakPeriod.isEmpty()) {
						// Overrides the suffix chosen above for 23 to 27, so 23 ends with " ¹";
						// only 22 keeps the suffix set in its own branch.
						switch (panchang.nakshatra) {
							case 23: suffix = " ¹"; break;
							case 24: suffix = " ²"; break;
							case 25: suffix = " ³"; break;
							case 26: suffix = " ⁴"; break;
							case 27: suffix = " ⁵"; break;
						}

						sb.append("<div class='card'>");
						sb.append("<table class='alignedTable' style='font-size:1.1em' width='100%'>");
						name = (res.getString(R.string.panchak)+suffix);
						Panchang.appendAuspiciousRow(sb, name, panchakPeriod, 2, res);
						sb.append("</table>");
						sb.append("</div>");
					}
				}

				sb.append("<div class='card'>")
					.append("<table class='alignedTable' width='100%'>")
					.append("<tr><th colspan='3'>").append(res.getString(R.string.lagna)).append("</th></tr>");
				// Keys run "lagna1", "lagna2" and so on, and the loop stops at the first missing
				// key, so a gap hides every later lagna.
				HashMap lagnaTimes = panchang.getLagnas();
				int i = 1;
				while (true) {
					String lagnaKey = "lagna" + i;
					if (!lagnaTimes.containsKey(lagnaKey)) break;
					TimeSpan lagna = (TimeSpan) lagnaTimes.get(lagnaKey);
					// lagna.index is 0-based, unlike sunriseRashi, so the image file number adds
					// one.
					int rashi = lagna.index;
					String anchor = "<a class='skyobject' href='searchsky://" + res.getStringArray(R.array.rasiSlugs)[rashi]
						+ "'> <img width='12px' src='file:///android_asset/zodiac/zodiac_" + (rashi + 1) + ".png'/>&nbsp;&nbsp;"
						+ res.getStringArray(R.array.rasiNames)[rashi] + "</a> ";
					Panchang.appendAuspiciousRow(sb, anchor, AppUtils.formatTime(lagna.start) + " - " + AppUtils.formatTime(lagna.end), 3, res);
					i = i + 1;
				}
				html = StringUtils.concat(html, sb.append("</table></div>")
					.append("<div class='card'>")
					.append("<small>").append(res.getString(R.string.calendar_note)).append("</small>")
					.append("</div>")
					.append("<br/><br/><br/>")
					.toString());
				// Only page 1 passes through postProcessHtml.
				html = AppUtils.postProcessHtml(requireContext(), html);
				break;

			case 2:
				panchang = this.getPanchang();
				res = getResources();

				sb = new StringBuffer();
				sb.append("<div class='card'><table width='100%'><tr><td colspan='3'> <b>")
					.append(res.getString(R.string.day_choghadiya))
					.append("</b><br></td></tr>");

				day = panchang.dayCount;
				weekday = (int)(day % 7L + 1L);
				sunrise = panchang.dayStart;
				sunset = panchang.dayEnd;
				double nextSunrise = AstroMath.adjustedTime(panchang.nextSunriseGap, panchang.location);
				// choghadiya must return at least 16 spans: 0–7 fill the day card and 8–15 the
				// night card, each named by its index into daySpanNames.
				timeSpans = panchang.muhurtaPeriods.choghadiya(weekday, sunrise, sunset, nextSunrise);
				for (i = 0; i < 8; i++) {
					String[] keys = res.getStringArray(R.array.daySpanNames);
					Panchang.appendAuspiciousRow(sb, keys[timeSpans[i].index], timeSpans[i].toString(), timeSpans[i].kind, res);
				}
				sb.append("</table></div>");

				sb.append("<div class='card'><table width='100%'>")
				.append("<tr><td colspan='3'> <b>").append(res.getString(R.string.night_choghadiya)).append("</b><br></td></tr>");

				for (i = 8; i < 16; i++) {
					String[] keys = res.getStringArray(R.array.daySpanNames);
					Panchang.appendAuspiciousRow(sb, keys[timeSpans[i].index], timeSpans[i].toString(), timeSpans[i].kind, res);
				}
				sb.append("</tr></table></div>");
				sb.append("<small>").append(res.getString(R.string.calendar_note)).append("</small>");
				sb.append("<br/><br/><br/>");
				html = StringUtils.concat(html, sb.toString());
				break;

			case 3:
				panchang = this.getPanchang();
				res = getResources();
				sb = new StringBuffer();
				sb.append("<div class='card'><table class='alignedTable' width='100%'><tr><th colspan='3'> <b>")
					.append(res.getString(R.string.day_hora))
					.append("</b><br></th></tr>");

				day = panchang.dayCount;
				weekday = (int)(day % 7L + 1L);
				sunrise = panchang.dayStart;
				sunset = panchang.dayEnd;
				nextSunrise = AstroMath.adjustedTime(panchang.nextSunriseGap, panchang.location);
				// hora must return at least 24 spans: 0–11 fill the day card and 12–23 the night
				// card, each linked by its index into the planet arrays.
				timeSpans = panchang.muhurtaPeriods.hora(weekday, sunrise, sunset, nextSunrise);
				for (i = 0; i < 12; i++) {
					String[] planetSlugs = res.getStringArray(R.array.planet_slugs);
					String[] planetNames = res.getStringArray(R.array.planet_names);
					int planetIndex = timeSpans[i].index;
					String linkStart = "<a class='skyobject' href='searchsky://" + planetSlugs[planetIndex] + "'>";
					String planetLink = planetNames[planetIndex];
					planetLink = (linkStart + planetLink) + "</a>";
					Panchang.appendAuspiciousRow(sb, planetLink, timeSpans[i].toString(), timeSpans[i].kind, res);
				}
				sb.append("</table></div>");

				sb.append("<div class='card'>")
					.append("<table class='alignedTable' width='100%'>")
					.append("<tr><th colspan='3'> <b>").append(res.getString(R.string.night_hora)).append("</b><br></th></tr>");
				for (i = 12; i < 24; i++) {
					String[] planetSlugs = res.getStringArray(R.array.planet_slugs);
					String[] planetNames = res.getStringArray(R.array.planet_names);
					int planetIndex = timeSpans[i].index;
					String linkStart = "<a class='skyobject' href='searchsky://" + planetSlugs[planetIndex] + "'>";
					String planetLink = planetNames[planetIndex];
					planetLink = (linkStart + planetLink) + "</a>";
					Panchang.appendAuspiciousRow(sb, planetLink, timeSpans[i].toString(), timeSpans[i].kind, res);
				}

				html = StringUtils.concat(html, sb.append("</tr></table></div>")
					.append("<small>").append(res.getString(R.string.calendar_note)).append("</small>")
					.append("<br/><br/><br/>")
					.toString());
				break;

			default:
				break;
		}

		// Closes the document for every index, including the default case, whose body stays empty.
		html = StringUtils.concat(html, "</body></html>");
		// With the asset base URL, any relative reference in the page resolves against the app
		// assets; the markup is passed as UTF-8 HTML text.
		webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
	}

}
