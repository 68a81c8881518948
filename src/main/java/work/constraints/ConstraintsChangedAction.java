/*
 * Suspend-lambda body that, each time it runs, logs a line naming its tracker and then completes
 * with j_2.a. Its e method builds a new instance through i and runs it.
 */
package work.constraints;

import F3.j_2;

import I0.x_2;

import I3.d_2;

import J3.a_2;

import K3.h_2;

import N0.c_2;

import R0.f;

import R0.o_2;

import R3.p_2;

import U0.l_2;

public final class ConstraintsChangedAction extends h_2 implements p_2 {
    public final o_2 tracker;

    public ConstraintsChangedAction(o_2 constraintTrackable, d_2 continuation) {
        super(2, continuation);
        this.tracker = constraintTrackable;
    }

    @Override // R3.p_2
    public final Object e(Object obj, Object obj2) {
        // The argument order is swapped between the two methods: the continuation comes second in
        // e but first in i.
        ConstraintsChangedAction constraintsChangedAction = (ConstraintsChangedAction) i((d_2) obj2, (c_2) obj);
        j_2 unit = j_2.a;
        constraintsChangedAction.k(unit);
        return unit;
    }

    @Override // K3.h_2
    public final d_2 i(d_2 continuation, Object obj) {
        return new ConstraintsChangedAction(this.tracker, continuation);
    }

    @Override // K3.h_2
    public final Object k(Object obj) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        f.E(obj);
        // The message is built from the tracker's toString, so its text depends on how o_2 prints
        // itself.
        x_2.e().a(l_2.a, "Constraints changed for " + this.tracker);
        return j_2.a;
    }
}
