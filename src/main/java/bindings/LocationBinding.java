/*
 * Holds the views of the location dialog under a ScrollView root: an earth image in a card,
 * latitude and longitude each as a slider, an edit box and a label, a location autocomplete field
 * in a TextInputLayout, a manual switch, and a time-zone slider with a label but no edit box. The
 * constructor receives every view ready made and only stores it.
 */
package bindings;

import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calvano.hinducalendar.utils.EarthImageView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.TextInputLayout;

/** The views of the location dialog (layout location). */
public final class LocationBinding {
    public final ScrollView root;
    public final EarthImageView earthView;
    public final MaterialCardView globeCardView;
    public final SeekBar latSlider;
    public final EditText latTxt;
    public final TextView latitudeText;
    public final AutoCompleteTextView location;
    public final SeekBar lngSlider;
    public final EditText lngTxt;
    public final TextView lngText;
    public final MaterialSwitch manualSwitch;
    public final TextInputLayout textInputLayout;
    public final SeekBar tzSlider;
    public final TextView tzText;

    public LocationBinding(ScrollView root, EarthImageView earthView, MaterialCardView globeCardView,
            SeekBar latSlider, EditText latTxt, TextView latitudeText, AutoCompleteTextView location,
            SeekBar lngSlider, EditText lngTxt, TextView lngText, MaterialSwitch manualSwitch,
            TextInputLayout textInputLayout, SeekBar tzSlider, TextView tzText) {
        // No argument is checked for null, and the three SeekBars, like the EditTexts and
        // TextViews, share a type, so swapped arguments still compile.
        this.root = root;
        this.earthView = earthView;
        this.globeCardView = globeCardView;
        this.latSlider = latSlider;
        this.latTxt = latTxt;
        this.latitudeText = latitudeText;
        this.location = location;
        this.lngSlider = lngSlider;
        this.lngTxt = lngTxt;
        this.lngText = lngText;
        this.manualSwitch = manualSwitch;
        this.textInputLayout = textInputLayout;
        this.tzSlider = tzSlider;
        this.tzText = tzText;
    }
}
