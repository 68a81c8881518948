/*
 * Continuation frame for ConstraintTrackingWorker.b. On resume it keeps the result, marks the
 * label with the sign bit and re-enters b with the same worker.
 */
package work.constraints;

import K3.c_2;

import androidx.work.impl.workers.ConstraintTrackingWorker;

public final class WorkerRunContinuation extends c_2 {
    public final ConstraintTrackingWorker worker;
    public Object result;
    public int labelState;

    public WorkerRunContinuation(ConstraintTrackingWorker constraintTrackingWorker, c_2 completion) {
        super(completion);
        this.worker = constraintTrackingWorker;
    }

    @Override // K3.c_2
    public final Object k(Object obj) {
        this.result = obj;
        this.labelState |= Integer.MIN_VALUE;
        // Only the worker and this frame are passed back in; the other three arguments are null.
        return ConstraintTrackingWorker.b(this.worker, null, null, null, this);
    }
}
