package com.google.android.gms.internal.ads;

/**
 * A view binding of nine views, in the order its layout's users pass them (root first).
 */
public final class R7 {
    public final Object a;
    public final Object b;
    public final Object c;
    public final Object d;
    public final Object e;
    public final Object f;
    public final Object g;
    public final Object h;
    public final Object i;

    public R7(Object a, Object b, Object c, Object d, Object e, Object f, Object g, Object h, Object i) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
    }
}
