package flow

import coroutines.CoroutineScope
import internals.NoOpCollector

// Collects the flow and discards its values
class CollectScope(
    val owner: FlowCollectorBlock,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope is unused; collection runs only for its effects and completion.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        owner.collect(NoOpCollector)
    }
}
