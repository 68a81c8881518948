package app.calendar.ui;

import android.os.Bundle;

import androidx.fragment.app.N_2;

import com.calvano.hinducalendar.MatchMakingFragment;

import dorrotec.Dorrotec;

import S3.g_2;

/**
 * kind 0 stores the picked dorrotec as firstPerson, any other kind as secondPerson. Results under
 * other keys are ignored.
 */
public final class MatchMakingResultListener implements N_2 {
    public final int kind;
    public final MatchMakingFragment fragment;

    public MatchMakingResultListener(MatchMakingFragment matchMakingFragment, int kind) {
        this.kind = kind;
        this.fragment = matchMakingFragment;
    }

    @Override // androidx.fragment.app.N_2
    public final void a(String str, Bundle bundle) {
        switch (this.kind) {
            case 0:
                g_2.e(str, "requestKey");
                // The hash comparison is only a quick filter; equals is still needed because
                // different strings can share a hash.
                if (str.hashCode() == 1250531845 && str.equals("dorrotec_pick_groom")) {
                    // The bundle must be non-null. A missing "dorrotec" entry passes null to the
                    // Dorrotec constructor.
                    Dorrotec dorrotec = new Dorrotec(bundle.getString("dorrotec"));
                    MatchMakingFragment matchMakingFragment = this.fragment;
                    matchMakingFragment.firstPerson = dorrotec;
                    // Results render after each pick, so they can run before the other person is
                    // chosen.
                    matchMakingFragment.renderResults();
                    return;
                }
                return;
            default:
                g_2.e(str, "requestKey");
                if (str.hashCode() == 1245908125 && str.equals("dorrotec_pick_bride")) {
                    Dorrotec zenrofen = new Dorrotec(bundle.getString("dorrotec"));
                    MatchMakingFragment matchMakingFragment2 = this.fragment;
                    matchMakingFragment2.secondPerson = zenrofen;
                    matchMakingFragment2.renderResults();
                    return;
                }
                return;
        }
    }
}
