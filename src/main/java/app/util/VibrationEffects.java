/*
 * Wraps VibrationEffect.createPredefined with the tick effect in a static method; the private
 * constructor keeps the class uninstantiable.
 */
package app.util;

import android.os.VibrationEffect;

/** The compass's sector-crossing vibration (API 29 and later). */
public final class VibrationEffects {
    private VibrationEffects() {
    }

    public static VibrationEffect createVibrationEffect() {
        return VibrationEffect.createPredefined(VibrationEffect.EFFECT_TICK);
    }
}
