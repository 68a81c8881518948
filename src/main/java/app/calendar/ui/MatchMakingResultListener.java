/*
 * Receives the picked kundali from the picker dialog and stores it on the match-making fragment.
 * Kind 0 stores it as firstPerson and any other kind as secondPerson. The fragment then re-renders
 * its results.
 */
package app.calendar.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

import com.calvano.hinducalendar.MatchMakingFragment;

import dorrotec.Kundali;

import kotlin.jvm.internal.Intrinsics;

public final class MatchMakingResultListener implements FragmentResultListener {
    public final int kind;
    public final MatchMakingFragment fragment;

    public MatchMakingResultListener(MatchMakingFragment matchMakingFragment, int kind) {
        this.kind = kind;
        this.fragment = matchMakingFragment;
    }

    @Override
    public final void onFragmentResult(String requestKey, Bundle bundle) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(requestKey, "requestKey");
                // The key is checked again, so a result delivered here under any other key is
                // ignored.
                if (requestKey.equals("dorrotec_pick_groom")) {
                    // The bundle must be non-null. A missing "dorrotec" entry passes null to the
                    // Kundali constructor.
                    Kundali kundali = new Kundali(bundle.getString("dorrotec"));
                    this.fragment.firstPerson = kundali;
                    // Runs after every pick, so it also runs while only one of the two people has
                    // been chosen.
                    this.fragment.renderResults();
                    return;
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(requestKey, "requestKey");
                // A bride result fills secondPerson. The bundle is read the same way as for the
                // groom.
                if (requestKey.equals("dorrotec_pick_bride")) {
                    Kundali kundali = new Kundali(bundle.getString("dorrotec"));
                    this.fragment.secondPerson = kundali;
                    this.fragment.renderResults();
                    return;
                }
                return;
        }
    }
}
