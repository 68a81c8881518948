/*
 * Shows the saved kundalis in a bottom sheet whose search field filters the list as the user
 * types. The one-argument constructor stores the key in the arguments, and onCreate reads it back,
 * so the key survives a re-creation that goes through the no-argument constructor. onCreateView
 * reads the stored JSON array from preferences, builds one Kundali per element and gives them to a
 * KundaliAdapter. It also wires the list's click and touch handlers, a child result listener and
 * the search watcher. onCreateDialog sets the keyboard behaviour and expands the sheet once shown.
 * The kundaliList and adapter fields are only set in onCreateView, so code that uses them must run
 * after it.
 */
package com.calvano.hinducalendar.dorrotec;

import app.callbacks.DispatchCallback;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import app.calendar.ui.ListItemClickHandler;

import chart.ListScrollTouchListener;
import dorrotec.BottomSheetExpander;
import dorrotec.Kundali;
import dorrotec.KundaliAdapter;
import dorrotec.KundaliTextWatcher;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;

import com.calvano.hinducalendar.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bottom sheet listing saved kundalis, with a search field that filters the list as the user
 * types.
 */
public final class KundaliManager extends BottomSheetDialogFragment {
    /**
     * Set by the one-argument constructor and set again in onCreate from the arguments. With the
     * no-argument constructor it stays null until then.
     */
    public String kundaliKey;
    public ListView kundaliList;
    public final SimpleDateFormat timestampFormat;
    public KundaliAdapter adapter;

    public KundaliManager(String kundaliKey) {
        this.kundaliKey = kundaliKey;
        timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The key survives a re-creation of the sheet in its arguments.
        Bundle arguments = new Bundle();
        arguments.putString("dorrotecKey", kundaliKey);
        setArguments(arguments);
    }

    /** Used by the fragment manager when it re-creates the sheet; the key comes from the arguments. */
    public KundaliManager() {
        timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws IllegalStateException when no arguments were set. The key is
        // null when the bundle lacks "dorrotecKey".
        kundaliKey = requireArguments().getString("dorrotecKey");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Inflates through the fragment's own inflater rather than the inflater parameter. The
        // parameter is checked only for null.
        View view = getLayoutInflater().inflate(R.layout.dorrotec_list, container);

        // The listener is tied to the view lifecycle, so it is removed when the view is destroyed.
        // Results must be set on the child fragment manager under "dorrotec" to reach it.
        getChildFragmentManager().setFragmentResultListener("dorrotec", getViewLifecycleOwner(), new DispatchCallback(7, this));

        // Kept in a field so the callbacks given this fragment can reach the list.
        kundaliList = view.findViewById(R.id.dorrotec_list);
        kundaliList.setEmptyView(view.findViewById(R.id.empty_list_item));
        // Needed for filtering driven by the search field's text watcher.
        kundaliList.setTextFilterEnabled(true);
        kundaliList.setOnItemClickListener(new ListItemClickHandler(4, this));
        kundaliList.setOnTouchListener(new ListScrollTouchListener());

        // Saved kundalis are stored as a JSON array of objects
        SharedPreferences sharedPreferences = requireActivity().getSharedPreferences("dorrotec_prefs", Context.MODE_PRIVATE);
        // Null when nothing has been saved yet. The list then stays empty and the empty-list view
        // is shown.
        String kundaliData = sharedPreferences.getString("kundalis", null);
        ArrayList<Kundali> kundalis = new ArrayList<>();
        // Only a missing value is skipped here. An empty string reaches the JSONArray constructor
        // and is handled by the catch below.
        if (kundaliData != null) {
            // A malformed array or a non-object element stops parsing at that point. Entries read
            // before it are still shown, and the rest are dropped without notice.
            try {
                JSONArray jsonArray = new JSONArray(kundaliData);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // Each object is turned back into a string because Kundali is built from JSON
                    // text.
                    kundalis.add(new Kundali(jsonObject.toString()));
                }
            } catch (JSONException e) {
                // The failure is only logged. The sheet still opens with whatever was parsed.
                e.printStackTrace();
            }
        }
        // The adapter gets its own list built from the parsed entries, not the ArrayList itself.
        adapter = new KundaliAdapter(this, requireContext(), CollectionsKt.arrayListOf(kundalis.toArray(new Kundali[0])));
        // The adapter also receives this fragment, so it can call back into it.
        kundaliList.setAdapter(adapter);

        ((EditText) view.findViewById(R.id.search_list)).addTextChangedListener(new KundaliTextWatcher(0, this));

        return view;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // The superclass builds a BottomSheetDialog, which is why the cast below holds.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            // The sheet resizes when the keyboard opens, so the
            // search field and list stay visible. The window can be null, hence the check.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // Runs once the dialog is shown, after its sheet exists.
        dialog.setOnShowListener(new BottomSheetExpander((BottomSheetDialog) dialog));
        // The returned dialog hosts the view that onCreateView builds.
        return dialog;
    }
}
