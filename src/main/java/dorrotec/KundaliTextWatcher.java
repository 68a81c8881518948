/*
 * One text watcher class serves several text fields, with mode choosing the behaviour and target
 * holding the object that mode works on. In mode 0 every edit reaches onTextChanged, which takes
 * the adapter from the KundaliManager target and runs a fresh filter over it with the whole
 * current text. The before and after callbacks only check their argument for null. The target must
 * already have its adapter set when the first edit arrives.
 */
package dorrotec;

import android.text.Editable;
import android.text.TextWatcher;

import com.calvano.hinducalendar.dorrotec.KundaliManager;

import kotlin.jvm.internal.Intrinsics;

/**
 * Mode 0 filters the KundaliManager list as text changes.
 */
public final class KundaliTextWatcher implements TextWatcher {
    /**
     * Chooses the branch in each callback; any value other than 0 falls to the default branches.
     */
    public final int mode;
    /**
     * Cast to the type the mode needs, so a wrong object fails with ClassCastException on the
     * first edit.
     */
    public final Object target;

    private final void ignoreChangeAfter(int start, int count, int after, CharSequence charSequence) {
    }

    private final void ignoreChangeBefore(int start, int before, int count, CharSequence charSequence) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (mode) {
            case 0: {
                // Throws NullPointerException naming the parameter s when the editable is null;
                // nothing else happens here.
                Intrinsics.checkNotNullParameter(editable, "s");
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        switch (mode) {
            case 0: {
                Intrinsics.checkNotNullParameter(charSequence, "s");
                return;
            }
            default:
                return;
        }
    }

    /**
     * mode 0 needs a KundaliManager as target.
     */
    public KundaliTextWatcher(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        switch (mode) {
            case 0: {
                Intrinsics.checkNotNullParameter(charSequence, "s");
                KundaliManager kundaliManager = (KundaliManager) target;
                KundaliAdapter kundaliAdapter = kundaliManager.adapter;
                if (kundaliAdapter != null) {
                    // A new KundaliFilter is built on every change, from the full current text.
                    new KundaliFilter(kundaliAdapter).filter(charSequence.toString());
                    return;
                } else {
                    // An adapter not yet assigned makes the edit fail with Kotlin's
                    // UninitializedPropertyAccessException naming adapter.
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    // Not reached, since the call above always throws; it only ends the branch.
                    throw null;
                }
            }
            // Other modes do all their work in afterTextChanged.
            default:
        }
    }
}
