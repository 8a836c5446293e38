/*
 * Click listener that closes the services list activity it was given.
 */
package app.services

import android.view.View
import com.talratix.vpn.fast.unblock.vpnservs.ServicesListActivity

class CloseClickListener(val activity: ServicesListActivity): View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
