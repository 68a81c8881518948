/*
 * A FlowCollector with two modes set by the constructor. Kind 0 drops a value equal to the last
 * one it forwarded, keeping that value in the given ObjectRef. Kind 1 forwards each value to the
 * wrapped collector through FlowInternals.withContextUndispatched with the stored context.
 */
package flow

import internals.FlowInternals
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import threads.ThreadContexts

class SafeCollector : FlowCollector<Any?> {
    val kind: Int
    val owner: Any
    val state: Any?
    val target: Any

    // Passes a value on only when it differs from the previous one
    constructor(owner: FlowBody, state: Ref.ObjectRef<Any?>, target: FlowCollector<Any?>) {
        kind = 0
        this.owner = owner
        this.state = state
        this.target = target
    }

    // Emits into the collector within the given context without dispatching
    constructor(collector: FlowCollector<Any?>, context: CoroutineContext) {
        kind = 1
        owner = context
        // The thread context elements are looked up once here and reused on every emit.
        state = ThreadContexts.threadContextElements(context)
        val emitValue: suspend (Any?) -> Unit = { value -> collector.emit(value) }
        target = emitValue
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val previous = state as Ref.ObjectRef<Any?>
                val lastValue = previous.element
                // The UNINITIALIZED marker lets the first value through even when it is null;
                // after that != uses equals, so the values 1, 1, 2, 1 forward as 1, 2, 1.
                if (lastValue === FlowInternals.UNINITIALIZED || lastValue != value) {
                    previous.element = value
                    (target as FlowCollector<Any?>).emit(value)
                }
            }
            else ->
                FlowInternals.withContextUndispatched(
                    owner as CoroutineContext,
                    value,
                    state,
                    target as suspend (Any?) -> Unit,
                )
        }
    }
}
