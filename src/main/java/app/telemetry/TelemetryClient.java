/*
 * Defines the static API value ClientTelemetry.API from a TelemetryClientBuilder and a key, and
 * sends telemetry data through the inherited b. sendTelemetry fills a fresh builder, with the data
 * wrapped as its payload and a one-element array. It then passes the built value to b with 2 and
 * returns b's result.
 */
package app.telemetry;

import B2.i;

import R0.r_2;

import Y1.e_2;
import Y1.f;

import a2.m_2;

import android.content.Context;

import u2.k_2;

public final class TelemetryClient extends f {
    public static final r_2 API;

    static {
        u3.d_2 key = new u3.d_2(8);
        TelemetryClientBuilder clientBuilder = new TelemetryClientBuilder(0);
        API = new r_2("ClientTelemetry.API", clientBuilder, key);
    }

    public TelemetryClient(Context context, h.k_2 activity, r_2 api, Y1.b_2 options, e_2 settings) {
        super(context, activity, api, options, settings);
    }

    public final k_2 sendTelemetry(m_2 telemetryData) {
        i builder = new i();
        builder.b = 0;
        builder.e = new X1.d_2[]{k2.b_2.a};
        builder.c = false;
        builder.d = new C3.d_2(23, telemetryData);
        return b(2, builder.a());
    }
}
