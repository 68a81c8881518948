/*
 * Represents a festival fixed by a Hindu lunar month and tithi, and turns it into a Gregorian date
 * and a localized label. LUNAR_EVENTS holds the built-in festivals. computeDate asks DayInfo for
 * the fixed day of the month and tithi in the requested year, moves to the next year if that day
 * has already passed, and stores the result in cachedDate, which getDate returns. formatLabel
 * names the month by the scheme read from shared preferences. matchesDate and dateForYear reuse
 * the same DayInfo lookup without touching cachedDate.
 */
package app.festival;

import util.StringUtils;

import calendar.DayInfo;
import calendar.GeoLocation;
import calendar.GregorianDate;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.Log;

import com.calvano.hinducalendar.R;

import java.time.DateTimeException;
import java.time.LocalDate;

import text.HtmlBuilder;

public class LunarEvent extends FestivalEvent {

    /**
     * Each entry is title, English description, 0-based month index, tithi (below 16 is the bright
     * half, 16 and up the dark half), title and description string resources, and the calendar
     * type passed to DayInfo. For example, Rama Navami is month 0, tithi 9, and Krishna
     * Janmaashtami is month 4, tithi 23. The array is static and computeDate writes cachedDate on
     * these shared objects, so every caller sees the date stored by the last computeDate call on
     * an entry, whoever made it.
     */
    public static final LunarEvent[] LUNAR_EVENTS = {
            new LunarEvent("Gudi Padwa  / Ugadi ",
                    "Gudi Padwa is celebrated on the first day of the Chaitra month, and is celebrated as New Year's Day by Marathis and the Konkanis. According to the Brahma Purana, this is the day on which Brahma created the world. Ugadi (meaning the start of an era in Telugu and Kannada) is the New Year's Day for the Kannadigas and Telugus.",
                    0, 1, R.string.newYear, R.string.newYearDescription,
                    2),
            new LunarEvent("Rama Navami",
                    "Rama Navami is the celebration of the birth of Rama.", // description
                    0, 9, R.string.ramNavami, // title resource id
                    R.string.ramNavamiDescription, // description resource id
                    2), // calendar type
            new LunarEvent("Mahavir Jayanti",
                    "In Jainism, Mahavir Jayanti, also known as Mahavir Janma Kalyanak, is the most important religious holiday. It celebrates the birth of Mahavira, the last Tirthankara.", // description
                    0, 13, R.string.mahaviraJanma, // title resource id
                    R.string.mahaviraJanmaDescription, // description resource id
                    1), // calendar type

            new LunarEvent("Hanumana Jayanti",
                    "Hanuman Jayanti is celebrated to commemorate the birth of Hanuman.", // description
                    0, 15, R.string.hanuman, // title resource id
                    R.string.hanumanDescription, // description resource id
                    2), // calendar type
            new LunarEvent("Akshaya Tritiya (Akha Teej)",
                    "Akshaya Tritiya, also known as Akha Teej, falls on the third tithi of the bright half of Vaishakha and is held auspicious for new beginnings.", // description
                    1, 3, R.string.akshayaTritiya, // title resource id
                    R.string.akshayaTritiyaDescription, // description resource id
                    2), // calendar type
            new LunarEvent("Budhdha Purnima",
                    "Buddha Purnima, which falls on the full moon night in the month of Vaisakha, commemorates the birth anniversary of Lord Buddha, founder of Buddhism.", // description
                    1, 15, R.string.budhdhaPurnima, // title resource id
                    R.string.budhdhaPurnimaDescription, // description resource id
                    2), // calendar type

            new LunarEvent("Vat Purnima",
                    "Vat Purnima is observed in Maharashtra. Women pray for the prosperity of their husbands by tying threads around a banyan tree.", // description
                    2, 15, R.string.vatPornima, // title resource id
                    R.string.vatPornimaDescription, // description resource id
                    5), // calendar type
            new LunarEvent("Guru Purnima",
                    "Guru Purnima is the day devotees offer puja (worship) to their Guru. This was also the day when Vyasa, author of the Mahabharata was born.", // description
                    3, 15, R.string.guruPornima, // title resource id
                    R.string.guruPornimaDescription, // description resource id
                    2), // calendar type

            new LunarEvent("Raksha Bandhan",
                    "Raksha Bandhan is a festival celebrated mainly in northern Indian states. Rakhi is a special occasion to celebrate the chaste bond of love between a brother and a sister.", // description
                    4, 15, R.string.rakshaBandhan, // title resource id
                    R.string.rakshaBandhanDescription, // description resource id
                    2), // calendar type

            new LunarEvent("Krishna Janmaashtami",
                    "Krishna Janmaashtami is the Hindu festival celebrating the birth of Krishna. It is actually called as Krishna Jayanthi. The date falls not only on the eight day of the waning moon, but always on Rohini Nakshatra.", // description
                    4, 23, R.string.krishnaJanmaashtami, // title resource id
                    R.string.janmaashtamiDescription, // description resource id
                    2), // calendar type

            new LunarEvent("Ganesh Chaturthi",
                    "Ganesh Chaturthi is the celebration of the birth of Ganesh.", // description
                    5, 4, R.string.vinaykaGanesha, // title resource id
                    R.string.vinaykaGaneshaDescription, // description resource id
                    2), // calendar type

            new LunarEvent(
                    "Mahanavami",
                    "Navarathri is the Hindu festival of worship and dance. In Sanskrit the term literally means nine nights. During this festival the forms of Shakti are worshiped.", // description
                    6, 9, R.string.navratri, // title resource id
                    R.string.navratriDescription, // description resource id
                    2), // calendar type
            new LunarEvent(
                    "Vijayadashami",
                    "Vijayadashami is the Hindu celebration of good over evil.", // description
                    6, 10, R.string.dussera, // title resource id
                    R.string.dusseraDescription, // description resource id
                    5), // calendar type
            new LunarEvent(
                    "Dhanteras",
                    "This day is regarded as the Jayanti (Birth Anniversary) of God Dhanvantari, the Physician of Gods, who came out during Samudra manthan, the churning of the great ocean by the gods and the demons.", // description
                    6, 28, R.string.dhanteras, // title resource id
                    R.string.dhanterasDescription, // description resource id
                    2), // calendar type
            new LunarEvent(
                    "Narak Chaturdashi",
                    "This festival is observed to commemorate the victory of Lord Krishna over the demon king, Narkasur.", // description
                    6, 29, R.string.narkaChaturdashi, // title resource id
                    R.string.narkaChaturdashiDescription, // description resource id
                    2), // calendar type
            new LunarEvent(
                    "Deepavali",
                    "Deepavali which means row of lights/lamps is called Diwali in North India, Deepa means lamp and in Hindi a lamp is mostly called a Diya or Di. The festival is celebrated on the occasion of Lord Krishna and his wife Satyabhama killing a demon Narakasura. Another story says the festival is celebrated for the return of Rama andSita to the kingdom Ayodhya after fourteen years of exile.", // description
                    6, 30, R.string.dipavali, // title resource id
                    R.string.dipavaliDescription, // description resource id
                    2), // calendar type
            new LunarEvent(
                    "Bhaidooj",
                    "Bhaidooj, also referred to as Bhaubeej, is the ceremony performed by Hindus, generally, on the second day of Deepavali. It is celebrated among brothers and sisters and is similar to Raksha Bandhan, except there is no tying of rakhi involved.", // description
                    7, 2, R.string.bhaidooj, // title resource id
                    R.string.bhaidoojDescription, // description resource id
                    2), // calendar type
            new LunarEvent(
                    "Chhath",
                    "Chhath is unique to Bihar and Terai, but is also celebrated elsewhere. It is a festival dedicated to the Sun God for bestowing the bounties of life and fulfilling wishes.", // description
                    7, 6, R.string.chhatth, // title resource id
                    R.string.chhatthDescription, // description resource id
                    2), // calendar type

            new LunarEvent(
                    "Kartik Purnima",
                    "A unique festival is celebrated in Varanasi this day which is called Dev Devali. The Kartik Purnima festival also coincides with the Jain light festival and Guru Nanak Jayanti", // description
                    7, 15, R.string.kartikPurnima, // title resource id
                    R.string.kartikPurnimaDescription, // description resource id
                    2), // calendar type

            new LunarEvent(
                    "Vasant Panchami",
                    "Vasant Panchami (also called Saraswati Puja by Bengalis and Biharis) is celebrated for the blessing of Saraswati,goddess of wisdom and the arts.", // description
                    10, 5, R.string.vasantPanchami, // title resource id
                    R.string.vasantPanchamiDescription, // description resource id
                    2), // calendar type

            new LunarEvent(
                    "Maha Shivaratri",
                    "Maha Shivaratri is the great night of Shiva, followers of Shiva observe religious fasting and the offering of Bael(Bilva) leaves to the Shiva.", // description
                    10, 28, R.string.mahaShivratri, // title resource id
                    R.string.mahaShivratriDescription, // description resource id
                    2), // calendar type
            new LunarEvent(
                    "Holi (Color)",
                    "Holi or Phagwah is a popular spring festival. Holi commemorates the slaying of the demoness Holika by LordVishnu's devotee Prahlad. Thus, the festival's name is derived from the Sanskrit words Holika Dahanam, which literally mean Holika's slaying", // description
                    11, 16, R.string.holi, // title resource id
                    R.string.holiDescription, // description resource id
                    3) }; // calendar type

