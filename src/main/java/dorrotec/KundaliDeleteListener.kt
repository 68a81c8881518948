/*
 * Asks for confirmation before a kundali row is deleted. The tapped row's position, captured when
 * the row was built, is handed unchanged to KundaliDeleteClickListener, which removes the entry
 * only when OK is pressed.
 */
package dorrotec

import android.view.View

import com.calvano.hinducalendar.R
import com.calvano.hinducalendar.dorrotec.KundaliManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Listener for deleting a kundali
 */
class KundaliDeleteListener : View.OnClickListener {
    private val manager: KundaliManager
    private val position: Int
    override fun onClick(v: View?) {
        // position indexes manager.adapter.items, the current and possibly filtered list.
        val kundali = manager.adapter.items[position]
        // Deletion happens only from the OK button. Cancel just closes the dialog.
        val builder = MaterialAlertDialogBuilder(manager.requireActivity())
            .setTitle("Delete ${kundali.name} ?")
            .setIcon(R.drawable.ic_delete)
            .setPositiveButton(
                android.R.string.ok,
                KundaliDeleteClickListener(
                    manager, position
                )
            )
            .setNegativeButton(android.R.string.cancel, null)
        // The title uses the entry's name at tap time; for a kundali named Ram it reads "Delete
        // Ram ?".
        builder.show()
    }

    /**
     * Constructor
     * @param mgr Manager fragment
     * @param pos Position of item in list
     */
    constructor(mgr: KundaliManager, pos: Int) {
        manager = mgr
        position = pos
    }
}
