/*
 * Parses a successful response into a notice and shows it, or parks it on the popup manager when
 * the popup is refused; errors are ignored.
 */
package app.notice

import app.fastconfig.http.ResponseCallback
import com.alibaba.fastjson.JSON
import com.talratix.vpn.fast.unblock.data.NoticeInfo

class NoticeCallback(val popupManager: PopupManager) : ResponseCallback {
    override fun error(errorInfo: ResponseCallback.ErrorInfo) {
    }

    override fun success(info: String) {
        val noticeInfo = JSON.parseObject(info, NoticeInfo::class.java)
        if(noticeInfo != null && noticeInfo.id != -1) {
            if (!popupManager.showPopup(noticeInfo, false)) popupManager.noticeInfo = noticeInfo
        }
    }
}