    /**
     * Null until computeDate runs; getDate just returns it, so a caller must compute before
     * reading or it gets null or a date from an earlier request.
     */
    public LocalDate cachedDate = null;
    public long lastUpdatedMillis;

    @Override
    public final LocalDate getDate() {
        return cachedDate;
    }

    /**
     * Passed unchanged to DayInfo when resolving the event's day; the table uses 1, 2, 3 and 5,
     * and the no-arg constructor defaults it to 1.
     */
    public int calendarType;
    /**
     * Tithi number starting at 1: formatLabel indexes tithiNames with tithi - 1, so 0 or a value
     * past the array's end throws there.
     */
    public int tithi;

    // Hindu month, 0-indexed
    public int monthIndex;

    // Is it on main tithi or adhika tithi
    public boolean adhika = false;

    /**
     * Only calendarType gets a value here; type, title, month and tithi are left for a subclass
     * such as TithiEvent to fill in.
     */
    public LunarEvent() {
        super();
        calendarType = 1;
    }

    /**
     * Every event built this way has type event_lunar and adhika false; resource ids may be 0, in
     * which case formatTitle falls back to name.
     */
    public LunarEvent(String name, String description, int monthIndex,
                       int tithi, int titleResId, int descriptionResId, int calendarType) {
        super();
        this.type = "event_lunar";
        this.title = name;
        this.description = description;
        this.monthIndex = monthIndex;
        this.tithi = tithi;
        this.titleResId = titleResId;
        this.descriptionResId = descriptionResId;

        this.calendarType = calendarType;
    }

