package planets;

/** The nine grahas of a birth chart. */
public enum Graha {
    Sun, Moon, Mercury, Venus, Mars, Jupiter, Saturn, Rahu, Ketu
}
