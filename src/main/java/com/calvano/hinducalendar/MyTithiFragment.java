/*
 * Shows the user's saved tithi events in a list, with two pickers: one for Hindu calendar months
 * and one for the 30 tithis. onCreateView inflates the layout and checks that each required child
 * view exists, then wraps them in a MyTithiBinding. It fills both spinners, loads events through
 * an EventRepository into a TithiAdapter on the list, and attaches click, long-click and
 * action-button handlers that receive this fragment. It also reads the "amavasyant" preference
 * into a field and uses it to choose the scheme label. The binding and the repository are null
 * until onCreateView runs, so getMyTithiSource throws if it is called earlier.
 */
package com.calvano.hinducalendar;

import databinding.MyTithiBinding;

import data.EventRepository;

import kotlin.jvm.internal.Intrinsics;

import app.calendar.ui.ActionClickListener;
import app.calendar.ui.ItemLongClickHandler;
import app.calendar.ui.ListItemClickHandler;
import app.calendar.ui.TithiAdapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBindings;

import java.util.ArrayList;

public final class MyTithiFragment extends Fragment {
    /**
     * Set from the "amavasyant" preference on every onCreateView call, and true when that key has
     * never been stored.
     */
    public boolean amavasyant;
    /**
     * Null until onCreateView builds it; each read in onCreateView checks it and throws the Kotlin
     * uninitialized-property exception rather than returning null.
     */
    public MyTithiBinding binding;
    /**
     * Created in onCreateView from the fragment's context; read through getMyTithiSource, which
     * throws while it is still null.
     */
    public EventRepository myTithiSource;
    /**
     * The adapter currently set on listMyTithi, holding the events loaded when the view was
     * created.
     */
    public TithiAdapter tithiAdapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // The root must be a LinearLayout, because it is cast to one when the binding is built;
        // any other root type fails with ClassCastException.
        View rootView = getLayoutInflater().inflate(R.layout.list_item_mytithi, null, false);
        // id of the view being looked up, reported if it is missing
        int id = R.id.calDate;
        // Each step sets id before its lookup, so when a lookup returns null the nesting falls
        // through to the throw at the end with id naming that view. calDate and labelNumber only
        // have to exist, because the binding does not keep them.
        if (((TextView) ViewBindings.findChildViewById(rootView, R.id.calDate)) != null) {
            id = R.id.labelAmanta;
            TextView labelAmanta = (TextView) ViewBindings.findChildViewById(rootView, R.id.labelAmanta);
            if (labelAmanta != null) {
                id = R.id.labelNumber;
                if (((TextView) ViewBindings.findChildViewById(rootView, R.id.labelNumber)) != null) {
                    id = R.id.listMyTithi;
                    ListView myTithiList = (ListView) ViewBindings.findChildViewById(rootView, R.id.listMyTithi);
                    if (myTithiList != null) {
                        id = R.id.monthList;
                        Spinner monthSpinner = (Spinner) ViewBindings.findChildViewById(rootView, R.id.monthList);
                        if (monthSpinner != null) {
                            id = R.id.textTithiNumber;
                            TextInputEditText tithiNumberText = (TextInputEditText) ViewBindings.findChildViewById(rootView, R.id.textTithiNumber);
                            if (tithiNumberText != null) {
                                id = R.id.tithiList;
                                Spinner tithiSpinner = (Spinner) ViewBindings.findChildViewById(rootView, R.id.tithiList);
                                if (tithiSpinner != null) {
                                    id = R.id.tithiMsgAction;
                                    Button actionButton = (Button) ViewBindings.findChildViewById(rootView, R.id.tithiMsgAction);
                                    if (actionButton != null) {
                                        id = R.id.tithiMyTextHeader;
                                        TextInputLayout tithiTextHeader = (TextInputLayout) ViewBindings.findChildViewById(rootView, R.id.tithiMyTextHeader);
                                        if (tithiTextHeader != null) {
                                            // At this point all eight lookups have succeeded.
                                            this.binding = new MyTithiBinding((LinearLayout) rootView, labelAmanta, myTithiList, monthSpinner, tithiNumberText, tithiSpinner, actionButton, tithiTextHeader);
                                            // requireActivity throws IllegalStateException if the
                                            // fragment is not attached; each spinner item is one
                                            // string from hindu_calendar_months, in array order.
                                            ArrayAdapter monthNamesAdapter = new ArrayAdapter(requireActivity(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.hindu_calendar_months));
                                            monthNamesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                            MyTithiBinding myTithiBinding = this.binding;
                                            if (myTithiBinding == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                throw null;
                                            }
                                            myTithiBinding.monthList.setAdapter(monthNamesAdapter);
                                            // labels for the 30 tithis of a lunar month
                                            String[] tithiNames = new String[30];
                                            for (int i = 0; i < 14; i++) {
                                                // The names array is loaded again on every pass
                                                // through the loop; it must hold at least 29
                                                // entries, because the second loop reads up to index
                                                // 28.
                                                tithiNames[i] = getString(R.string.paksha1) + " " + getResources().getStringArray(R.array.hindi_titi_names)[i];
                                            }
                                            tithiNames[14] = getString(R.string.full_moon);
                                            // Indexes into hindi_titi_names carry on from 15
                                            // instead of starting again at 0, so slot i always
                                            // uses names[i]. The array entry at 14 is never read,
                                            // because that slot is filled from the full_moon
                                            // string.
                                            for (int i = 15; i < 29; i++) {
                                                tithiNames[i] = getString(R.string.paksha2) + " " + getResources().getStringArray(R.array.hindi_titi_names)[i];
                                            }
                                            tithiNames[29] = getString(R.string.new_moon);
                                            ArrayAdapter tithiNamesAdapter = new ArrayAdapter(requireActivity(), android.R.layout.simple_spinner_item, tithiNames);
                                            tithiNamesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                            MyTithiBinding myTithiBinding2 = this.binding;
                                            if (myTithiBinding2 == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                throw null;
                                            }
                                            myTithiBinding2.tithiList.setAdapter(tithiNamesAdapter);
                                            myTithiSource = new EventRepository(getContext());
                                            FragmentActivity activity = requireActivity();
                                            // The list returned by loadEvents is passed directly
                                            // to the adapter and is the data the list view shows.
                                            ArrayList myTithis = getMyTithiSource().loadEvents();
                                            // The adapter receives both this fragment and its
                                            // activity.
                                            TithiAdapter tithiAdapter2 = new TithiAdapter(this, activity, myTithis);
                                            tithiAdapter = tithiAdapter2;
                                            MyTithiBinding myTithiBinding3 = this.binding;
                                            if (myTithiBinding3 == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                throw null;
                                            }
                                            myTithiBinding3.listMyTithi.setAdapter(tithiAdapter2);
                                            MyTithiBinding myTithiBinding4 = this.binding;
                                            if (myTithiBinding4 == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                throw null;
                                            }
                                            // A plain tap is handled by ListItemClickHandler and a
                                            // long press by ItemLongClickHandler; each gets this
                                            // fragment plus the integer shown.
                                            myTithiBinding4.listMyTithi.setOnItemClickListener(new ListItemClickHandler(3, this));
                                            MyTithiBinding myTithiBinding5 = this.binding;
                                            if (myTithiBinding5 == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                throw null;
                                            }
                                            myTithiBinding5.listMyTithi.setOnItemLongClickListener(new ItemLongClickHandler(1, this));
                                            // Reads the private "HinduCalendar" preferences with a
                                            // default of true, so a fresh install shows the
                                            // amavasyant label.
                                            boolean isAmavasyant = requireActivity().getSharedPreferences("HinduCalendar", Context.MODE_PRIVATE).getBoolean("amavasyant", true);
                                            this.amavasyant = isAmavasyant;
                                            // The label names the scheme the month picker follows.
                                            if (isAmavasyant) {
                                                MyTithiBinding myTithiBinding6 = this.binding;
                                                if (myTithiBinding6 == null) {
                                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                    throw null;
                                                }
                                                myTithiBinding6.labelAmanta.setText(getString(R.string.amavasyant));
                                            } else {
                                                MyTithiBinding myTithiBinding7 = this.binding;
                                                if (myTithiBinding7 == null) {
                                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                    throw null;
                                                }
                                                myTithiBinding7.labelAmanta.setText(getString(R.string.purnimant));
                                            }
                                            MyTithiBinding myTithiBinding8 = this.binding;
                                            if (myTithiBinding8 == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                throw null;
                                            }
                                            // The action button gets its own ActionClickListener,
                                            // which also receives this fragment.
                                            myTithiBinding8.tithiMsgAction.setOnClickListener(new ActionClickListener(3, this));
                                            MyTithiBinding myTithiBinding9 = this.binding;
                                            if (myTithiBinding9 == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                throw null;
                                            }
                                            // The returned view is the same LinearLayout that was
                                            // inflated at the start; the binding only holds on to
                                            // it.
                                            LinearLayout linearLayout = myTithiBinding9.root;
                                            Intrinsics.checkNotNullExpressionValue(linearLayout, "getRoot(...)");
                                            return linearLayout;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. If tithiList is missing, for example, id is
        // R.id.tithiList by then and getResourceName puts that entry's full name in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    /**
     * Returns the repository that onCreateView assigned, and throws the Kotlin
     * uninitialized-property exception if that has not happened yet.
     */
    public final EventRepository getMyTithiSource() {
        EventRepository eventRepository = this.myTithiSource;
        if (eventRepository != null) {
            return eventRepository;
        }
        Intrinsics.throwUninitializedPropertyAccessException("myTithiSource");
        throw null;
    }
}
