/*
 * Serializable list entry for a server location, defaulting to an empty name and code -1.
 */
package app.services

import java.io.Serializable

class ServiceLocation(var name: String = "", var code: String = "-1", var isChoice: Boolean = false, var isDefault: Boolean = false) : Serializable {
    companion object {
        const val DEFAULT_NAME = "Smart Location"
    }
}
