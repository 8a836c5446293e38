package app.sortedlist

import java.util.function.Function

/**
 * Wrap arrow over body return value as [java.util.function.Function] implementation.
 */
class Function0Adapter<T, R>(val function: () -> R) : Function<T, R> {
    /**
     * The argument t is never used; each call just returns what function() returns.
     */
    override fun apply(t: T): R {
        return function()
    }

}
