/*
 * Opens a KundaliManager picker dialog for the groom (kind 0) or the bride (any other kind). It
 * then registers a fragment-result listener under the same request key, so the pick comes back to
 * a MatchMakingResultListener of the matching kind.
 */
package app.calendar.ui;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.calvano.hinducalendar.MatchMakingFragment;
import com.calvano.hinducalendar.dorrotec.KundaliManager;

import kotlin.jvm.internal.Intrinsics;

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
                FragmentManager groomFragmentManager = this.fragment.requireActivity().getSupportFragmentManager();
                Intrinsics.checkNotNullExpressionValue(groomFragmentManager, "getSupportFragmentManager(...)");
                // The dialog is shown with its own transaction. The key given to KundaliManager
                // has to equal the key listened for on the next line, because fragment results are
                // delivered by request key.
                new KundaliManager("dorrotec_pick_groom").show(groomFragmentManager.beginTransaction(), "dorrotec_dialog");
                // The listener is bound to the view lifecycle owner, so it is dropped when the
                // fragment's view is destroyed. Registering again on each click replaces the
                // earlier listener for that key.
                groomFragmentManager.setFragmentResultListener("dorrotec_pick_groom", this.fragment.getViewLifecycleOwner(), new MatchMakingResultListener(this.fragment, 0));
                return;
            default:
                FragmentManager brideFragmentManager = this.fragment.requireActivity().getSupportFragmentManager();
                Intrinsics.checkNotNullExpressionValue(brideFragmentManager, "getSupportFragmentManager(...)");
                new KundaliManager("dorrotec_pick_bride").show(brideFragmentManager.beginTransaction(), "dorrotec_dialog");
                brideFragmentManager.setFragmentResultListener("dorrotec_pick_bride", this.fragment.getViewLifecycleOwner(), new MatchMakingResultListener(this.fragment, 1));
                return;
        }
    }
}
