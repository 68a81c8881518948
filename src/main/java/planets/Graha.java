package planets;

/**
 * The nine grahas of a kundali, in the order of the planet name arrays.
 */
public enum Graha {
    Sun, Moon, Mercury, Venus, Mars, Jupiter, Saturn, Rahu, Ketu
}
