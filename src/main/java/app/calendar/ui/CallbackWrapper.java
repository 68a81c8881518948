package app.calendar.ui;

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import kotlin.jvm.functions.Function1;

/**
 * Pairs a Function1 callback with a type code and hands it the date picker's selection. The
 * Kundali date picker uses type 1.
 */
public final class CallbackWrapper implements MaterialPickerOnPositiveButtonClickListener {
    public final Function1 callback;
    public final int type;

    public CallbackWrapper(int type, Function1 callback) {
        this.type = type;
        this.callback = callback;
    }

    @Override
    public void onPositiveButtonClick(Object selection) {
        callback.invoke(selection);
    }
}
