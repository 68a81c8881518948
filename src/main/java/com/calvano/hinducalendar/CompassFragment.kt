/*
 * Shows a compass. On view creation it paints a compass drawable and its direction letters onto a
 * bitmap for the ImageView, fetches the device vibrator, and registers two listeners for the
 * accelerometer and the magnetic field sensor. Both listeners are built with this fragment, so
 * they can reach its public reading, matrix and heading fields. Registration happens in
 * onCreateView and removal in onDestroyView, so the listeners run only while the view exists.
 * lowPassFilter moves a stored array a fixed fraction toward each new input, in place.
 */
package com.calvano.hinducalendar

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Bundle
import android.os.Vibrator
import android.os.VibratorManager
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.calendar.ui.ActionClickListener
import app.calendar.ui.CompassDirectionListener
import app.calendar.ui.CompassSensorListener
import util.AppUtils

class CompassFragment : Fragment() {
    lateinit var imageView: ImageView
    @JvmField var headingDegrees: Float = 0f
    @JvmField var headingText: TextView? = null
    var sensorManager: SensorManager? = null
    var accelerometer: Sensor? = null
    var magneticField: Sensor? = null
    /**
     * Sized for three values per reading, nine entries for a 3x3 matrix and three for orientation.
     */
    @JvmField var accelerometerValues: FloatArray = FloatArray(3)
    @JvmField var magneticValues: FloatArray = FloatArray(3)
    @JvmField val orientation: FloatArray = FloatArray(3)
    @JvmField val rotationMatrix: FloatArray = FloatArray(9)
    lateinit var sensorEventListenerAccelerometer: CompassSensorListener
    lateinit var sensorEventListenerMagneticField: CompassDirectionListener

    /**
     * Each lowPassFilter call moves each stored value this fraction of the way toward the new
     * input.
     */
    val smoothingFactor = 0.1f

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_compass, container, false)
        imageView = view.findViewById<ImageView>(R.id.image_view)!!
        headingText = view.findViewById(R.id.heading_text)
        val actionButton = view.findViewById<TextView>(R.id.action_button)
        val back = view.findViewById<Button>(R.id.buttonBack)!!
        // From API level 31 (S) the vibrator comes from VibratorManager.defaultVibrator; older
        // releases use the deprecated VIBRATOR_SERVICE lookup.
        val vibrator: Vibrator =
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                val vibratorManager =
                    requireActivity().getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
                vibratorManager.defaultVibrator!!
            } else {
                @Suppress("DEPRECATION")
                requireActivity().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            }

        back.setOnClickListener(
            ActionClickListener(0, this),
        )

        val drawable: Drawable = requireContext().getDrawable(R.drawable.compass_complete)!!

        // Create a bitmap to draw the combined image and text
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicWidth, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Both bitmap sides use the intrinsic width, so the bitmap is square and canvas.height
        // equals canvas.width below; the drawable is stretched to fill it.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)

        val textPaint =
            Paint().apply {
                color = AppUtils.resolveColor(requireContext(), R.attr.colorAccent, Color.WHITE)
                // 16 dp becomes pixels for the screen density; at density 2.0 that is 32 px.
                textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics)
            }

        canvas.save()
        // Moving the origin to the centre makes each rotation turn about the centre, and places
        // labels relative to it.
        canvas.translate(canvas.width / 2f, canvas.height / 2f)

        // Draw the "N" letter
        canvas.drawText(getString(R.string.compass_letter_N), -50f, -canvas.height / 2f + 60f, textPaint)
        // Rotations add up. Each label is drawn at the top of the current frame, which is turned
        // 0, 180, 270 and then 450 (that is, 90) degrees in total. Turns are clockwise, so 270 is
        // the left side, where west belongs with north up.
        canvas.rotate(180f)
        // The y value -height/2 + 60 puts the baseline 60 px inside the edge of the current frame;
        // for a 400 px bitmap that is -140. The negative x shifts the text left of the axis, since
        // drawText starts at x.
        canvas.drawText(getString(R.string.compass_letter_S), -60f, -canvas.height / 2f + 60f, textPaint)
        canvas.rotate(90f)
        // W and E use width where N and S use height; with the square bitmap the two are equal.
        canvas.drawText(getString(R.string.compass_letter_W), -40f, -canvas.width / 2f + 60f, textPaint)
        canvas.rotate(180f)
        canvas.drawText(getString(R.string.compass_letter_E), -60f, -canvas.width / 2f + 60f, textPaint)

        // Smaller text for the intercardinal directions
        textPaint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, resources.displayMetrics)

        // The running rotation becomes 135, 225, 315 and 405 (that is, 45) degrees. These labels
        // sit a third of the width from the centre, inside the cardinal letters: 135 is the
        // lower right (south-east).
        canvas.rotate(45f)
        // For a 400 px bitmap -width/3 is about -133, so these baselines sit nearer the centre
        // than the -140 of the cardinal letters.
        canvas.drawText(getString(R.string.compass_letter_SE), -60f, -canvas.width / 3f, textPaint)
        canvas.rotate(90f)
        canvas.drawText(getString(R.string.compass_letter_SW), -60f, -canvas.width / 3f, textPaint)
        canvas.rotate(90f)
        canvas.drawText(getString(R.string.compass_letter_NW), -60f, -canvas.width / 3f, textPaint)
        canvas.rotate(90f)
        canvas.drawText(getString(R.string.compass_letter_NE), -60f, -canvas.width / 3f, textPaint)
        // Undoes the translation and all rotations made since save.
        canvas.restore()

        imageView.setImageBitmap(bitmap) // Set the bitmap as the source for ImageView
        sensorManager = requireActivity().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // Each call asks for that sensor type from the same manager.
        accelerometer = sensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        magneticField = sensorManager!!.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)

        sensorEventListenerAccelerometer = CompassSensorListener(this)
        // The magnetic-field listener gets the vibrator, the action text view and the back button,
        // so it holds references to these views.
        sensorEventListenerMagneticField = CompassDirectionListener(this, vibrator, actionButton, back)

        // SENSOR_DELAY_GAME sets the event rate; these registrations stay active until
        // onDestroyView unregisters them.
        sensorManager!!.registerListener(sensorEventListenerAccelerometer, accelerometer, SensorManager.SENSOR_DELAY_GAME)
        sensorManager!!.registerListener(sensorEventListenerMagneticField, magneticField, SensorManager.SENSOR_DELAY_GAME)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // ?.apply skips both unregister calls when sensorManager is already null, as after an
        // earlier call.
        sensorManager?.apply {
            unregisterListener(sensorEventListenerAccelerometer)
            unregisterListener(sensorEventListenerMagneticField)
        }
        // Clearing the manager lets a repeated onDestroyView do nothing.
        sensorManager = null
    }

    fun lowPassFilter(
        input: FloatArray,
        output: FloatArray?,
    ): FloatArray {
        // With no output array the input array object itself is returned, unchanged.
        if (output == null) return input
        for (i in input.indices) {
            // Example: stored 10, input 20 gives 10 + 0.1 * (20 - 10) = 11. The loop runs over
            // input's indices, so output must be at least as long as input.
            output[i] = output[i] + smoothingFactor * (input[i] - output[i])
        }
        return output
    }
}
