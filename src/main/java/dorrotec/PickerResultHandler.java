package dorrotec;

import com.calvano.hinducalendar.dorrotec.CreateEditDorrotecFragment;
import com.google.android.material.chip.Chip;

import java.util.Calendar;
import java.util.TimeZone;

import databinding.HinduTimeBinding;

// Kind 0 applies a picked date to the form; any other kind removes a posted callback.
public final class PickerResultHandler implements R3.l_2 {
    public final int kind;
    public final Object target;
    public final Object argument;

    @Override
    public final Object g(Object obj) {
        switch (this.kind) {
            case 0: {
                // obj must be a Long of epoch milliseconds from the date picker selection.
                long longValue = (Long) obj;
                S3.j_2 holder = (S3.j_2) this.target;
                // keep the chosen time of day across the date change
                int hour = ((Calendar) holder.r).get(11);
                int minute = ((Calendar) holder.r).get(12);
                ((Calendar) holder.r).setTimeInMillis(longValue - TimeZone.getDefault().getRawOffset());
                Calendar calendar = (Calendar) holder.r;
                // Hour and minute are set after the shift, so the shift only decides which day is
                // kept.
                calendar.set(11, hour);
                ((Calendar) holder.r).set(12, minute);
                CreateEditDorrotecFragment fragment = (CreateEditDorrotecFragment) this.argument;
                HinduTimeBinding binding = fragment.binding;
                if (binding == null) {
                    S3.g_2.h("binding");
                    throw null;
                }
                // The chip shows the updated date in the fragment's dateFormat.
                String format = fragment.dateFormat.format(((Calendar) holder.r).getTime());
                Chip chip = (Chip) binding.dateChip;
                chip.setText(format);
                return F3.j_2.a;
            }
            default: {
                Throwable cause = (Throwable) obj;
                ((c4.c_2) this.target).t.removeCallbacks((g3.a_2) this.argument);
                return F3.j_2.a;
            }
        }
    }

    public PickerResultHandler(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }
}
