/*
 * Checks two helpers. joinEscaped joins with spaces and puts a backslash before spaces, quotes and
 * backslashes. SortedListIterator walks a SortedList in sorted order and throws
 * NoSuchElementException past the end.
 */
package app.sortedlist

import androidx.recyclerview.widget.SortedList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class SortedListTest {

    @Test
    fun joinEscapedEscapesSpacesQuotesAndBackslashes() {
        // In plain text the expected result is a\ b \"c\" it\'s d\\e; a null list gives an empty
        // string.
        assertEquals("a\\ b \\\"c\\\" it\\'s d\\\\e",
            listOf("a b", "\"c\"", "it's", "d\\e").joinEscaped())
        assertEquals("", (null as Iterable<String>?).joinEscaped())
    }

    @Test(expected = NoSuchElementException::class)
    fun iteratorEndsAfterTheLastItem() {
        val list = SortedList(String::class.java, object : SortedList.Callback<String>() {
            override fun compare(a: String, b: String) = a.compareTo(b)
            override fun areContentsTheSame(a: String, b: String) = a == b
            override fun areItemsTheSame(a: String, b: String) = a == b
            override fun onChanged(position: Int, count: Int) = Unit
            override fun onInserted(position: Int, count: Int) = Unit
            override fun onRemoved(position: Int, count: Int) = Unit
            override fun onMoved(fromPosition: Int, toPosition: Int) = Unit
        })
        // Added out of order; compare sorts them, so the iterator yields a and then b.
        list.addAll("b", "a")
        val it = SortedListIterator(list)
        assertEquals(listOf("a", "b"), listOf(it.next(), it.next()))
        assertFalse(it.hasNext())
        it.next()
    }
}
