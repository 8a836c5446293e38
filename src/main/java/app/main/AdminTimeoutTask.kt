/*
 * Timer task that reports AdminConfigIsTimeOut. AdminConfigCallback cancels presenter.adminTimer
 * on any response, which stops this task.
 */
package app.main

import com.talratix.vpn.fast.unblock.data.AdminConfigState
import com.talratix.vpn.fast.unblock.main.MainPresenter
import java.util.TimerTask

class AdminTimeoutTask(private val presenter: MainPresenter) : TimerTask() {

    override fun run() {
        presenter.updateAdminConfigState(AdminConfigState.AdminConfigIsTimeOut)
    }

}
