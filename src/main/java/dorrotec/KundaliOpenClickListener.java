/*
 * Opens the edit form for the tapped row. It looks up the row's entry in the adapter's current
 * list. It then builds a Bundle holding the entry's stored index under "position" and its JSON
 * under "dorrotec". Finally it places a new CreateEditKundaliFragment in the manager's child
 * container and adds a back stack entry.
 */
package dorrotec;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.util.Size;
import android.util.SizeF;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calvano.hinducalendar.R;
import com.calvano.hinducalendar.dorrotec.CreateEditKundaliFragment;
import com.calvano.hinducalendar.dorrotec.KundaliManager;

import java.io.Serializable;

/**
 * Opens CreateEditKundaliFragment for the tapped entry, passing its list index and its JSON.
 */
public final class KundaliOpenClickListener implements View.OnClickListener {
    public final int position;
    public final KundaliAdapter adapter;
    public final KundaliManager manager;

    @Override
    public final void onClick(View view) {
        Fragment fragment = new CreateEditKundaliFragment();
        // position must be a valid index into adapter.items; its index in the stored array goes
        // along as "position".
        kotlin.Pair[] pairs = {new kotlin.Pair("position", adapter.storedIndex(position)), new kotlin.Pair("dorrotec", adapter.items.get(position).toJson().toString())};
        // The capacity hint is the pair count, 2.
        Bundle bundle = new Bundle(pairs.length);
        // Maps each value to the matching typed Bundle put. A value of no listed type throws
        // IllegalArgumentException.
        for (kotlin.Pair pair : pairs) {
            String key = (String) pair.getFirst();
            Object value = pair.getSecond();
            // A null value is stored as a null String, whatever type the key was meant to hold.
            if (value == null) {
                bundle.putString(key, null);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Byte) {
                bundle.putByte(key, ((Number) value).byteValue());
            } else if (value instanceof Character) {
                bundle.putChar(key, (Character) value);
            } else if (value instanceof Double) {
                bundle.putDouble(key, ((Number) value).doubleValue());
            } else {
                if (value instanceof Float) {
                    bundle.putFloat(key, ((Number) value).floatValue());
                } else if (value instanceof Integer) {
                    bundle.putInt(key, ((Number) value).intValue());
                } else if (value instanceof Long) {
                    bundle.putLong(key, ((Number) value).longValue());
                } else if (value instanceof Short) {
                    bundle.putShort(key, ((Number) value).shortValue());
                } else if (value instanceof Bundle) {
                    // Bundle is tested before Parcelable, since a Bundle is itself Parcelable and
                    // would otherwise be stored through putParcelable.
                    bundle.putBundle(key, (Bundle) value);
                } else if (value instanceof CharSequence) {
                    // CharSequence is also checked before Parcelable, so a text type that is both
                    // is stored as text.
                    bundle.putCharSequence(key, (CharSequence) value);
                } else if (value instanceof Parcelable) {
                    bundle.putParcelable(key, (Parcelable) value);
                } else if (value instanceof boolean[]) {
                    bundle.putBooleanArray(key, (boolean[]) value);
                } else if (value instanceof byte[]) {
                    bundle.putByteArray(key, (byte[]) value);
                } else if (value instanceof char[]) {
                    bundle.putCharArray(key, (char[]) value);
                } else if (value instanceof double[]) {
                    bundle.putDoubleArray(key, (double[]) value);
                } else if (value instanceof float[]) {
                    bundle.putFloatArray(key, (float[]) value);
                } else if (value instanceof int[]) {
                    bundle.putIntArray(key, (int[]) value);
                } else if (value instanceof long[]) {
                    bundle.putLongArray(key, (long[]) value);
                } else if (value instanceof short[]) {
                    bundle.putShortArray(key, (short[]) value);
                } else if (value instanceof Object[]) {
                    // Arrays are checked before the Serializable branch below, because every Java
                    // array is Serializable and would otherwise skip these element-type checks.
                    Class<?> componentType = value.getClass().getComponentType();
                    kotlin.jvm.internal.Intrinsics.checkNotNull(componentType);
                    if (Parcelable.class.isAssignableFrom(componentType)) {
                        bundle.putParcelableArray(key, (Parcelable[]) value);
                    } else if (String.class.isAssignableFrom(componentType)) {
                        // String is checked before CharSequence, so a String[] is stored as a
                        // string array rather than a CharSequence array.
                        bundle.putStringArray(key, (String[]) value);
                    } else if (CharSequence.class.isAssignableFrom(componentType)) {
                        bundle.putCharSequenceArray(key, (CharSequence[]) value);
                    } else if (Serializable.class.isAssignableFrom(componentType)) {
                        // Any other Serializable element type stores the whole array as one
                        // Serializable value.
                        bundle.putSerializable(key, (Serializable) value);
                    } else {
                        // Only element types that are none of Parcelable, String, CharSequence or
                        // Serializable reach this line.
                        String canonicalName = componentType.getCanonicalName();
                        throw new IllegalArgumentException("Illegal value array type " + canonicalName + " for key \"" + key + '\"');
                    }
                } else if (value instanceof Serializable) {
                    bundle.putSerializable(key, (Serializable) value);
                } else if (value instanceof IBinder) {
                    bundle.putBinder(key, (IBinder) value);
                } else if (value instanceof Size) {
                    bundle.putSize(key, (Size) value);
                } else if (value instanceof SizeF) {
                    bundle.putSizeF(key, (SizeF) value);
                } else {
                    String canonicalName = value.getClass().getCanonicalName();
                    throw new IllegalArgumentException("Illegal value type " + canonicalName + " for key \"" + key + '\"');
                }
            }
        }
        // The arguments are attached before the transaction commits, so the form sees them from
        // its first lifecycle callback.
        fragment.setArguments(bundle);
        // Using the manager's child fragment manager makes the manager the form's parent fragment,
        // which the form's edit save path relies on to pop this entry.
        FragmentManager fragmentManager = manager.getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The new fragment goes into R.id.fragment_container.
        transaction.replace(R.id.fragment_container, fragment);
        // The back stack entry with an empty name lets the back button, or the form's
        // popBackStack, return to the list.
        transaction.addToBackStack("");
        // commit runs the transaction later on the main thread, and it throws
        // IllegalStateException if called after the host has saved its state.
        transaction.commit();
    }

    /**
     * position is an index into adapter.items when the row was bound, and it is only valid while
     * that list stays unchanged.
     */
    public KundaliOpenClickListener(int position, KundaliAdapter kundaliAdapter, KundaliManager kundaliManager) {
        this.position = position;
        this.adapter = kundaliAdapter;
        this.manager = kundaliManager;
    }
}