    /**
     * Builds a "tithi, paksha, month" label in one of two month-naming schemes, chosen by the
     * user's stored preference.
     */
    @Override
    public final String formatLabel(Context ctx) {

        // If the "amavasyant" key is missing, the amavasyant scheme is used.
        SharedPreferences settings = ctx.getSharedPreferences(
                "HinduCalendar", Context.MODE_PRIVATE);

        boolean amavasyant = settings.getBoolean(
                "amavasyant", true);

        Resources res = ctx.getResources();

        // Amavasyant scheme: both halves of the month are labeled with monthIndex itself. Example:
        // tithi 23 in month 4 gives tithiNames[22], the krishna paksha word and monthNames[4].
        if (amavasyant) {
            StringBuilder sb = new StringBuilder();
            String[] tithiNames = res.getStringArray(R.array.tithiNames);

            String partOfMonth;
            if (tithi < 16)
                partOfMonth = res.getString(R.string.shukla_paksha);
            else
                partOfMonth = res.getString(R.string.krishna_paksha);

            // The tithi name, its half of the month and the paksha word come first; the month part
            // is appended after it.
            sb.append(tithiNames[tithi - 1]).append(", ").append(partOfMonth)
                    .append(" ").append(res.getString(R.string.paksha));

            String[] monthNames = res.getStringArray(R.array.hinduMonthNames);
            // Adhika events get the adhika word between the comma and the month name; other events
            // get only the comma and a space.
            if (adhika)
                sb.append(", ").append(res.getString(R.string.adhika)).append(" ");
            else
                sb.append(", ");

            // monthIndex must lie inside hinduMonthNames here, since this branch has no range
            // check.
            sb.append(monthNames[monthIndex]).append(" ").append(res.getString(R.string.maaha));
            return sb.toString();
        } else {
            String pakshaName;
            int month = monthIndex;
            // Example: Krishna Janmaashtami (month 4, tithi 23) is labeled with monthNames[5], and
            // Holi (month 11, tithi 16) wraps through % 12 to monthNames[0]; bright-half tithis
            // keep monthIndex.
            if (tithi < 16) {
                pakshaName = res.getString(R.string.shukla_paksha);
            } else {
                // in the purnimant scheme the krishna paksha belongs to the following month
                month = (monthIndex + 1) % 12;
                pakshaName = res.getString(R.string.krishna_paksha);
            }

            String[] tithiNames = res.getStringArray(R.array.tithiNames);

            StringBuilder sb = new StringBuilder();
            sb.append(tithiNames[tithi - 1]).append(", ").append(pakshaName)
                    .append(" ").append(res.getString(R.string.paksha));
            // The rest of this branch builds the label through StringUtils and HtmlBuilder rather
            // than the StringBuilder used by the amavasyant branch.
            String label = StringUtils.concat(sb.toString(), ", ");
            // Guards the month lookup: if the computed month is outside 0..11, the label keeps
            // only the tithi and paksha part before the suffix.
            if (month >= 0 && month < 12) {
                String[] monthNames = res.getStringArray(R.array.hinduMonthNames);
                if (adhika) {
                    label = HtmlBuilder.builder(label).append(res.getString(R.string.adhika)).append(" ")
                            .append(monthNames[month]).toString();
                } else
                    label = HtmlBuilder.builder(label).append(monthNames[month]).toString();
            }

            // The purnimant branch ends with its own month word resource instead of the plain one
            // appended in the amavasyant branch.
            return HtmlBuilder.builderOf(label, " ").append(res.getString(R.string.purnimantMaaha)).toString();
        }

    }

