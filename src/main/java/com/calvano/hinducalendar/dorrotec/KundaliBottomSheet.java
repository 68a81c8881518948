/*
 * Fills the kundali options sheet. It checks that twelve views exist in a fixed order, wraps the
 * kept ones in MonthOrBottomSheetBinding and returns its root. Two settings are then restored from
 * the "HinduCalendar" preferences: the chart type under "dorrotec_type" becomes a checked chip,
 * and "dorrotec_show_time_buttons" becomes the switch state. Only after each restore is the
 * matching listener attached. The five buttons all get KundaliActionListener instances that share
 * this fragment and differ by an index from 0 to 4. The binding field is the only state kept, and
 * each later read of it is guarded against null.
 */
package com.calvano.hinducalendar.dorrotec;

import app.callbacks.DispatchCallback;

import switches.SwitchListener;

import kotlin.jvm.internal.Intrinsics;

import dorrotec.KundaliActionListener;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.calvano.hinducalendar.R;
import databinding.MonthOrBottomSheetBinding;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.materialswitch.MaterialSwitch;

import androidx.viewbinding.ViewBindings;

/**
 * Options sheet for kundalis: chart layout choice, the show-times switch and the action buttons.
 * Settings live in the "HinduCalendar" preferences.
 */
public final class KundaliBottomSheet extends BottomSheetDialogFragment {
    /**
     * Set only once all twelve views are found. It stays null if onCreateView throws, and the
     * guarded reads below throw UninitializedPropertyAccessException when it is null.
     */
    public MonthOrBottomSheetBinding binding;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Inflated with the fragment's own inflater, with no parent and no attaching. The inflater
        // and container parameters are not used to build the view.
        View view = getLayoutInflater().inflate(R.layout.dorrotec_bottom_sheet_layout, null, false);
        // missingId tracks the id under lookup so the exception names the missing view. Some views
        // are only checked for presence and not kept.
        int missingId = R.id.draw_east;
        // The three layout chips are required in the layout but reached only through their ids and
        // the chip group, never held directly.
        if (((Chip) ViewBindings.findChildViewById(view, R.id.draw_east)) != null) {
            missingId = R.id.delete_dorrotec;
            Button deleteButton = (Button) ViewBindings.findChildViewById(view, R.id.delete_dorrotec);
            if (deleteButton != null) {
                missingId = R.id.draw_north;
                // The north chip is the fallback selected below for any unrecognized stored chart
                // type, so its presence here is required.
                if (((Chip) ViewBindings.findChildViewById(view, R.id.draw_north)) != null) {
                    missingId = R.id.dorrotec_show_times;
                    MaterialSwitch showTimesSwitch = (MaterialSwitch) ViewBindings.findChildViewById(view, R.id.dorrotec_show_times);
                    if (showTimesSwitch != null) {
                        missingId = R.id.draw_south;
                        if (((Chip) ViewBindings.findChildViewById(view, R.id.draw_south)) != null) {
                            missingId = R.id.layout_type_select;
                            // The chip group is what check and the check-state listener act on.
                            // The individual chips are only verified.
                            ChipGroup layoutChips = (ChipGroup) ViewBindings.findChildViewById(view, R.id.layout_type_select);
                            if (layoutChips != null) {
                                missingId = R.id.linear_layout1;
                                // linear_layout1 only has to exist; it is not passed to the
                                // binding.
                                if (((LinearLayout) ViewBindings.findChildViewById(view, R.id.linear_layout1)) != null) {
                                    missingId = R.id.new_cancel;
                                    Button cancelButton = (Button) ViewBindings.findChildViewById(view, R.id.new_cancel);
                                    if (cancelButton != null) {
                                        missingId = R.id.new_close;
                                        Button closeButton = (Button) ViewBindings.findChildViewById(view, R.id.new_close);
                                        if (closeButton != null) {
                                            missingId = R.id.new_done;
                                            Button doneButton = (Button) ViewBindings.findChildViewById(view, R.id.new_done);
                                            if (doneButton != null) {
                                                missingId = R.id.rename_dorrotec;
                                                Button renameButton = (Button) ViewBindings.findChildViewById(view, R.id.rename_dorrotec);
                                                if (renameButton != null) {
                                                    missingId = R.id.toast_frame;
                                                    // toastFrame is the last required view. Reaching the
                                                    // next line means none of the twelve lookups
                                                    // returned null.
                                                    FrameLayout toastFrame = (FrameLayout) ViewBindings.findChildViewById(view, R.id.toast_frame);
                                                    if (toastFrame != null) {
                                                        // The arguments are positional and several share the
                                                        // type Button. Their order must match the
                                                        // constructor's parameters, or the listeners below
                                                        // are attached to the wrong buttons.
                                                        binding = new MonthOrBottomSheetBinding((ConstraintLayout) view, deleteButton, showTimesSwitch, layoutChips, cancelButton, closeButton, doneButton, renameButton, toastFrame);
                                                        // The same file and
                                                        // keys ("dorrotec_type", "dorrotec_show_time_buttons")
                                                        // must be used wherever these settings are read.
                                                        SharedPreferences sharedPreferences = requireContext().getSharedPreferences("HinduCalendar", Context.MODE_PRIVATE);

                                                        // The field is copied to a local before each use,
                                                        // and each copy (sheetBinding through
                                                        // sheetBinding10) is null-checked on its own.
                                                        MonthOrBottomSheetBinding sheetBinding = binding;
                                                        if (sheetBinding == null) {
                                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                            // throwUninitializedPropertyAccessException always
                                                            // throws, so this throw null never runs; it only
                                                            // marks the branch as ending. The same pattern
                                                            // guards every read of binding below. Since binding
                                                            // was assigned just above, none of these guards
                                                            // fires here.
                                                            throw null;
                                                        }
                                                        // Pre-check the chip of the saved kundali layout
                                                        String chartType = sharedPreferences.getString("dorrotec_type", "dorrotec_north");
                                                        // Any value other than "dorrotec_south" or
                                                        // "dorrotec_east" falls back to the north chip. This
                                                        // covers the default "dorrotec_north" and unknown or
                                                        // stale values.
                                                        int savedChipId = R.id.draw_north;
                                                        if (chartType != null) {
                                                            // Example: a stored "dorrotec_east" skips this
                                                            // branch and selects R.id.draw_east in the next one.
                                                            // A stored "dorrotec_west" matches neither branch
                                                            // and leaves R.id.draw_north.
                                                            if (chartType.equals("dorrotec_south")) {
                                                                savedChipId = R.id.draw_south;
                                                            } else if (chartType.equals("dorrotec_east")) {
                                                                savedChipId = R.id.draw_east;
                                                            }
                                                        }
                                                        // The binding exposes the chip group as
                                                        // dateBarOrLayoutChips, so it is cast back to
                                                        // ChipGroup before use.
                                                        ChipGroup layoutTypeChips = (ChipGroup) sheetBinding.dateBarOrLayoutChips;
                                                        // Checks the saved chip. An id not found in the
                                                        // group leaves no chip checked.
                                                        layoutTypeChips.check(savedChipId);
                                                        // The listener is attached after the saved choice is
                                                        // restored. Restoring therefore never fires it and
                                                        // never writes the same value back.
                                                        MonthOrBottomSheetBinding sheetBinding2 = binding;
                                                        if (sheetBinding2 == null) {
                                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                            throw null;
                                                        }
                                                        ((ChipGroup) sheetBinding2.dateBarOrLayoutChips).setOnCheckedStateChangeListener(new DispatchCallback(6, this));

                                                        MonthOrBottomSheetBinding sheetBinding3 = binding;
                                                        if (sheetBinding3 == null) {
                                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                            throw null;
                                                        }
                                                        // Defaults to false when the key was never stored.
                                                        boolean showTimes = sharedPreferences.getBoolean("dorrotec_show_time_buttons", false);
                                                        ((MaterialSwitch) sheetBinding3.calendarGridOrShowTimesSwitch).setChecked(showTimes);
                                                        // As with the chips, the listener is attached after
                                                        // setChecked, so restoring the saved state is not
                                                        // reported as a user change.
                                                        MonthOrBottomSheetBinding sheetBinding4 = binding;
                                                        if (sheetBinding4 == null) {
                                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                            throw null;
                                                        }
                                                        ((MaterialSwitch) sheetBinding4.calendarGridOrShowTimesSwitch).setOnCheckedChangeListener(new SwitchListener(2, this));

                                                        // The buttons share one listener class and differ
                                                        // only by index 0 to 4. Each index must stay paired
                                                        // with its button.
                                                        MonthOrBottomSheetBinding sheetBinding5 = binding;
                                                        if (sheetBinding5 == null) {
                                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                            throw null;
                                                        }
                                                        ((Button) sheetBinding5.backOrDeleteButton).setOnClickListener(new KundaliActionListener(this, 0));
                                                        MonthOrBottomSheetBinding sheetBinding6 = binding;
                                                        if (sheetBinding6 == null) {
                                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                            throw null;
                                                        }
                                                        ((Button) sheetBinding6.scrollViewOrDoneButton).setOnClickListener(new KundaliActionListener(this, 1));
                                                        MonthOrBottomSheetBinding sheetBinding7 = binding;
                                                        if (sheetBinding7 == null) {
                                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                            throw null;
                                                        }
                                                        ((Button) sheetBinding7.eventListOrCancelButton).setOnClickListener(new KundaliActionListener(this, 2));
                                                        MonthOrBottomSheetBinding sheetBinding8 = binding;
                                                        if (sheetBinding8 == null) {
                                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                            throw null;
                                                        }
                                                        ((Button) sheetBinding8.selectedDateImageOrRenameButton).setOnClickListener(new KundaliActionListener(this, 3));
                                                        MonthOrBottomSheetBinding sheetBinding9 = binding;
                                                        if (sheetBinding9 == null) {
                                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                            throw null;
                                                        }
                                                        ((Button) sheetBinding9.lastUpdatedOrCloseButton).setOnClickListener(new KundaliActionListener(this, 4));
                                                        MonthOrBottomSheetBinding sheetBinding10 = binding;
                                                        if (sheetBinding10 == null) {
                                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                            throw null;
                                                        }
                                                        // The root is the ConstraintLayout inflated above,
                                                        // so returning it shows the whole sheet.
                                                        ConstraintLayout root = (ConstraintLayout) sheetBinding10.root;
                                                        // Guarantees a non-null root for the Fragment
                                                        // contract.
                                                        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
                                                        return root;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if the three chips, the delete button and the switch exist but
        // layout_type_select does not, missingId holds R.id.layout_type_select and the message
        // names it.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
