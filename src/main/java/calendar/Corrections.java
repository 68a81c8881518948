package calendar;

public abstract class Corrections {
    public static final double[] coefficients;

    static {
        // Entries after the first are arcsecond values converted to degrees. The first entry is
        // zero.
        coefficients = new double[]{0.0d, AstroMath.dmsToDegrees(0.0d, 0.0d, -46.815d), AstroMath.dmsToDegrees(0.0d, 0.0d, -5.9E-4d), AstroMath.dmsToDegrees(0.0d, 0.0d, 0.001813d)};
    }
}
