package app.sortedlist

// Joins the strings with spaces; spaces, quotes and backslashes inside them are escaped with a backslash.
internal fun Iterable<String>?.joinEscaped(): String {
    // A null receiver gives an empty string, the same as an empty iterable.
    if (this == null) return ""
    val builder = StringBuilder()
    forEach {
        if (builder.isNotEmpty()) builder.append(' ')
        // Example: ["a b", "c"] becomes a\ b c, where only the space inside the first item is
        // escaped.
        for (c in it) when (c) {
            ' ', '"', '\'', '\\' -> builder.append('\\').append(c)
            else -> builder.append(c)
        }
    }
    return builder.toString()
}
