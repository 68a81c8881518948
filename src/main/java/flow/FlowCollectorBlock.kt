/*
 * Wraps an upstream flow in one of two ways chosen by the constructor and stored in kind. Kind 0
 * collects a SourceFlow again after each failure while a predicate allows it. Kind 1 collects a
 * FlowBody through a TransformingCollector built from the block.
 */
package flow

import catching.RetryHelper
import transforms.SourceFlow
import transforms.TransformingCollector

class FlowCollectorBlock : Flow<Any?> {
    // Retries the source while the predicate allows it
    constructor(b: SourceFlow, c: suspend FlowCollector<Any?>.(Throwable, Long) -> Boolean) {
        this.kind = 0
        this.owner = b
        this.block = c
    }

    // Collects the flow through a collector that applies the block
    constructor(b: FlowBody, p: suspend (Any?) -> Any?) {
        this.kind = 1
        this.owner = b
        this.block = p
    }

    val kind: Int
    val owner: Flow<Any?>
    val block: Any

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            0 -> {
                var attempt = 0L
                var e = RetryHelper.catchImpl(owner as SourceFlow, collector)
                while (e != null) {
                    val predicate = block as suspend FlowCollector<Any?>.(Throwable, Long) -> Boolean
                    // Attempts count from 0, so two failures and then a success call the predicate
                    // with 0 and then 1. A false answer rethrows that failure.
                    if (!predicate(collector, e, attempt)) throw e
                    attempt++
                    e = RetryHelper.catchImpl(owner as SourceFlow, collector)
                }
            }

            else -> {
                (owner as FlowBody).collect(TransformingCollector(collector, block as suspend (Any?) -> Any?))
            }
        }
    }
}
