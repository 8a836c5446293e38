package app.sortedlist

import androidx.recyclerview.widget.SortedList
import java.util.NoSuchElementException

/**
 * Use the iterator for a [SortedList] to implement read-only [Iterable].
 */
internal class SortedListIterator<T> constructor(val list: SortedList<T>) : Iterator<T> {
    var index: Int = 0
    override fun hasNext(): Boolean {
        // Size is read again on every call, so items added or removed while iterating change what
        // is still visited.
        return index < list.size()
    }

    override fun next(): T {
        if (index >= list.size()) throw NoSuchElementException()
        return list[index++]
    }
}
