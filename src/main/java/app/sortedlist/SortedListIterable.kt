/*
 * Makes a SortedList usable in for-loops; each iterator() call starts a new pass at index zero.
 */
package app.sortedlist

import androidx.recyclerview.widget.SortedList

/**
 * Implement [Iterable] for a [SortedList].
 */
internal class SortedListIterable<T>(val list: SortedList<T>) : Iterable<T> {
    override fun iterator(): Iterator<T> {
        return SortedListIterator(list)
    }
}
