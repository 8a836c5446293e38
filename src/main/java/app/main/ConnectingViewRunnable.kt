package app.main

import com.talratix.vpn.fast.unblock.main.MainPresenter

/**
 * Posted so showConnectFailed runs wherever the runnable is executed.
 */
class ConnectingViewRunnable(private val presenter: MainPresenter) : Runnable {

    override fun run() {
        presenter.view.showConnectFailed()
    }

}