    /**
     * Finds the next date of this event on or after reqMonth at the given location, stores it in
     * cachedDate and returns it.
     */
    @Override
    public final LocalDate computeDate(LocalDate reqMonth, GeoLocation geo) {

        // reqMonthDay supplies both the year used for the lookup and the day number of the
        // requested date for the comparison below.
        DayInfo reqMonthDay = new DayInfo(reqMonth, geo);
        // Resolves this event's month, adhika flag and tithi to a day number within that same
        // year, using the event's calendar type.
        DayInfo eventDayInfo = new DayInfo(
                reqMonthDay.year, monthIndex, adhika, tithi, geo, calendarType);
        GregorianDate eventGreg = new GregorianDate(eventDayInfo.dayCount);

        // If this year's occurrence is earlier than the requested day, the lookup is repeated for
        // the following year, so a result equal to the requested day is kept. Example: asking from
        // a date after this year's Holi yields next year's Holi.
        if (eventGreg.dayNumber() < reqMonthDay.dayCount) {
            eventDayInfo = new DayInfo(1L + reqMonthDay.year, monthIndex, adhika,
                    tithi, geo, calendarType);
            eventGreg = new GregorianDate(eventDayInfo.dayCount);
        }
        // A date LocalDate cannot represent is replaced by today, so the method returns a non-null
        // date and cachedDate is overwritten either way.
        try {
            cachedDate = LocalDate.of((int) eventGreg.year,
                    eventGreg.month, eventGreg.day);
        } catch (DateTimeException e) {
            Log.d("", "");
            cachedDate = LocalDate.now();
        }
        return cachedDate;
    }

    /**
     * Returns the stored type field, which TithiEvent replaces with values such as purnima or
     * ekadashi.
     */
    @Override
    public final String getType() {
        return type;
    }

    /**
     * Non-adhika events always match; an adhika event matches only when its day
     * in the year of the given date falls in an adhika month.
     */
    public final boolean matchesDate(LocalDate reqMonth, GeoLocation geo) {
        if (!adhika)
            return true;

        // Only the year is taken from the requested date; month, tithi and calendar type come from
        // this event.
        DayInfo reqMonthDayInfo = new DayInfo(reqMonth, geo);
        DayInfo dayInfo = new DayInfo(reqMonthDayInfo.year, monthIndex,
                adhika, tithi, geo, calendarType);
        // The DayInfo is rebuilt from the fixed day so that adhikMaas comes from the calendar at
        // that day, not from the flag passed in.
        DayInfo sunriseDayInfo = new DayInfo(dayInfo.dayCount, geo);
        // True only when the calendar at that day reports an adhika month, which is how an adhika
        // event is hidden in years without one.
        return sunriseDayInfo.adhikMaas;
    }

    /**
     * Returns the date of the event in the given year.
     */
    public final LocalDate dateForYear(int year, GeoLocation geo) {
        // Unlike computeDate, the given year is passed straight to DayInfo with no move to the
        // next year, cachedDate is neither read nor written, and a DateTimeException from
        // LocalDate.of reaches the caller.
        DayInfo dayInfo = new DayInfo(year, monthIndex, adhika, tithi, geo,
                calendarType);
        GregorianDate eventGreg = new GregorianDate(dayInfo.dayCount);
        return LocalDate.of((int) eventGreg.year, eventGreg.month, eventGreg.day);
    }
}
