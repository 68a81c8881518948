/*
 * Cancellation exception that carries an int reason code for the caller to read.
 */
package work.constraints;

import java.util.concurrent.CancellationException;

public final class ConstraintCancellationException extends CancellationException {
    public final int reason;

    public ConstraintCancellationException(int reason) {
        this.reason = reason;
    }
}
