/*
 * Hosts one dialog fragment in a full-screen translucent window, chosen from the "POP_INFO" extra.
 * The same extra is passed on unchanged in the fragment's arguments. When the activity is
 * destroyed, popups are enabled again through PopupManager.
 */
package com.talratix.vpn.fast.unblock

import android.os.Bundle
import android.util.DisplayMetrics
import androidx.appcompat.app.AppCompatActivity
import app.notice.PopupManager
import com.talratix.vpn.fast.unblock.data.UpgradeInfo
import com.talratix.vpn.fast.unblock.fragments.BanFragment
import com.talratix.vpn.fast.unblock.fragments.BaseDialogFragment
import com.talratix.vpn.fast.unblock.fragments.NoticeFragment
import com.talratix.vpn.fast.unblock.fragments.UpgradeFragment

class PopupActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_popup)
        val popInfo = intent.getSerializableExtra("POP_INFO")
        window.setBackgroundDrawableResource(R.color.translucent)
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        window.setLayout(dm.widthPixels, dm.heightPixels)
        val fragment: BaseDialogFragment = when {
            popInfo is UpgradeInfo -> UpgradeFragment()
            // Compared with equals against a boxed 1, so only an Integer 1 matches. A missing or
            // null extra falls through to NoticeFragment.
            popInfo == 1 -> BanFragment()
            else -> NoticeFragment()
        }
        fragment.arguments = Bundle().apply { putSerializable("POP_INFO", popInfo) }
        fragment.show(supportFragmentManager, fragment.javaClass.simpleName)
    }

    override fun onDestroy() {
        // PopupManager.instance must be non-null here, otherwise the !! throws during destroy.
        PopupManager.instance!!.setPopupEnabled(true)
        super.onDestroy()
    }

}
