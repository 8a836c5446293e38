/*
 * Lets AdController show ads in a Context and report the flow's end. AdSettings holds shared
 * mutable values.
 */
package app.ads

import android.content.Context

interface AdHost {

    val context: Context

    fun onAdFlowFinished()

    object AdSettings {
        var loopCount = 8
        var loaded = false
    }

    companion object {
        val settings = AdSettings
    }

}
