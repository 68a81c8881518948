/*
 * One checked-change listener serves two switches, chosen by kind, with target holding the screen
 * it acts on. Kind 2 saves the choice in the HinduCalendar preferences and then asks the parent
 * kundali screen to rebuild its tabs. Every other kind shows or hides the manual coordinate fields
 * of the location screen.
 */
package switches;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import bindings.LocationBinding;

import com.calvano.hinducalendar.KundaliFragment;
import com.calvano.hinducalendar.LocationFragment;
import com.calvano.hinducalendar.dorrotec.KundaliBottomSheet;

/**
 * kind 1: the location dialog's "manual" switch shows or hides the latitude, longitude and time-zone fields.
 * kind 2: the kundali options sheet's switch stores "dorrotec_show_time_buttons" and the chart screen shows or
 * hides its step buttons.
 */
public final class SwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object target;

    public SwitchListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (kind == 2) {
            KundaliBottomSheet sheet = (KundaliBottomSheet) target;
            // apply updates the in-memory preferences at once and writes to disk later, so
            // refreshTabs below already reads the new value.
            sheet.requireContext().getSharedPreferences("HinduCalendar", Context.MODE_PRIVATE).edit()
                    .putBoolean("dorrotec_show_time_buttons", checked).apply();
            ((KundaliFragment) sheet.getParentFragment()).refreshTabs();
            return;
        }
        LocationBinding binding = ((LocationFragment) target).binding;
        // GONE also frees the fields' space in the layout.
        int visibility = checked ? View.VISIBLE : View.GONE;
        View[] fields = {binding.latitudeText, binding.latTxt, binding.latSlider, binding.lngText,
                binding.lngTxt, binding.lngSlider, binding.tzText, binding.tzSlider};
        for (View field : fields) {
            field.setVisibility(visibility);
        }
    }
}
