/*
 * Holds mutable timing limits in seconds and the random pool size, read through
 * MainConstants.settings.
 */
package app.main

interface MainConstants {

    object ServerLimits {
        var connectAdTimeoutSec = 8
        var serverConfigTimeoutSec = 10
        var pingTimeoutSec = 2
        var randomPoolSize = 3
    }

    companion object {
        val settings = ServerLimits
    }

}
