/*
 * Opens the market page through jumpToMarket with the fragment's activity. It throws
 * NullPointerException when the fragment has no activity.
 */
package app.upgrade

import android.view.View
import com.talratix.vpn.fast.unblock.fragments.UpgradeFragment
import com.talratix.vpn.fast.unblock.untils.jumpToMarket

class UpgradeClickListener(private val fragment: UpgradeFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        jumpToMarket(fragment.activity ?: throw NullPointerException())
    }

}
