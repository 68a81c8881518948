/*
 * Iterates lazily: the first value comes from e.f.s.a(), each later one from owner.b.g on the
 * previous value, and a null value ends the iteration.
 */
package sequence

import java.util.NoSuchElementException

internal class SequenceIterator<T : Any>(private val owner: GeneratorSequence<T>) : Iterator<T> {

    /**
     * -2 means nothing fetched yet, -1 means the last value was handed out, 0 means finished, 1
     * means a value is waiting.
     */
    private var state = -2
    private var value: Any? = null

    private fun computeNext() {
        value = if (state == -2) {
            e.f.s.a()
        } else {
            owner.b.g(value!!)
        }
        state = if (value == null) 0 else 1
    }

    override fun next(): T {
        if (state < 0) {
            computeNext()
        }

        if (state == 0)
            throw NoSuchElementException()
        val result = value as T
        state = -1
        return result
    }

    override fun hasNext(): Boolean {
        if (state < 0) {
            computeNext()
        }
        return state == 1
    }
}
