package com.talratix.vpn.fast.unblock.data

/**
 * A class to provide intent action names.
 *
 */

class Actions {
    /**
     * Constant action strings, so a sender and a receiver compare the same value.
     */
    companion object {
        /**
         * The name of the pop action.
         */
        const val POP_ACTION = "POP_ACTION"

        /**
         * The name of the action to close the pop.
         *
         */
        const val POP_CLOSE_ACTION = "POP_CLOSE_ACTION"
    }
}
