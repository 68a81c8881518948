/*
 * Continuation frame for ConstraintTrackingWorker.c. On resume it records the result, marks the
 * label with the sign bit and calls c again with itself.
 */
package work.constraints;

import I0.w_2;

import K3.c_2;

import androidx.work.impl.workers.ConstraintTrackingWorker;

public final class WorkerStateContinuation extends c_2 {
    public final ConstraintTrackingWorker worker;
    public Object result;
    public int labelState;
    /**
     * Two extra slots for a worker and a w_2 value; nothing in this class writes them.
     */
    public ConstraintTrackingWorker delegateWorker;
    public w_2 constraintsState;

    public WorkerStateContinuation(ConstraintTrackingWorker constraintTrackingWorker, c_2 completion) {
        super(completion);
        this.worker = constraintTrackingWorker;
    }

    @Override // K3.c_2
    public final Object k(Object obj) {
        this.result = obj;
        this.labelState |= Integer.MIN_VALUE;
        return ConstraintTrackingWorker.c(this.worker, this);
    }
}
