/*
 * Decides when popups appear and holds on to the ones that cannot be shown yet. Upgrade data
 * arrives through fetchUpgrade and updateUpgrade, and each item goes to showPopup, which starts
 * PopupActivity with the item as the POP_INFO extra. An ordinary popup appears only while
 * popupEnabled is true and switches it off, so at most one is shown per enable.
 * setPopupEnabled(true) then retries the held upgrade, then lastNoticeId, then the held notice.
 */
package app.notice

import android.content.Context
import android.content.Intent
import app.fastconfig.http.ApiClient
import app.fastconfig.http.ResponseCallback
import com.alibaba.fastjson.JSON
import com.talratix.vpn.fast.unblock.PopupActivity
import com.talratix.vpn.fast.unblock.data.CommonInfo
import com.talratix.vpn.fast.unblock.data.NoticeInfo
import com.talratix.vpn.fast.unblock.data.UpgradeInfo
import java.io.Serializable

class PopupManager(val  context: Context) {
    var upgradeInfo: UpgradeInfo? = null
    var noticeInfo: NoticeInfo? = null
    var lastNoticeId: Int = 0
    @JvmField
    var popupEnabled: Boolean = true

    fun fetchUpgrade(callback: ResponseCallback?) {
        ApiClient.sendRequest(CommonInfo.URLS.UPGRADE_URL, callback = object : ResponseCallback {
            override fun error(errorInfo: ResponseCallback.ErrorInfo) {
                if(callback != null) callback.error(errorInfo)
            }

            override fun success(info: String) {
                val upInfo = JSON.parseObject(info, UpgradeInfo::class.java)
                // Upgrades with cancel 100 are never shown, but the caller still receives the raw
                // response.
                if(upInfo != null && upInfo.cancel != 100) updateUpgrade(upInfo)
                if(callback != null) callback.success(info)
            }

        })
    }

    fun setPopupEnabled(enabled: Boolean) {
        popupEnabled = enabled
        if (popupEnabled) {
            upgradeInfo?.let {
                // A successful show turns popups off again, so the later checks in this method
                // fail and the remaining items wait for the next enable.
                if (showPopup(it, false)) {
                    updateUpgrade(null)
                }
            }

            // Once the id is shown, popups are off, so showPopup(0) fails and the id is cleared.
            if (lastNoticeId != 0 && showPopup(lastNoticeId, false) && !showPopup(0, false)) {
                lastNoticeId = 0
            }

            noticeInfo?.let {
                if (showPopup(it, false)) {
                    // showPopup(null) always returns false, so a notice that was shown is always
                    // cleared.
                    if (!showPopup(null, false)) {
                        noticeInfo = null
                    }
                }
            }
        }
    }

    fun updateUpgrade(info: UpgradeInfo?) {
        // An upgrade with cancel 300 opens as a new task, bypassing the enable gate. Any other
        // refused upgrade is kept for later, and null clears the held upgrade.
        if(!showPopup(info, if(info == null) false else info.cancel == 300)) this.upgradeInfo = info
    }

    fun showPopup(o: Serializable?, newTask: Boolean): Boolean {
        if (o == null) return false
        // New-task popups ignore popupEnabled and leave it unchanged.
        if(newTask) {
            val i = Intent(context, PopupActivity::class.java)
            i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            i.putExtra("POP_INFO", o)
            context.startActivity(i)
            return true
        }
        if (!popupEnabled) return false
        setPopupEnabled(false)
        val intent = Intent(context, PopupActivity::class.java)
        intent.putExtra("POP_INFO", o)
        context.startActivity(intent)
        return true
    }

    companion object {
        @JvmField
        var instance : PopupManager? = null
    }
}
