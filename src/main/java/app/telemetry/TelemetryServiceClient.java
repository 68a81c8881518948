/*
 * Supplies the settings for a binder connection to a telemetry service by overriding superclass
 * hooks. v gives the action string that starts the service and u gives the interface descriptor. e
 * gives a fixed number, q gives the array k2.b_2.b, and r gives an extras Bundle built from the
 * options passed to the constructor. o turns a binder into a TelemetryServiceProxy for that
 * descriptor.
 */
package app.telemetry;

import D1.p_2;

import Z1.l_2;

import a2.h_2;
import a2.n_2;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

public final class TelemetryServiceClient extends h_2 {
    public final n_2 apiOptions;

    public TelemetryServiceClient(Context context, Looper looper, p_2 callbacks, n_2 options, l_2 connected, l_2 failed) {
        super(context, looper, 270, callbacks, connected, failed);
        this.apiOptions = options;
    }

    @Override
    public final String v() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    public final IInterface o(IBinder iBinder) {
        TelemetryServiceProxy telemetryServiceProxy;
        if (iBinder == null) {
            return null;
        }
        // queryLocalInterface returns a local implementation when the binder lives in the same
        // process; it is reused only if it is already a TelemetryServiceProxy, otherwise a new
        // proxy wraps the binder with the same descriptor.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
        if (queryLocalInterface instanceof TelemetryServiceProxy) {
            telemetryServiceProxy = (TelemetryServiceProxy) queryLocalInterface;
        } else {
            telemetryServiceProxy = new TelemetryServiceProxy(iBinder, "com.google.android.gms.common.internal.service.IClientTelemetryService", 3);
        }
        return telemetryServiceProxy;
    }

    @Override
    public final String u() {
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    public final int e() {
        return 203400000;
    }

    @Override
    public final boolean w() {
        return true;
    }

    @Override
    public final Bundle r() {
        n_2 options = this.apiOptions;
        // getClass forces a NullPointerException here if the constructor was given null options.
        options.getClass();
        Bundle bundle = new Bundle();
        String str = options.b;
        // The api entry is added only when options.b is set, so a null value yields an empty
        // Bundle.
        if (str != null) {
            bundle.putString("api", str);
        }
        return bundle;
    }

    @Override
    public final X1.d_2[] q() {
        return k2.b_2.b;
    }
}
