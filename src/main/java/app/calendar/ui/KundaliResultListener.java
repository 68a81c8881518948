/*
 * Applies results that dialogs send back to KundaliFragment, with one request key for each kind.
 * Kind 0 takes "choose_location", kind 1 takes "open_dorrotec", kind 2 takes "share_dorrotec" and
 * any other kind takes "print_dorrotec". The location result replaces the fragment's location and
 * refreshes its tabs. The three chart results each build a Kundali from the bundle's "dorrotec"
 * string, show an ad through MainActivity and display the chart. After that, kind 2 also shares it
 * and the default kind prints it.
 */
package app.calendar.ui;

import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.calvano.hinducalendar.KundaliFragment;
import com.zalmebex.hinducalendar.MainActivity;
import com.zalmebex.hinducalendar.R;

import binding.KundaliBinding;
import kotlin.jvm.internal.Intrinsics;
import calendar.GeoLocation;
import dorrotec.Kundali;

/**
 * Handles fragment results. Each kind acts on one request key and ignores all others.
 */
public final class KundaliResultListener implements androidx.fragment.app.FragmentResultListener {
    /**
     * Chooses which request key this listener answers, and any value outside 0 to 2 acts on
     * "print_dorrotec".
     */
    public final int kind;
    /**
     * The fragment whose location or displayed chart each result updates.
     */
    public final KundaliFragment fragment;

    public KundaliResultListener(KundaliFragment kundaliFragment, int kind) {
        this.kind = kind;
        this.fragment = kundaliFragment;
    }

    @Override
    public final void onFragmentResult(String requestKey, Bundle bundle) {
        switch (this.kind) {
            case 0:
                // A null key fails this check before it is compared with any key.
                Intrinsics.checkNotNullParameter(requestKey, "requestKey");
                if (requestKey.equals("choose_location")) {
                    // Missing keys read as 0.0, the Bundle.getFloat default.
                    float latitude = bundle.getFloat("latitude");
                    float longitude = bundle.getFloat("longitude");
                    float timezone = bundle.getFloat("timezone");
                    KundaliFragment kundaliFragment = this.fragment;
                    // The floats are joined as written, so latitude 28.6, longitude 77.2 and
                    // timezone 5.5 show "Updating Location + 28.6 77.2, timezone: GMT5.5".
                    Toast.makeText(kundaliFragment.getContext(), "Updating Location + " + latitude + ' ' + longitude + ", timezone: GMT" + timezone, Toast.LENGTH_SHORT).show();
                    String locationName = bundle.getString("location_name");
                    kundaliFragment.locationName = locationName;
                    // A null or empty name is stored as "Unnamed", so GeoLocation always gets a
                    // name.
                    if (locationName == null || locationName.equals("")) {
                        kundaliFragment.locationName = "Unnamed";
                    }
                    // The timezone goes in as the float read above, so a half-hour offset such as
                    // 5.5 keeps its fraction.
                    kundaliFragment.location = new GeoLocation(kundaliFragment.locationName, latitude, longitude, timezone);
                    // Runs after the new GeoLocation is stored, so anything it reads sees the new
                    // place.
                    kundaliFragment.refreshTabs();
                    return;
                }
                // Any other key is ignored and the fragment is left unchanged.
                return;
            case 1:
                Intrinsics.checkNotNullParameter(requestKey, "requestKey");
                if (requestKey.equals("open_dorrotec")) {
                    KundaliFragment kundaliFragment = this.fragment;
                    Animation loadAnimation = AnimationUtils.loadAnimation(kundaliFragment.requireContext(), R.anim.item_animation_fade_in);
                    KundaliBinding kundaliBinding = kundaliFragment.binding;
                    if (kundaliBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // The fade starts on the pager before the new chart is built and displayed.
                    kundaliBinding.viewPager.startAnimation(loadAnimation);
                    // The chart is rebuilt from the "dorrotec" string. The host activity must be
                    // MainActivity, or the cast below throws, and an ad is shown before the chart.
                    Kundali kundali = new Kundali(bundle.getString("dorrotec"));
                    ((MainActivity) kundaliFragment.requireActivity()).showAd();
                    kundaliFragment.displayKundali(kundali);
                    return;
                }
                return;
            case 2:
                Intrinsics.checkNotNullParameter(requestKey, "requestKey");
                if (requestKey.equals("share_dorrotec")) {
                    // If the bundle has no "dorrotec" entry, getString returns null and that null
                    // is passed to Kundali.
                    Kundali kundali = new Kundali(bundle.getString("dorrotec"));
                    KundaliFragment kundaliFragment = this.fragment;
                    ((MainActivity) kundaliFragment.requireActivity()).showAd();
                    // The host is cast to MainActivity for the ad exactly as in kind 1, so any
                    // other host activity throws before the chart is displayed or shared.
                    kundaliFragment.displayKundali(kundali);
                    // The chart is displayed before it is shared.
                    kundaliFragment.shareKundali(kundali);
                    return;
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(requestKey, "requestKey");
                if (requestKey.equals("print_dorrotec")) {
                    // Built from the same bundle key as the open and share results, so all three
                    // read one payload format.
                    Kundali kundali = new Kundali(bundle.getString("dorrotec"));
                    KundaliFragment kundaliFragment = this.fragment;
                    ((MainActivity) kundaliFragment.requireActivity()).showAd();
                    kundaliFragment.displayKundali(kundali);
                    // The chart is displayed before it is printed.
                    kundaliFragment.printKundali(kundali);
                    return;
                }
                return;
        }
    }
}
