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
import com.calvano.hinducalendar.dorrotec.CreateEditDorrotecFragment;
import com.calvano.hinducalendar.dorrotec.DorrotecManager;

import java.io.Serializable;

/**
 * Opens CreateEditDorrotecFragment for the tapped entry, passing its list index and its JSON.
 */
public final class DorrotecOpenClickListener implements View.OnClickListener {
    public final int position;
    public final DorrotecAdapter adapter;
    public final DorrotecManager manager;

    @Override
    public final void onClick(View view) {
        Fragment fragment = new CreateEditDorrotecFragment();
        // position must be a valid index into adapter.items; its index in the stored array goes
        // along as "position".
        kotlin.Pair[] pairs = {new kotlin.Pair("position", adapter.storedIndex(position)), new kotlin.Pair("dorrotec", ((Dorrotec) adapter.items.get(position)).toJson().toString())};
        Bundle bundle = new Bundle(pairs.length);
        // Maps each value to the matching typed Bundle put. A value of no listed type throws
        // IllegalArgumentException.
        for (kotlin.Pair pair : pairs) {
            String str = (String) pair.getFirst();
            Object obj = pair.getSecond();
            // A null value is stored as a null String, whatever type the key was meant to hold.
            if (obj == null) {
                bundle.putString(str, null);
            } else if (obj instanceof Boolean) {
                bundle.putBoolean(str, (Boolean) obj);
            } else if (obj instanceof Byte) {
                bundle.putByte(str, ((Number) obj).byteValue());
            } else if (obj instanceof Character) {
                bundle.putChar(str, (Character) obj);
            } else if (obj instanceof Double) {
                bundle.putDouble(str, ((Number) obj).doubleValue());
            } else {
                if (obj instanceof Float) {
                    bundle.putFloat(str, ((Number) obj).floatValue());
                } else if (obj instanceof Integer) {
                    bundle.putInt(str, ((Number) obj).intValue());
                } else if (obj instanceof Long) {
                    bundle.putLong(str, ((Number) obj).longValue());
                } else if (obj instanceof Short) {
                    bundle.putShort(str, ((Number) obj).shortValue());
                } else if (obj instanceof Bundle) {
                    bundle.putBundle(str, (Bundle) obj);
                } else if (obj instanceof CharSequence) {
                    bundle.putCharSequence(str, (CharSequence) obj);
                } else if (obj instanceof Parcelable) {
                    bundle.putParcelable(str, (Parcelable) obj);
                } else if (obj instanceof boolean[]) {
                    bundle.putBooleanArray(str, (boolean[]) obj);
                } else if (obj instanceof byte[]) {
                    bundle.putByteArray(str, (byte[]) obj);
                } else if (obj instanceof char[]) {
                    bundle.putCharArray(str, (char[]) obj);
                } else if (obj instanceof double[]) {
                    bundle.putDoubleArray(str, (double[]) obj);
                } else if (obj instanceof float[]) {
                    bundle.putFloatArray(str, (float[]) obj);
                } else if (obj instanceof int[]) {
                    bundle.putIntArray(str, (int[]) obj);
                } else if (obj instanceof long[]) {
                    bundle.putLongArray(str, (long[]) obj);
                } else if (obj instanceof short[]) {
                    bundle.putShortArray(str, (short[]) obj);
                } else if (obj instanceof Object[]) {
                    Class<?> componentType = obj.getClass().getComponentType();
                    kotlin.jvm.internal.Intrinsics.checkNotNull(componentType);
                    if (Parcelable.class.isAssignableFrom(componentType)) {
                        bundle.putParcelableArray(str, (Parcelable[]) obj);
                    } else if (String.class.isAssignableFrom(componentType)) {
                        bundle.putStringArray(str, (String[]) obj);
                    } else if (CharSequence.class.isAssignableFrom(componentType)) {
                        bundle.putCharSequenceArray(str, (CharSequence[]) obj);
                    } else if (Serializable.class.isAssignableFrom(componentType)) {
                        // Any other Serializable element type stores the whole array as one
                        // Serializable value.
                        bundle.putSerializable(str, (Serializable) obj);
                    } else {
                        String canonicalName = componentType.getCanonicalName();
                        throw new IllegalArgumentException("Illegal value array type " + canonicalName + " for key \"" + str + '\"');
                    }
                } else if (obj instanceof Serializable) {
                    bundle.putSerializable(str, (Serializable) obj);
                } else if (obj instanceof IBinder) {
                    bundle.putBinder(str, (IBinder) obj);
                } else if (obj instanceof Size) {
                    bundle.putSize(str, (Size) obj);
                } else if (obj instanceof SizeF) {
                    bundle.putSizeF(str, (SizeF) obj);
                } else {
                    String canonicalName2 = obj.getClass().getCanonicalName();
                    throw new IllegalArgumentException("Illegal value type " + canonicalName2 + " for key \"" + str + '\"');
                }
            }
        }
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = manager.getChildFragmentManager();
        fragmentManager.getClass();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The new fragment goes into R.id.fragment_container.
        transaction.replace(R.id.fragment_container, fragment);
        transaction.addToBackStack("");
        transaction.commit();
    }

    public DorrotecOpenClickListener(int i, DorrotecAdapter dorrotecAdapter, DorrotecManager dorrotecManager) {
        this.position = i;
        this.adapter = dorrotecAdapter;
        this.manager = dorrotecManager;
    }
}
