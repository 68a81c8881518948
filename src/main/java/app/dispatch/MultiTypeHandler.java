package app.dispatch;

import com.calvano.hinducalendar.TithiFragment;

import app.calendar.ui.DismissListener;

/**
 * One class serves many roles, chosen by kind. Each method casts target to the type for its own
 * role, so calling a method meant for another kind throws ClassCastException. Kind 14 re-renders
 * the day panchang after a user tithi was saved; the library roles merged into this class are in
 * MultiTypeHandlerLibrary.
 */
public class MultiTypeHandler implements DismissListener {
   // Selects which of the handled roles this instance plays; target holds the matching object.
   public final int kind;
   public Object target;

   public MultiTypeHandler(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public void onDismiss() {
      ((TithiFragment)this.target).renderContent();
   }
}
