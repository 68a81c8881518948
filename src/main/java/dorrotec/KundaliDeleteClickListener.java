/*
 * Runs when the delete dialog is confirmed. It drops one entry from the stored "kundalis" JSON
 * array and from the adapter's lists, then refreshes the list. The row position is first mapped to
 * a full-list index with storedIndex, and the stored array is rebuilt without that index and
 * written back with apply. The removed Kundali object is then taken out of both items and allItems
 * by identity, so the shown list, the filter source and preferences stay in step.
 */
package dorrotec;

import android.app.backup.BackupManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.calvano.hinducalendar.dorrotec.KundaliManager;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Deletes the entry at position from stored preferences and from the adapter list. Both must hold
 * entries in the same order.
 */
public final class KundaliDeleteClickListener implements DialogInterface.OnClickListener {
    public final int position;
    public final KundaliManager manager;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // requireActivity throws IllegalStateException if the manager is no longer attached when
        // OK is pressed.
        Context context = manager.requireActivity();
        SharedPreferences sharedPreferences = context.getSharedPreferences("dorrotec_prefs", Context.MODE_PRIVATE);
        String storedJson = sharedPreferences.getString("kundalis", null);
        // The row position is in the shown (possibly filtered) list; the stored array is indexed by
        // the record's place in the full list.
        Kundali kundali = manager.adapter.items.get(this.position);
        // Both lookups must run before the removals below, because removing entries shifts the
        // positions they depend on.
        int storedIndex = manager.adapter.storedIndex(this.position);
        if (storedJson != null) {
            try {
                JSONArray remaining = new JSONArray();
                JSONArray stored = new JSONArray(storedJson);
                // Copies every entry except the one at storedIndex. An out-of-range position copies
                // all of them unchanged.
                for (int index = 0; index < stored.length(); index++) {
                    if (index != storedIndex) {
                        remaining.put(stored.get(index));
                    }
                }
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("kundalis", remaining.toString());
                editor.apply();
                // Asks Android backup to pick up the changed preferences.
                BackupManager.dataChanged(context.getPackageName());
                Toast.makeText(context, "Dorrotec Deleted", Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        KundaliAdapter kundaliAdapter = manager.adapter;
        if (kundaliAdapter == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        // This runs even when nothing is stored, so the list shrinks regardless of storage.
        kundaliAdapter.items.remove(kundali);
        if (kundaliAdapter.getAllItems() != null) {
            // Removing it from allItems as well keeps a later filter run from showing the deleted
            // entry again.
            kundaliAdapter.getAllItems().remove(kundali);
        }
        BaseAdapter baseAdapter = manager.adapter;
        if (baseAdapter != null) {
            baseAdapter.notifyDataSetChanged();
        } else {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
    }

    public KundaliDeleteClickListener(KundaliManager kundaliManager, int position) {
        this.manager = kundaliManager;
        this.position = position;
    }
}
