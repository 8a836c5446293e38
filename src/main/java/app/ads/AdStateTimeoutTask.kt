/*
 * Timer task that pushes AdIsTimeOut into AdController, which accepts it only while still loading.
 */
package app.ads

import com.talratix.vpn.fast.unblock.ads.data.AdState
import java.util.TimerTask

class AdStateTimeoutTask(private val controller: AdController) : TimerTask() {

    override fun run() {
        controller.updateState(AdState.AdIsTimeOut)
    }

}
