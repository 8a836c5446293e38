package app.main

import app.fastconfig.http.ResponseCallback
import app.services.ServiceLocation
import org.json.JSONException
import org.json.JSONObject

/**
 * Adds parsed servers to the given list, and every path hands that list to the callback.
 */
class ServerFetchCallback(private val callback: (List<ServiceLocation>) -> Unit,
                          private val servers: ArrayList<ServiceLocation>) : ResponseCallback {

    override fun error(errorInfo: ResponseCallback.ErrorInfo) {
        callback(servers)
    }

    override fun success(result: String) {
        try {
            val json = JSONObject(result)
            // A missing "f" array still returns the current list.
            val lists = json.optJSONArray("f")
            if (lists == null) {
                callback(servers)
                return
            }
            for (idx in 0 until  lists.length()) {
                // Each entry needs "ctr" with name and code; a malformed body or entry stops the
                // parse, and the list as it stands is returned.
                val serverJson = lists.getJSONObject(idx).getJSONObject("ctr")
                val name = serverJson.getString("name")
                val code = serverJson.getString("code")
                servers.add(ServiceLocation(name,  code))
            }
        } catch (e: JSONException) {
            // The list as it stands goes to the callback below.
        }
        callback(servers)
    }

}
