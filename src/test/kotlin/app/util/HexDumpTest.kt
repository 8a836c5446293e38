package app.util

import org.junit.Assert.assertEquals
import org.junit.Test

class HexDumpTest {

    private fun hex(range: IntRange) = range.joinToString("") { "%02X ".format(it) }

    @Test
    fun wrapsUnderTheFirstRowAfterTheHeader() {
        // "22b (label):" ends at column 12: bytes start at tab stop 16, (80 - 16) / 3 = 21 a line
        assertEquals("22b (label):\t" + hex(0..20) + "\n\t\t" + hex(21..21) + "\n",
            HexDump.dump("label", ByteArray(22) { it.toByte() }))
        // "25b:" ends at column 4: tab stop 8, 24 a line
        assertEquals("25b:\t" + hex(0..23) + "\n\t" + hex(24..24) + "\n",
            HexDump.dump(null, ByteArray(25) { it.toByte() }))
        // Bytes print unsigned: 127 as 7F and -128 as 80.
        assertEquals("2b:\t7F 80 \n", HexDump.dump(null, byteArrayOf(127, -128)))
    }
}
