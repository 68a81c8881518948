/*
 * Carries out one of three text-field actions on a target object, cast to the type that action
 * needs. It clears a field's text, toggles a dropdown's popup, or switches a field between masked
 * and plain text while keeping the cursor position.
 */
package app.calendar.ui;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import app.textfield.DropdownOwner;
import app.textfield.ExposedDropdownField;
import app.textfield.PasswordToggle;

// Library roles of ActionClickListener that nothing in the app constructs (Material's
// TextInputLayout end icons: clear text, dropdown toggle, password toggle), moved here out of the
// build; they were cases 5, 6 and 7 of ActionClickListener.onClick(View).
final class ActionClickListenerLibrary {
    /**
     * The target must be of the class its action casts to, or a ClassCastException is thrown; any
     * other action number does nothing.
     */
    static void onClick(int action, Object target) {
        switch (action) {
            case 5:
                DropdownOwner dropdownOwner = (DropdownOwner) target;
                EditText et = dropdownOwner.editText;
                // With no EditText, both the clearing and the end-icon refresh are skipped.
                if (et != null) {
                    Editable editable = et.getText();
                    if (editable != null) {
                        editable.clear();
                    }
                    // The end icon is refreshed after clearing, so its state matches the now empty
                    // text.
                    dropdownOwner.refreshEndIcon();
                }
                break;

            case 6:
                ((ExposedDropdownField) target).togglePopup();
                break;

            case 7:
                PasswordToggle visField = (PasswordToggle) target;
                // With no TextView nothing changes, and the icon state is not refreshed either.
                if (visField.textView != null) {
                    // Changing the transformation method resets the text and loses the cursor. The
                    // position is taken first and restored below; -1 means there was no selection,
                    // so nothing is restored.
                    int selStart = visField.textView.getSelectionEnd();
                    if (visField.textView != null
                            && visField.textView.getTransformationMethod() instanceof PasswordTransformationMethod) {
                        // A null method shows the plain text; otherwise the text is masked again.
                        visField.textView.setTransformationMethod(null);
                    } else {
                        visField.textView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selStart >= 0) {
                        visField.textView.setSelection(selStart);
                    }
                    // The icon is refreshed last, so it matches the transformation method now in
                    // place.
                    visField.refreshIconState();
                }
                break;

        }
    }
}
