package app.calendar.ui;

import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.calvano.hinducalendar.DorrotecFragment;
import com.zalmebex.hinducalendar.MainActivity;
import com.zalmebex.hinducalendar.R;

import binding.KundaliBinding;
import kotlin.jvm.internal.Intrinsics;
import calendar.GeoLocation;
import dorrotec.Dorrotec;

/**
 * Handles fragment results. Each kind acts on one request key and ignores all others.
 */
public final class DorrotecResultListener implements androidx.fragment.app.FragmentResultListener {
    public final int kind;
    public final DorrotecFragment fragment;

    public DorrotecResultListener(DorrotecFragment dorrotecFragment, int kind) {
        this.kind = kind;
        this.fragment = dorrotecFragment;
    }

    @Override
    public final void onFragmentResult(String requestKey, Bundle bundle) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(requestKey, "requestKey");
                if (requestKey.equals("choose_location")) {
                    // Missing keys read as 0.0, the Bundle.getFloat default.
                    float latitude = bundle.getFloat("latitude");
                    float longitude = bundle.getFloat("longitude");
                    float timezone = bundle.getFloat("timezone");
                    DorrotecFragment dorrotecFragment = this.fragment;
                    Toast.makeText(dorrotecFragment.getContext(), "Updating Location + " + latitude + ' ' + longitude + ", timezone: GMT" + timezone, Toast.LENGTH_SHORT).show();
                    String locationName = bundle.getString("location_name");
                    dorrotecFragment.locationName = locationName;
                    // A null or empty name is stored as "Unnamed", so GeoLocation always gets a
                    // name.
                    if (locationName == null || locationName.equals("")) {
                        dorrotecFragment.locationName = "Unnamed";
                    }
                    dorrotecFragment.location = new GeoLocation(dorrotecFragment.locationName, latitude, longitude, timezone);
                    dorrotecFragment.refreshTabs();
                    return;
                }
                return;
            case 1:
                Intrinsics.checkNotNullParameter(requestKey, "requestKey");
                if (requestKey.equals("open_dorrotec")) {
                    DorrotecFragment dorrotecFragment2 = this.fragment;
                    Animation loadAnimation = AnimationUtils.loadAnimation(dorrotecFragment2.requireContext(), R.anim.item_animation_fade_in);
                    KundaliBinding dorrotecBinding = dorrotecFragment2.binding;
                    if (dorrotecBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    dorrotecBinding.viewPager.startAnimation(loadAnimation);
                    // The chart is rebuilt from the "dorrotec" string. The host activity must be
                    // MainActivity, or the cast below throws, and an ad is shown before the chart.
                    Dorrotec dorrotec = new Dorrotec(bundle.getString("dorrotec"));
                    ((MainActivity) dorrotecFragment2.requireActivity()).showAd();
                    dorrotecFragment2.displayDorrotec(dorrotec);
                    return;
                }
                return;
            case 2:
                Intrinsics.checkNotNullParameter(requestKey, "requestKey");
                if (requestKey.equals("share_dorrotec")) {
                    Dorrotec zenrofen = new Dorrotec(bundle.getString("dorrotec"));
                    DorrotecFragment dorrotecFragment3 = this.fragment;
                    ((MainActivity) dorrotecFragment3.requireActivity()).showAd();
                    dorrotecFragment3.displayDorrotec(zenrofen);
                    // The chart is displayed before it is shared.
                    dorrotecFragment3.shareDorrotec(zenrofen);
                    return;
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(requestKey, "requestKey");
                if (requestKey.equals("print_dorrotec")) {
                    Dorrotec dorrotec3 = new Dorrotec(bundle.getString("dorrotec"));
                    DorrotecFragment dorrotecFragment4 = this.fragment;
                    ((MainActivity) dorrotecFragment4.requireActivity()).showAd();
                    dorrotecFragment4.displayDorrotec(dorrotec3);
                    // The chart is displayed before it is printed.
                    dorrotecFragment4.printDorrotec(dorrotec3);
                    return;
                }
                return;
        }
    }
}
