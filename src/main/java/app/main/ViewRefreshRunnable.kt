/*
 * Runnable that asks the presenter's view to refresh its status.
 */
package app.main

import com.talratix.vpn.fast.unblock.main.MainPresenter

class ViewRefreshRunnable(private val presenter: MainPresenter) : Runnable {

    override fun run() {
        presenter.view.refreshStatus()
    }

}
