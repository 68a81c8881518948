/*
 * Continuation frame that stores the value it is resumed with, sets its label flag and calls l_2.a
 * again with itself, so that call can continue from where it was suspended.
 */
package work.constraints;

import I3.d_2;

import K3.c_2;

import U0.l_2;

public final class ConstraintsContinuation extends c_2 {
    public Object result;
    public int labelState;

    public ConstraintsContinuation(d_2 continuation) {
        super(continuation);
    }

    @Override // K3.c_2
    public final Object k(Object obj) {
        this.result = obj;
        // Setting the sign bit marks the frame as resumed, and the re-entered call reads that
        // mark.
        this.labelState |= Integer.MIN_VALUE;
        return l_2.a(null, null, this);
    }
}
