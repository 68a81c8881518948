package theme;

/**
 * One-entry array, so index 0 is its only valid index.
 */
public abstract class ThemeAttrs {
    // Attribute resource ids of a styleable.
    public static final int[] attrs = {2130968990};
}
