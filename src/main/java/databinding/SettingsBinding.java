/*
 * Bundles the settings screen's views into one object, so callers reach each view through a typed
 * field instead of a view lookup. Nothing here inflates a layout or finds views. The caller must
 * resolve every view and pass it to the constructor, which stores each one in a final field. After
 * construction the object never changes which views it points to, and it holds no other state.
 * root is the CoordinatorLayout passed first; the rest are Chips, Buttons, MaterialSwitches, a
 * Spinner, a TextView and an ExtendedFloatingActionButton.
 */
package databinding;

import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.chip.Chip;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.materialswitch.MaterialSwitch;

/** The views of the settings screen (layout settings). */
public final class SettingsBinding {
    public final CoordinatorLayout root;
    /**
     * amavasyantSwitch and purnimantSwitch are typed as Chip, not as a switch. The only
     * MaterialSwitch fields are dorrotecShortName and dorrotecOnlyGrah, so any checked state on
     * the first two comes through Chip.
     */
    public final Chip amavasyantSwitch;
    public final Button locateBtn;
    public final Button exportBtn;
    public final Button locationButton;
    public final Chip vikramKartak;
    public final Chip ayanamsaKp;
    public final Chip dorrotecEast;
    public final Chip dorrotecNorth;
    public final MaterialSwitch dorrotecShortName;
    public final MaterialSwitch dorrotecOnlyGrah;
    public final Chip dorrotecSouth;
    public final Chip ayanamsaAuto;
    public final Spinner settingsLanguage;
    public final TextView locationText;
    /**
     * latitudeText is typed Button rather than TextView, so a caller must pass a Button for it.
     */
    public final Button latitudeText;
    public final Chip purnimantSwitch;
    public final Chip ayanamsaLahiri;
    public final Button getCurrentLocationBtn;
    public final Chip shakahSamwat;
    /**
     * importBtn is an ExtendedFloatingActionButton, while exportBtn is a plain Button.
     */
    public final ExtendedFloatingActionButton importBtn;
    public final Chip ayanamsaTrueRaman;
    public final Chip themeDark;
    public final Chip themeLight;
    public final Chip themeSaffron;
    public final Chip themeAutomatic;
    public final Chip vikramSamwat;

    /**
     * Arguments are matched by position only, and many neighbours share a type (long runs of Chip
     * and of Button). Swapping two of them still compiles and silently binds the wrong view to a
     * field.
     */
    public SettingsBinding(CoordinatorLayout root, Chip amavasyantSwitch, Button locateBtn, Button
                exportBtn, Button locationButton, Chip vikramKartak, Chip ayanamsaKp, Chip
                dorrotecEast, Chip dorrotecNorth, MaterialSwitch dorrotecShortName, MaterialSwitch
                dorrotecOnlyGrah, Chip dorrotecSouth, Chip ayanamsaAuto, Spinner settingsLanguage,
                TextView locationText, Button latitudeText, Chip purnimantSwitch, Chip
                ayanamsaLahiri, Button getCurrentLocationBtn, Chip shakahSamwat,
                ExtendedFloatingActionButton importBtn, Chip ayanamsaTrueRaman, Chip themeDark, Chip
                themeLight, Chip themeSaffron, Chip themeAutomatic, Chip vikramSamwat) {
        this.root = root;
        this.amavasyantSwitch = amavasyantSwitch;
        this.locateBtn = locateBtn;
        this.exportBtn = exportBtn;
        this.locationButton = locationButton;
        this.vikramKartak = vikramKartak;
        this.ayanamsaKp = ayanamsaKp;
        this.dorrotecEast = dorrotecEast;
        this.dorrotecNorth = dorrotecNorth;
        this.dorrotecShortName = dorrotecShortName;
        this.dorrotecOnlyGrah = dorrotecOnlyGrah;
        this.dorrotecSouth = dorrotecSouth;
        this.ayanamsaAuto = ayanamsaAuto;
        this.settingsLanguage = settingsLanguage;
        this.locationText = locationText;
        this.latitudeText = latitudeText;
        this.purnimantSwitch = purnimantSwitch;
        this.ayanamsaLahiri = ayanamsaLahiri;
        this.getCurrentLocationBtn = getCurrentLocationBtn;
        this.shakahSamwat = shakahSamwat;
        this.importBtn = importBtn;
        this.ayanamsaTrueRaman = ayanamsaTrueRaman;
        this.themeDark = themeDark;
        this.themeLight = themeLight;
        this.themeSaffron = themeSaffron;
        this.themeAutomatic = themeAutomatic;
        this.vikramSamwat = vikramSamwat;
    }
}
