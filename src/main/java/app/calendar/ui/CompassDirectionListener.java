/*
 * Handles magnetic field readings for the compass screen: each reading is smoothed into the
 * fragment's magneticValues, combined with the last accelerometerValues into a rotation matrix and
 * orientation, and used to turn the compass image, vibrate on sector changes and label the
 * heading. The rotation matrix, orientation and both reading arrays live on the CompassFragment
 * and are also rewritten by CompassSensorListener, so whichever listener fires last sets the
 * image.
 */
package app.calendar.ui;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.util.VibrationEffects;

import com.calvano.hinducalendar.CompassFragment;
import com.calvano.hinducalendar.R;

public final class CompassDirectionListener implements SensorEventListener {
    public final CompassFragment fragment;
    public final Vibrator vibrator;
    public final TextView labelView;
    public final Button button;

    public CompassDirectionListener(CompassFragment fragment, Vibrator vibrator, TextView labelView, Button button) {
        this.fragment = fragment;
        this.vibrator = vibrator;
        this.labelView = labelView;
        this.button = button;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Only SENSOR_STATUS_UNRELIABLE shows the label and button; low, medium and high accuracy
        // all hide them.
        if (accuracy == SensorManager.SENSOR_STATUS_UNRELIABLE) {
            labelView.setVisibility(View.VISIBLE);
            button.setVisibility(View.VISIBLE);
        } else {
            labelView.setVisibility(View.GONE);
            button.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(event, "event");
        // The values are cloned because the framework may reuse the event's array for later
        // events.
        float[] newValues = event.values.clone();
        fragment.magneticValues = fragment.lowPassFilter(newValues, fragment.magneticValues);
        SensorManager.getRotationMatrix(fragment.rotationMatrix, null, fragment.accelerometerValues, fragment.magneticValues);
        SensorManager.getOrientation(fragment.rotationMatrix, fragment.orientation);

        if (fragment.imageView != null) {
            // Negated azimuth in degrees, so the image turns against the device: facing east gives
            // about 1.5708 radians and a rotation near -90.
            fragment.imageView.setRotation((float) ((-fragment.orientation[0] * 180) / 3.14159d));
            if (fragment.imageView != null) {
                // Adding 360 before the remainder maps rotation from roughly -180 to 180 into 0 up
                // to 360, so -90 becomes 270.
                float heading = (fragment.imageView.getRotation() + 360) % 360;

                // Vibrate when the heading crosses into another 45 degree sector
                if (Math.floor(heading / 45) != Math.floor(fragment.headingDegrees / 45) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // headingDegrees still holds the previous reading here: going from 44 to 46
                    // degrees changes sector 0 to 1 and vibrates, and nothing vibrates below API
                    // 29.
                    vibrator.cancel();
                    vibrator.vibrate(VibrationEffects.createVibrationEffect());
                }
                // Stored only after the comparison, so the next reading is compared with this one.
                fragment.headingDegrees = heading;

                if (fragment.headingText != null) {
                    TextView directionView = fragment.headingText;
                    String direction;
                    // The heading is the negated azimuth, so labels are mirrored: 270 reads east
                    // and 90 west. Above 22.5 and below 67.5 is north_west; the inner branches
                    // split 67.5 up to 337.5 into 45-degree bands, and the rest, 0 to 22.5 and
                    // 337.5 upward, is north.
                    if (heading <= 22.5d || heading >= 67.5d) {
                        if (heading >= 67.5d && heading < 112.5d) {
                            direction = fragment.getString(R.string.west);
                        } else if (heading >= 112.5d && heading < 157.5d) {
                            direction = fragment.getString(R.string.south_west);
                        } else if (heading >= 157.5d && heading < 202.5d) {
                            direction = fragment.getString(R.string.south);
                        } else if (heading >= 202.5d && heading < 247.5d) {
                            direction = fragment.getString(R.string.south_east);
                        } else if (heading >= 247.5d && heading < 292.5d) {
                            direction = fragment.getString(R.string.east);
                        } else if (heading < 292.5d || heading >= 337.5d) {
                            direction = fragment.getString(R.string.north);
                        } else {
                            direction = fragment.getString(R.string.north_east);
                        }
                    } else {
                        direction = fragment.getString(R.string.north_west);
                    }
                    directionView.setText(direction);
                    return;
                }
                // Reached only when headingText is null, throwing
                // UninitializedPropertyAccessException with the name directionText.
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("directionText");
                throw null;
            }
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("imageView");
            throw null;
        }
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("imageView");
        throw null;
    }
}
