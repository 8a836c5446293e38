/*
 * Receives the server location list for the services activity. Either outcome closes the loading
 * dialog. A successful body is parsed into ServiceLocation items, saved as a JSON string and
 * inserted into the shared services list, after which the adapter is refreshed.
 */
package app.services

import app.fastconfig.http.ResponseCallback
import com.alibaba.fastjson.JSON
import com.talratix.vpn.fast.unblock.untils.saveStringInfo
import com.talratix.vpn.fast.unblock.vpnservs.ServicesListActivity
import org.json.JSONException
import org.json.JSONObject

class ServicesLoadCallback(val activity: ServicesListActivity) : ResponseCallback {
    override fun error(errorInfo: ResponseCallback.ErrorInfo) {
        activity.loadingDialog?.dismiss()
    }

    override fun success(info: String) {
        // Loaded is marked true before parsing, so a malformed response still counts as loaded.
        ServicesListActivity.loaded = true
        activity.loadingDialog?.dismiss()
        try {
            val json = JSONObject(info)
            // Expected shape: an "f" array whose objects each hold a "ctr" object with string
            // "name" and "code". A missing key throws and discards the whole batch, since nothing
            // is added until the loop ends.
            val jArr = json.getJSONArray("f")
            if (jArr != null) {
                val locations = ArrayList<ServiceLocation>()
                for (i in 0 until jArr.length()) {
                    val loc = jArr.getJSONObject(i).getJSONObject("ctr")
                    val name = loc.getString("name")
                    val code = loc.getString("code")
                    locations.add(ServiceLocation(name, code))
                }

                val servicesStr = JSON.toJSONString(locations)
                saveStringInfo(activity, "SERVERCES", "SERVERCES", servicesStr)
                // Inserting at index 1 keeps the first entry in place and requires the list to
                // already hold at least one item.
                ServicesListActivity.services.addAll(1, locations)
                activity.adapter?.notifyDataSetChanged()
            }
        } catch (e: JSONException) {
            // A malformed body adds nothing to the list.
        }
    }
}
