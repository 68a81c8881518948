package switches;

import android.view.View;
import android.widget.CompoundButton;

import bindings.LocationBinding;

import com.calvano.hinducalendar.LocationFragment;

/** kind 1: the location dialog's "manual" switch shows or hides the latitude, longitude and time-zone fields. */
public final class SwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object target;

    public SwitchListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        LocationBinding binding = ((LocationFragment) target).binding;
        int visibility = checked ? View.VISIBLE : View.GONE;
        View[] fields = {binding.latitudeText, binding.latTxt, binding.latSlider, binding.lngText,
                binding.lngTxt, binding.lngSlider, binding.tzText, binding.tzSlider};
        for (View field : fields) {
            field.setVisibility(visibility);
        }
    }
}
