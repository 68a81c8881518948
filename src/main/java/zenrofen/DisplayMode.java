/*
 * Enumerates the four dial overlays; declaration order fixes each ordinal.
 */
package zenrofen;

/**
 * What HinduClockView draws over its dial: clock hands, 24-hour ticks, or labelled periods.
 */
public enum DisplayMode {
    CLOCK, WESTERN_TIME, MUHURT, LAGNA
}
