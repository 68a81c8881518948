/*
 * Static lookups from a zero-based rashi or nakshatra to an index into a name or points array.
 * Each method reads one table or switch. An index outside a table's range throws
 * ArrayIndexOutOfBoundsException.
 */
package calendar;

/**
 * Qualities of the moon's rashi (0 Mesha .. 11 Meena) and nakshatra (0 Ashwini .. 26 Revati) that
 * the match making and the printed kundali read. Results index the matching string arrays.
 */
public final class NakshatraTable {

    /** Varna rank, the higher the better: 0 Shudra, 1 Vaishya, 2 Kshatriya, 3 Brahmin. */
    private static final int[] VARNA = {2, 1, 0, 3, 2, 1, 0, 3, 2, 1, 0, 3};

    /** Lord of each rashi, in planet order: 0 Sun, 1 Moon, 2 Mercury, 3 Venus, 4 Mars, 5 Jupiter, 6 Saturn. */
    private static final int[] RASHI_LORD = {4, 3, 2, 1, 0, 2, 3, 4, 5, 6, 6, 5};

    /** Yoni: animal * 2, plus 1 for the female (animals in the order of kootnames_yoni). */
    private static final int[] YONI = {0, 2, 5, 6, 7, 9, 11, 4, 10, 12, 13, 14, 17, 19, 16, 18, 21, 20, 8,
            22, 24, 23, 27, 1, 26, 15, 3};

    /** Gana: 0 Deva, 1 Manushya, 2 Rakshasa. */
    private static final int[] GANA = {0, 1, 2, 1, 0, 1, 0, 0, 2, 2, 1, 1, 0, 2, 0, 2, 0, 2, 2, 1, 1, 0, 2,
            2, 1, 1, 0};

    /** Nadi: 0 Adi, 1 Madhya, 2 Antya, in a cycle of six nakshatras. */
    private static final int[] NADI = {0, 1, 2, 2, 1, 0};

    /** Paya: 0 gold, 1 silver, 2 copper, 3 iron. */
    private static final int[] PAYA = {0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 2, 2, 3, 3, 3, 3, 3,
            3, 3, 3, 0};

    private NakshatraTable() {
    }

    public static int varna(int rashi) {
        return VARNA[rashi];
    }

    /**
     * Vasya group: 0 Chatushpad, 1 Manav, 2 Jalchar, 3 Vanchar, 4 Keet. Dhanu and Makara change
     * group at their middle, so the rashi fraction (rashi plus the part of it passed) is needed.
     */
    public static int vasya(int rashi, double rashiFraction) {
        // rashiFraction − rashi is the part of the sign already passed. Dhanu (8) with 8.3 gives
        // 0.3, the first half, so group 1; 8.7 gives group 0.
        boolean firstHalf = rashiFraction - rashi < 0.5;
        switch (rashi) {
            case 0:
            case 1:
                return 0;
            case 3:
            case 11:
                return 2;
            case 4:
                return 3;
            case 7:
                return 4;
            case 8:
                return firstHalf ? 1 : 0;
            case 9:
                return firstHalf ? 0 : 2;
            default:
                // Every rashi not listed above (Mithuna, Kanya, Tula and Kumbha) falls here.
                return 1;
        }
    }

    public static int rashiLord(int rashi) {
        return RASHI_LORD[rashi];
    }

    public static int yoni(int nakshatra) {
        return YONI[nakshatra];
    }

    /** The animal of a yoni, the index of the yoni points table. */
    public static int yoniGroup(int yoni) {
        // Male and female of one animal share a group: yoni 4 and 5 both give 2.
        return yoni / 2;
    }

    public static int gana(int nakshatra) {
        return GANA[nakshatra];
    }

    public static int nadi(int nakshatra) {
        // The six-value cycle repeats over the 27 nakshatras: nakshatra 7 reads NADI[1], which is
        // 1.
        return NADI[nakshatra % 6];
    }

    public static int payaOfNakshatra(int nakshatra) {
        return PAYA[nakshatra];
    }
}
