package app.calendar.ui;

import android.view.View;

import com.calvano.hinducalendar.TithiFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import kotlin.jvm.internal.Intrinsics;
import data.EmojiMetadataRepo;

/**
 * Reacts to vertical scroll crossing 50 px, acting on the floating button only when its state
 * check passes.
 */
public final class TithiScrollListener implements View.OnScrollChangeListener {
    public final TithiFragment fragment;

    public TithiScrollListener(TithiFragment tithiFragment) {
        this.fragment = tithiFragment;
    }

    @Override
    public final void onScrollChange(View view, int i, int i2, int i3, int i4) {
        TithiFragment tithiFragment = this.fragment;
        // At exactly 50 neither branch runs, so the button keeps its current state.
        if (i2 > 50) {
            EmojiMetadataRepo emojiMetadataRepo = tithiFragment.binding;
            if (emojiMetadataRepo == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            } else if (((FloatingActionButton) emojiMetadataRepo.addFavorite).isOrWillBeShown()) {
                EmojiMetadataRepo emojiMetadataRepo2 = tithiFragment.binding;
                if (emojiMetadataRepo2 != null) {
                    ((FloatingActionButton) emojiMetadataRepo2.addFavorite).hide();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }
        }
        if (i2 < 50) {
            EmojiMetadataRepo emojiMetadataRepo3 = tithiFragment.binding;
            if (emojiMetadataRepo3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            } else if (((FloatingActionButton) emojiMetadataRepo3.addFavorite).isOrWillBeHidden()) {
                EmojiMetadataRepo emojiMetadataRepo4 = tithiFragment.binding;
                if (emojiMetadataRepo4 != null) {
                    ((FloatingActionButton) emojiMetadataRepo4.addFavorite).show();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }
        }
    }
}
