package com.talratix.vpn.fast.unblock.untils

import android.util.Base64

/**
 * Reversible text encoding. encryptionInfo Base64-encodes UTF-8 bytes without line breaks, then
 * swaps characters through a fixed table. decryptionInfo swaps first and then Base64-decodes.
 */
object DataProcessManager {
    /**
     * Every pair is listed both ways, for example 'b' to '+' and '+' to 'b', so one pass of the
     * table undoes another.
     */
    private val pairs = arrayOf(
        '+' to 'b', 'b' to '+',
        'Y' to 'y', 'y' to 'Y',
        'L' to 'e', 'e' to 'L',
        'F' to 'c', 'c' to 'F',
        's' to 'a', 'a' to 's',
        'K' to 'J', 'J' to 'K',
        'd' to '2', '2' to 'd',
        '@' to 'C', 'C' to '@',
        '8' to 'w', 'w' to '8',
        '/' to 'D', 'D' to '/',
        'G' to 'S', 'S' to 'G',
        '=' to 'I', 'I' to '=',
        '6' to 'O', 'O' to '6',
        'r' to 'g', 'g' to 'r',
        '4' to 'z', 'z' to '4',
        'f' to 'l', 'l' to 'f',
        'N' to 'm', 'm' to 'N',
        '3' to 'A', 'A' to '3',
        '7' to 'T', 'T' to '7',
        'j' to 'U', 'U' to 'j',
        'Q' to 'Z', 'Z' to 'Q',
        'W' to 'i', 'i' to 'W',
        'H' to 'E', 'E' to 'H',
        '1' to 'B', 'B' to '1',
        '5' to 'V', 'V' to '5',
        'X' to 'q', 'q' to 'X',
        'M' to 'u', 'u' to 'M',
        'h' to 'v', 'v' to 'h',
        't' to 'o', 'o' to 't',
        'x' to 'n', 'n' to 'x',
        'p' to '9', '9' to 'p',
        'k' to 'R', 'R' to 'k',
        'P' to '0', '0' to 'P'
    )
    val replaceArr = mapOf(*pairs)

    /**
     * Replaces characters in place in the given array and leaves characters without a table entry
     * unchanged. Callers pass fresh copies from toCharArray.
     */
    private fun replaceInfo(chars: CharArray, arrayFind: Map<Char, Char>): String {
        val size = chars.size
        for (i in 0 until size) {
            val charFind: Char? = arrayFind[chars[i]]
            if (charFind != null) {
                chars[i] = charFind
            }
        }
        return chars.concatToString()
    }

    fun decryptionInfo(originalInfo: String): String {
        val chars = originalInfo.toCharArray()
        // The swap must come before decoding, because the swapped text is not the Base64 that was
        // produced.
        return String(Base64.decode(replaceInfo(chars, replaceArr), Base64.DEFAULT))
    }

    fun encryptionInfo(originalInfo: String): String {
        val originalArray = originalInfo.toByteArray(charset = Charsets.UTF_8)
        val base64Str = Base64.encodeToString(originalArray, Base64.NO_WRAP)
        var chars = base64Str.toCharArray()
        return replaceInfo(chars, replaceArr)
    }


}
