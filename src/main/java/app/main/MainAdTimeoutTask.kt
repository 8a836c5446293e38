/*
 * Timer task that reports AdIsTimeOut to the presenter's ad state when its timer fires.
 */
package app.main

import com.talratix.vpn.fast.unblock.ads.data.AdState
import com.talratix.vpn.fast.unblock.main.MainPresenter
import java.util.TimerTask

class MainAdTimeoutTask(private val presenter: MainPresenter) : TimerTask() {

    override fun run() {
        presenter.updateAdState(AdState.AdIsTimeOut)
    }

}
