/*
 * Handles the admin config response. It parses ConfigInfos, pings the p_s entries, keeps those
 * with a positive timeOut, and applies one picked at random with setConfig. Each path ends in
 * exactly one updateAdminConfigState call: loaded, or failed on error, bad JSON, an empty list or
 * no reachable entry.
 */
package app.main

import app.fastconfig.http.ResponseCallback
import com.alibaba.fastjson.JSON
import com.talratix.vpn.fast.unblock.data.AdminConfigState
import com.talratix.vpn.fast.unblock.data.ConfigInfo
import com.talratix.vpn.fast.unblock.data.ConfigInfos
import com.talratix.vpn.fast.unblock.main.MainPresenter
import com.talratix.vpn.fast.unblock.untils.pingConfigArr
import com.talratix.vpn.fast.unblock.untils.setConfig
import com.alibaba.fastjson.JSONException
import java.util.Random

class AdminConfigCallback(private val presenter: MainPresenter) : ResponseCallback {

    override fun error(errorInfo: ResponseCallback.ErrorInfo) {
        // Cancelling adminTimer stops AdminTimeoutTask from reporting a timeout after a response
        // has arrived.
        presenter.adminTimer.cancel()
        presenter.updateAdminConfigState(AdminConfigState.AdminConfigIsFailed)
    }

    override fun success(result: String) {
        presenter.adminTimer.cancel()
        try {
            val infos = JSON.parseObject(result, ConfigInfos::class.java)
            val configArr = infos?.p_s.orEmpty().toMutableList()
            // An empty list, or an empty body, counts as failure with no ping attempt.
            if (configArr.size <= 0) {
                presenter.updateAdminConfigState(AdminConfigState.AdminConfigIsFailed)
                return
            }
            // The lambda reads each entry's timeOut once pinging is done; pingTimeoutSec, 2 by
            // default, is passed along.
            pingConfigArr(
                configArr,
                MainConstants.settings.pingTimeoutSec
            ) {
                val resultArr: MutableList<ConfigInfo> =
                    ArrayList()
                for (ci in configArr) {
                    if (ci.timeOut > 0) resultArr.add(ci)
                }
                if (resultArr.isEmpty()) {
                    presenter.updateAdminConfigState(AdminConfigState.AdminConfigIsFailed)
                    return@pingConfigArr
                }
                // Picks from the first randomPoolSize reachable entries in list order. With 5
                // reachable and the default of 3, the index is 0 to 2; with 2 reachable, it is 0
                // or 1.
                var limitIndex: Int = MainConstants.settings.randomPoolSize
                if (resultArr.size < limitIndex) {
                    limitIndex = resultArr.size
                }
                // resultArr is non-empty here, so zero only comes from a randomPoolSize of 0. Then
                // nothing is applied, but the state is still reported as loaded.
                if (limitIndex == 0) {
                    presenter.updateAdminConfigState(AdminConfigState.AdminConfigIsLoaded)
                } else {
                    val r = Random()
                    val index = r.nextInt(limitIndex)
                    setConfig(resultArr.get(index))
                    presenter.updateAdminConfigState(AdminConfigState.AdminConfigIsLoaded)
                }
            }
        } catch (e: JSONException) {
            presenter.updateAdminConfigState(AdminConfigState.AdminConfigIsFailed)
        }
    }

}
