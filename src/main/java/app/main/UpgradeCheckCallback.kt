package app.main

import android.widget.Toast
import app.fastconfig.http.ResponseCallback
import com.alibaba.fastjson.JSON
import com.talratix.vpn.fast.unblock.R
import com.talratix.vpn.fast.unblock.data.UpgradeInfo
import com.talratix.vpn.fast.unblock.main.MainPresenter

class UpgradeCheckCallback(private val presenter: MainPresenter) : ResponseCallback {

    /**
     * Always hide loading, whether the check succeeds or fails.
     */
    override fun error(errorInfo: ResponseCallback.ErrorInfo) {
        presenter.view.hideLoading()
    }

    override fun success(result: String) {
        presenter.view.hideLoading()
        val info = JSON.parseObject(result, UpgradeInfo::class.java)
        // A cancel value of 100 is read as "already latest" and only then shows the toast; other
        // values, or an empty body, show nothing.
        if (info?.cancel == 100) {
            Toast.makeText(
                presenter.view.context,
                presenter.view.context.resources.getString(R.string.bvpn_version_latest),
                Toast.LENGTH_LONG
            ).show()
        }
    }

}
