/*
 * Binder proxy for the telemetry service, passing its binder, descriptor and int to M5.
 */
package app.telemetry;

import android.os.IBinder;

import com.google.android.gms.internal.ads.M5;

public final class TelemetryServiceProxy extends M5 {
    public TelemetryServiceProxy(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }
}
