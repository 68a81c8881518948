package app.calendar.ui;

import android.view.View;

import androidx.fragment.app.J_2;
import androidx.fragment.app.a_2;

import com.calvano.hinducalendar.MatchMakingFragment;
import com.calvano.hinducalendar.dorrotec.DorrotecManager;

import S3.g_2;

/**
 * kind 0 picks the groom into firstPerson; any other kind picks the bride into secondPerson.
 */
public final class MatchMakingPickClickListener implements View.OnClickListener {
    public final int kind;
    public final MatchMakingFragment fragment;

    public MatchMakingPickClickListener(MatchMakingFragment matchMakingFragment, int kind) {
        this.kind = kind;
        this.fragment = matchMakingFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                MatchMakingFragment matchMakingFragment = this.fragment;
                // The dialog and its result listener go through this same manager.
                J_2 fragmentManager = matchMakingFragment.O().o();
                g_2.d(fragmentManager, "getSupportFragmentManager(...)");
                // The dialog and its listener share one key, and MatchMakingResultListener accepts
                // only that key, so changing one side alone drops the result.
                new DorrotecManager("dorrotec_pick_groom").Z(new a_2(fragmentManager), "dorrotec_dialog");
                fragmentManager.Z("dorrotec_pick_groom", matchMakingFragment.s(), new MatchMakingResultListener(matchMakingFragment, 0));
                return;
            default:
                MatchMakingFragment matchMakingFragment2 = this.fragment;
                J_2 fragmentManager2 = matchMakingFragment2.O().o();
                g_2.d(fragmentManager2, "getSupportFragmentManager(...)");
                new DorrotecManager("dorrotec_pick_bride").Z(new a_2(fragmentManager2), "dorrotec_dialog");
                fragmentManager2.Z("dorrotec_pick_bride", matchMakingFragment2.s(), new MatchMakingResultListener(matchMakingFragment2, 1));
                return;
        }
    }
}
