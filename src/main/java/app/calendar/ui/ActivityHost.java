package app.calendar.ui;

/**
 * Implemented by the activity that hosts the screens (MainActivity); screens cast their activity to it.
 */
public interface ActivityHost {
}
