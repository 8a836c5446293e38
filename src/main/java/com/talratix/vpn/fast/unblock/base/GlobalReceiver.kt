package com.talratix.vpn.fast.unblock.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.notice.PopupManager

/**
 * Registered by MyApplication for Actions.POP_ACTION; shows the item carried under "POP_INFO".
 */
class GlobalReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Nothing is shown while PopupManager.instance is null; a missing extra is passed on as
        // null.
        PopupManager.instance?.showPopup(intent.getSerializableExtra("POP_INFO"), false)
    }
}
