package com.google.android.gms.internal.measurement;

/**
 * View binding under a shrunk name, shared by two layouts: the Hindu-time activity (a root, b time
 * text, c ghati text, d title) and the festival list (b root, c list, d progress bar, kind 2).
 */
public final class c_2 {
    public Object a, b, c, d;
    public final int kind;

    public c_2(Object a, Object b, Object c, Object d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.kind = 0;
    }

    public c_2(Object b, Object c, Object d, int kind) {
        this.b = b;
        this.c = c;
        this.d = d;
        this.kind = kind;
    }
}
