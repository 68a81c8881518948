/*
 * Handles the result of a picker and returns Unit. For kind 0, it moves a Calendar held in a
 * shared Ref.ObjectRef to the picked day, keeps that Calendar's hour and minute, and shows the
 * formatted date on the form's date chip. Every other kind does nothing.
 */
package dorrotec;

import com.calvano.hinducalendar.dorrotec.CreateEditKundaliFragment;

import java.util.Calendar;
import java.util.TimeZone;

import binding.KundaliFormBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

// Kind 0 applies a picked date to the form.
public final class PickerResultHandler implements Function1 {
    /**
     * Chooses the branch in invoke. For kind 0, target must be a Ref.ObjectRef that holds a
     * Calendar and argument must be the CreateEditKundaliFragment, or the casts throw
     * ClassCastException.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    @Override
    public final Object invoke(Object selection) {
        switch (this.kind) {
            case 0: {
                // selection must be a Long of epoch milliseconds from the date picker selection.
                long millis = (Long) selection;
                Ref.ObjectRef holder = (Ref.ObjectRef) this.target;
                // keep the chosen time of day across the date change
                int hour = ((Calendar) holder.element).get(Calendar.HOUR_OF_DAY);
                // Before the hour and minute are put back, the selection is shifted back by the
                // default zone's raw offset. With a +5:30 offset, a selection at 00:00 UTC becomes
                // 00:00 local time on the same day, so the local date stays the day that was
                // picked.
                int minute = ((Calendar) holder.element).get(Calendar.MINUTE);
                ((Calendar) holder.element).setTimeInMillis(millis - TimeZone.getDefault().getRawOffset());
                ((Calendar) holder.element).set(Calendar.HOUR_OF_DAY, hour);
                ((Calendar) holder.element).set(Calendar.MINUTE, minute);
                CreateEditKundaliFragment fragment = (CreateEditKundaliFragment) this.argument;
                KundaliFormBinding binding = fragment.binding;
                // binding is a lateinit property, so reading it before it is assigned throws
                // UninitializedPropertyAccessException, and the throw after it is never reached.
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // The Calendar now holds the picked date and the old time of day, and the
                // fragment's dateFormat turns it into the chip text.
                String dateText = fragment.dateFormat.format(((Calendar) holder.element).getTime());
                binding.dateChip.setText(dateText);
                return Unit.INSTANCE;
            }
            default:
                return Unit.INSTANCE;
        }
    }

    public PickerResultHandler(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }
}
