/*
 * Handles two unrelated save clicks, chosen by kind. Kind 0 reads a tithi name from the dialog's
 * text field. If the name is not blank, it inserts a user_event row into the events table of
 * events.db, using the date and month arguments that TithiClickListener put in the dialog's
 * bundle. It then requests a backup, reschedules notifications, shows a toast, runs the dialog's
 * dismiss listener and closes the dialog; a blank name instead sets an error on the name field.
 * Any other kind copies a time picker's hour and minute into a shared Calendar and shows the
 * formatted time on the kundali form's time chip.
 */
package app.calendar.ui;

import android.app.backup.BackupManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.calvano.hinducalendar.AddMyTithiDialogFragment;
import com.calvano.hinducalendar.dorrotec.CreateEditKundaliFragment;
import com.zalmebex.hinducalendar.R;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.timepicker.MaterialTimePicker;

import java.util.Calendar;

import app.festival.EventDatabaseHelper;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class DialogSaveClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * Kind 0 expects target to be the name EditText and owner to be the dialog's content view.
     * Other kinds expect a Ref.ObjectRef holding a Calendar and a MaterialTimePicker. A mismatch
     * throws ClassCastException on click.
     */
    public final Object target;
    public final Object owner;
    public final androidx.fragment.app.Fragment fragment;

    public DialogSaveClickListener(Object target, Object owner, androidx.fragment.app.Fragment hostFragment, int kind) {
        this.kind = kind;
        this.target = target;
        this.owner = owner;
        this.fragment = hostFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                String text = ((EditText) target).getText().toString();
                // Blank means empty or made only of spaces, so "  " is rejected, but other
                // whitespace such as a tab is accepted as a name.
                if (!Intrinsics.areEqual(text, "") && !StringsKt.replace(text, " ", "", false).equals("")) {
                    AddMyTithiDialogFragment addMyTithiDialogFragment = (AddMyTithiDialogFragment) fragment;
                    Context context = addMyTithiDialogFragment.getContext();
                    SQLiteOpenHelper eventDatabaseHelper = new EventDatabaseHelper(context, "events.db", null, 1);
                    // Bundle.getInt yields 0 for a missing key, and requireArguments throws if the
                    // fragment has no arguments.
                    int amavasyantDate = addMyTithiDialogFragment.requireArguments().getInt("amavasyant_date");
                    int amavasyantMonth = addMyTithiDialogFragment.requireArguments().getInt("amavasyant_month");
                    SQLiteDatabase database = eventDatabaseHelper.getWritableDatabase();
                    ContentValues event = new ContentValues();
                    event.put("name", text);
                    event.put("hindudate", amavasyantDate);
                    event.put("hindumonth", amavasyantMonth);
                    event.put("type", "user_event");
                    event.put("description", "");
                    database.insert("events", null, event);
                    eventDatabaseHelper.close();
                    BackupManager.dataChanged(context.getPackageName());
                    com.zalmebex.hinducalendar.NotificationReceiver.schedule(context, 0);
                    Toast.makeText(addMyTithiDialogFragment.requireContext(), "Your Tithi was Saved !", Toast.LENGTH_LONG).show();
                    // The host's listener runs before dismiss(); a null listener is skipped.
                    DismissListener dismissListener = addMyTithiDialogFragment.dismissListener;
                    if (dismissListener != null) {
                        dismissListener.onDismiss();
                    }
                    addMyTithiDialogFragment.dismiss();
                    return;
                }
                ((TextInputLayout) ((View) this.owner).findViewById(R.id.old_name)).setError("Enter Name of your tithi ");
                return;
            default:
                kotlin.jvm.internal.Ref.ObjectRef calendarRef = (kotlin.jvm.internal.Ref.ObjectRef) target;
                Calendar calendar = (Calendar) calendarRef.element;
                MaterialTimePicker timePicker = (MaterialTimePicker) owner;
                // Seconds and milliseconds are zeroed so the Calendar holds exactly the picked
                // minute, and the % 24 turns an hour of 24 into 0.
                calendar.set(Calendar.HOUR_OF_DAY, timePicker.getHour() % 24);
                calendar.set(Calendar.MINUTE, timePicker.getMinute());
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                CreateEditKundaliFragment createEditKundaliFragment = (CreateEditKundaliFragment) fragment;
                binding.KundaliFormBinding formBinding = createEditKundaliFragment.binding;
                // An unset binding throws UninitializedPropertyAccessException after the Calendar
                // has already been updated.
                if (formBinding != null) {
                    String timeText = createEditKundaliFragment.timeFormat.format(calendar.getTime());
                    formBinding.timeChip.setText(timeText);
                }
                    else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                return;
        }
    }
}
