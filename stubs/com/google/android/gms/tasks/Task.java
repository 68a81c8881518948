// Stand-in for Play Services' Task: already complete with its result; listeners run on the main
// thread unless the activity is finishing.
package com.google.android.gms.tasks;

import android.app.Activity;

public class Task<TResult> {
    private final TResult result;

    public Task(TResult result) {
        this.result = result;
    }

    public TResult getResult() {
        return result;
    }

    public Task<TResult> addOnSuccessListener(Activity activity, OnSuccessListener<? super TResult> listener) {
        activity.runOnUiThread(() -> {
            // Play Services removes activity-scoped listeners at onStop; here only finishing
            // blocks one.
            if (!activity.isFinishing()) {
                listener.onSuccess(result);
            }
        });
        return this;
    }
}
