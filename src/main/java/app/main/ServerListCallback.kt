/*
 * Marks the activity's wasShown flag, then inserts received servers at index 1 of
 * activity.serverList, keeping entry 0 first. It saves them as JSON under "SERVERCES". A null list
 * only sets the flag, and an empty list is still saved as "[]".
 */
package app.main

import app.services.ServiceLocation
import com.alibaba.fastjson.JSON
import com.talratix.vpn.fast.unblock.main.MainActivity
import com.talratix.vpn.fast.unblock.untils.saveStringInfo

class ServerListCallback(private val activity: MainActivity) :
    (List<ServiceLocation>?) -> Unit {

    override fun invoke(locations: List<ServiceLocation>?) {
        activity.wasShown = true
        locations?.also { serverList ->
            if (serverList.isNotEmpty()) activity.serverList.addAll(1, serverList)
            val localAddressListStr = JSON.toJSONString(serverList)
            saveStringInfo(
                activity,
                "SERVERCES",
                "SERVERCES",
                localAddressListStr
            )
        }
    }

}
