/*
 * Continuation frame for the tracker's h method. On resume it records the result, sets the sign
 * bit of its label and calls h again with itself, which lets h continue from this frame.
 */
package work.constraints;

import I3.d_2;

import K3.c_2;

import U0.i;

public final class TrackerContinuation extends c_2 {
    /**
     * The tracker whose h is called again on resume.
     */
    public final i tracker;
    public Object result;
    public int labelState;

    public TrackerContinuation(i constraintTracker, d_2 continuation) {
        super(continuation);
        this.tracker = constraintTracker;
    }

    @Override // K3.c_2
    public final Object k(Object obj) {
        this.result = obj;
        this.labelState |= Integer.MIN_VALUE;
        return this.tracker.h(null, this);
    }
}
