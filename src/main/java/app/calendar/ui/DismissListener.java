/*
 * Callback the tithi dialog runs after saving, just before it dismisses itself.
 */
package app.calendar.ui;

public interface DismissListener {
    void onDismiss();
}
