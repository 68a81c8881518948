package com.zalmebex.hinducalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.calvano.hinducalendar.CompassFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.Calendar;

import calendar.CalendarInfo;

@RunWith(RobolectricTestRunner.class)
public class CompassSankalpTest {

    private static void feed(ShadowSensorManager sensors, Sensor accelerometer, Sensor magnetic, float[] field) {
        for (int i = 0; i < 80; i++) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[] {0f, 0f, 9.81f}).setTimestamp(i).build(), accelerometer);
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(magnetic)
                    .setValues(field.clone()).setTimestamp(i).build(), magnetic);
        }
    }

    @Test
    public void compassTurnsWithTheSensors() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowSensorManager sensors = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        sensors.addSensor(accelerometer);
        sensors.addSensor(magnetic);
        activity.showScreen(9);
        ShadowLooper.idleMainLooper();
        CompassFragment compass = (CompassFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);

        // lying flat, the top of the phone to the north, then to the east
        feed(sensors, accelerometer, magnetic, new float[] {0f, 20f, -40f});
        assertEquals(0f, compass.imageView.getRotation(), 1f);
        assertEquals("North", compass.headingText.getText().toString());
        feed(sensors, accelerometer, magnetic, new float[] {-20f, 0f, -40f});
        assertEquals(-90f, compass.imageView.getRotation(), 2f);
        assertEquals("East", compass.headingText.getText().toString());
    }

    @Test
    public void sankalpMantraShowsTodayInEachTradition() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.showScreen(10);
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SankalpMantraDialog");
        TextView preview = dialog.requireDialog().findViewById(R.id.textSankalpPreview);
        String shaka = preview.getText().toString();
        assertTrue(shaka, shaka.contains(new CalendarInfo(Calendar.getInstance(), activity).getTithiName()));
        dialog.requireDialog().findViewById(R.id.chipSwadeshi).performClick();
        String swadeshi = preview.getText().toString();
        dialog.requireDialog().findViewById(R.id.chipVikram).performClick();
        String vikram = preview.getText().toString();
        System.out.println(shaka + "\n" + swadeshi + "\n" + vikram);
        assertTrue(swadeshi.contains(activity.getResources().getStringArray(R.array.manmathadi_nama_samvatsara)[
                (new CalendarInfo(Calendar.getInstance(), activity).samvat + 56) % 60]));
        assertNotEquals(shaka, swadeshi);
        assertNotEquals(swadeshi, vikram);
        assertTrue(vikram.contains("नाम संवत्सरे"));
    }
}
