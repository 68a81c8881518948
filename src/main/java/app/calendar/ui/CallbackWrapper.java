package app.calendar.ui;

import functions.Function1;

/**
 * Pairs a Function1 callback with a type code. The Dorrotec date picker uses type 1.
 */
public final class CallbackWrapper {
    public final Function1 callback;
    public final int type;

    public CallbackWrapper(int type, Function1 callback) {
        this.type = type;
        this.callback = callback;
    }
}
