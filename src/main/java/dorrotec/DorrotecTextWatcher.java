package dorrotec;

import android.text.Editable;
import android.text.TextWatcher;

import com.calvano.hinducalendar.dorrotec.DorrotecManager;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Mode 0 filters the DorrotecManager list as text changes. Any other mode updates a TextInputLayout
 * from the edited text.
 */
public final class DorrotecTextWatcher implements TextWatcher {
    public final int mode;
    public final Object target;

    private final void ignoreChangeAfter(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void ignoreChangeBefore(int i, int i2, int i3, CharSequence charSequence) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (mode) {
            case 0: {
                S3.g_2.e(editable, "s");
                return;
            }
            default: {
                // target must be a TextInputLayout in this mode, or the cast throws
                // ClassCastException.
                TextInputLayout textInputLayout = (TextInputLayout) target;
                textInputLayout.t(!textInputLayout.O0, false);
                if (textInputLayout.B) {
                    textInputLayout.n(editable);
                }
                if (textInputLayout.J_3) {
                    textInputLayout.u(editable);
                    return;
                }
                return;
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (mode) {
            case 0: {
                S3.g_2.e(charSequence, "s");
                return;
            }
            default:
                return;
        }
    }

    /**
     * mode decides what target must be: a DorrotecManager for 0, a TextInputLayout otherwise.
     */
    public DorrotecTextWatcher(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (mode) {
            case 0: {
                S3.g_2.e(charSequence, "s");
                DorrotecManager dorrotecManager = (DorrotecManager) target;
                DorrotecAdapter dorrotecAdapter = dorrotecManager.adapter;
                if (dorrotecAdapter != null) {
                    // A new DorrotecFilter is built on every change, from the full current text.
                    new DorrotecFilter(dorrotecAdapter).filter(charSequence.toString());
                    return;
                } else {
                    S3.g_2.h("adapter");
                    throw null;
                }
            }
            // Other modes do all their work in afterTextChanged.
            default:
        }
    }
}
