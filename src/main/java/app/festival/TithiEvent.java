/*
 * Models recurring tithis (amavasya, purnima, the two ekadashis, chaturthi and tithi 19,
 * sankashti) as lunar events whose type, calendar type and title resource are chosen from the
 * tithi number in the constructor. formatTitle then builds the displayed title from that type, and
 * resolveNameResId supplies the month-specific ekadashi names. Date computation and labels are
 * inherited from LunarEvent.
 */
package app.festival;

import android.content.res.Resources;

import com.calvano.hinducalendar.R;

public final class TithiEvent extends LunarEvent {

    /**
     * For purnima and amavasya the title is the month name plus tithiNames[14] or tithiNames[29],
     * the names of tithis 15 and 30, then the tithi word; other typed tithis append the tithi word
     * to their own title resource. With titleResId 0 the plain title field is returned.
     */
    @Override
    public final String formatTitle(final Resources res) {
        if (titleResId != 0) {
            if (type.equals("purnima")) {
                String[] monthNames = res.getStringArray(R.array.hinduMonthNames);
                String[] tithiNames = res.getStringArray(R.array.tithiNames);
                return monthNames[monthIndex] + " " +
                        tithiNames[14] + " " + res.getString(R.string.tithi);
            } else if (type.equals("amavasya")) {
                String[] monthNames = res.getStringArray(R.array.hinduMonthNames);
                String[] tithiNames = res.getStringArray(R.array.tithiNames);
                return monthNames[monthIndex] + " " +
                        tithiNames[29] + " " + res.getString(R.string.tithi);
            }
            else
                return res.getString(titleResId) + " " + res.getString(R.string.tithi);
        } else
            return title;
    }

    /**
     * Chooses an ekadashi name by month: tithi 15 and above (the dark-half 26) takes the first
     * string and lower tithis (11) the second. Example: month 3 gives devshayani for tithi 26 and
     * vaikunthaEkadashi for tithi 11. Any adhika event gets the adhika-month name, and a month
     * outside 0..11 falls back to the generic ekadashi.
     */
    public final int resolveNameResId(int hinduMonth, int tithi) {
        if (adhika)
            return R.string.adhikaMaaha;

        switch (hinduMonth) {
            case 0: return tithi >= 15 ? R.string.chaturdashiVadya : R.string.angarakChaturthi;
            case 1: return tithi >= 15 ? R.string.dattaJayanti : R.string.badiPunchami;
            case 2: return tithi >= 15 ? R.string.mauniAmavasya : R.string.tulaSankranti;
            case 3: return tithi >= 15 ? R.string.devshayani : R.string.vaikunthaEkadashi;
            case 4: return tithi >= 15 ? R.string.margasheersha : R.string.putradaEkadashi;
            case 5: return tithi >= 15 ? R.string.dhanusSankranti : R.string.parivartiniEkadashi;
            case 6: return tithi >= 15 ? R.string.vitthalEkadashi : R.string.ramaEkadashi;
            case 7: return tithi >= 15 ? R.string.ambyaEkadashi : R.string.badiAshtami;
            case 8: return tithi >= 15 ? R.string.hariBodhini : R.string.warkariPalakhi;
            case 9: return tithi >= 15 ? R.string.uttarayna : R.string.putradaEkadashi;
            case 10: return tithi >= 15 ? R.string.mauniEkadashi : R.string.shattilaEkadashi;
            case 11: return tithi >= 15 ? R.string.aamalkiEkadashi : R.string.kalbhairavAshtami;

        }
        return R.string.ekadashi;
    }

    /**
     * adhika and monthIndex are assigned before the switch because resolveNameResId reads adhika;
     * tithis not listed in the switch leave type null and titleResId 0.
     */
    public TithiEvent(int hinduMonthZeroIndexed, int tithi, boolean adhika) {
		this.adhika = adhika;
		this.monthIndex = hinduMonthZeroIndexed;
		this.tithi = tithi;
		switch (tithi) {
			case 30: // amavasya
				type = "amavasya";
				calendarType = 1;

				titleResId = R.string.amavasya;
				description = "";
				break;
			case 15: // purnima
				type = "purnima";
				calendarType = 1;

				titleResId = R.string.purnima;
				description = "";
				break;
			case 11: // ekadashi
				type = "ekadashi";
				calendarType = 1;
				titleResId = resolveNameResId(hinduMonthZeroIndexed,tithi);

				break;
			case 26: // ekadashi
				type = "ekadashi";
				calendarType = 1;
				titleResId = resolveNameResId(hinduMonthZeroIndexed,tithi);

				description = "";
				break;
			// Only month 5 is Ganesh Chaturthi, with that festival's title and description
			// resources; other months get the generic chaturthi title. Chaturthi and sankashti use
			// calendar type 4, the other tithis type 1.
			case 4: // chaturthi
				type = "vinayaka";
				calendarType = 4;
				if (hinduMonthZeroIndexed == 5) {
					titleResId = R.string.vinaykaGanesha;
					descriptionResId = R.string.vinaykaGaneshaDescription;
				}
                else
                    titleResId = R.string.chaturthi;
				break;
			case 19:
				type = "sankashti";
				calendarType = 4;
				titleResId = R.string.sankashtiAncient;
				break;
		}

	}
	
}
