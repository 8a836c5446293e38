/*
 * Fills the upgrade dialog from an UpgradeInfo argument and picks its buttons. A forced upgrade
 * shows only update, wired to app.upgrade.UpgradeClickListener. An optional one wires later and
 * update to unnamed.UpgradeClickListener with 0 and 1.
 */
package com.talratix.vpn.fast.unblock.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talratix.vpn.fast.unblock.R
import com.talratix.vpn.fast.unblock.data.UpgradeInfo

class UpgradeFragment : BaseDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The argument must be an UpgradeInfo; the cast throws on anything else or on a missing
        // argument.
        val info = popInfo as UpgradeInfo
        // A cancel value of 300 is a forced upgrade: no later button, and the dialog stays up.
        val forced = info.cancel == 300
        // Not cancelable means back presses and outside taps do not close a forced dialog.
        isCancelable = !forced
        val view = inflater.inflate(R.layout.fragment_upgrade, container, false)
        view.findViewById<TextView>(R.id.upgradeTitle).text = info.title
        view.findViewById<TextView>(R.id.upgradeVersion).text = getString(R.string.popup_version, info.version)
        view.findViewById<TextView>(R.id.upgradeContent).text = info.content
        val laterBtn = view.findViewById<View>(R.id.upgradeLaterBtn)
        val updateBtn = view.findViewById<View>(R.id.upgradeUpdateBtn)
        if (forced) {
            laterBtn.visibility = View.GONE
            updateBtn.setOnClickListener(app.upgrade.UpgradeClickListener(this))
        } else {
            laterBtn.setOnClickListener(unnamed.UpgradeClickListener(0, this))
            updateBtn.setOnClickListener(unnamed.UpgradeClickListener(1, this))
        }
        return view
    }
}
