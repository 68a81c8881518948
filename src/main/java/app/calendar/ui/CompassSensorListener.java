package app.calendar.ui;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;

import com.calvano.hinducalendar.CompassFragment;

/**
 * This handles accelerometer events. It shares accelerometerValues, magneticValues, rotationMatrix
 * and orientation with the magnetic listener, and each listener combines its own reading with the
 * other's last one.
 */
public final class CompassSensorListener implements SensorEventListener {
    public final CompassFragment fragment;

    public CompassSensorListener(CompassFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(event, "event");
        // SensorEvent.values may be reused by the framework for later events, so a copy is
        // filtered instead.
        float[] newValues = event.values.clone();
        fragment.accelerometerValues = fragment.lowPassFilter(newValues, fragment.accelerometerValues);
        SensorManager.getRotationMatrix(fragment.rotationMatrix, null, fragment.accelerometerValues, fragment.magneticValues);
        SensorManager.getOrientation(fragment.rotationMatrix, fragment.orientation);

        // The image turns by the negated azimuth. An azimuth of 1.5708 rad gives about −90°.
        View view = fragment.imageView;
        if (view != null) {
            // Azimuth in radians converted to degrees
            view.setRotation((float) ((-fragment.orientation[0] * 180) / 3.14159d));
        } else {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("imageView");
            throw null;
        }
    }
}
