/*
 * Handles a tap in the services list. Tapping the entry already chosen does nothing, and while
 * disconnected the tapped service is selected at once. While connected, a confirmation dialog
 * comes first; its confirm button selects the service, sets choiceMade and closes the activity.
 */
package app.services

import android.app.AlertDialog
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.Button
import com.talratix.vpn.fast.unblock.R
import com.talratix.vpn.fast.unblock.main.MainActivity
import com.talratix.vpn.fast.unblock.vpnservs.ServicesListActivity
import tunnel.service.ConnectionState
import unnamed.ServicesDialogClickListener

class ServiceItemClickListener(val activity: ServicesListActivity) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (ServicesListActivity.services[position].isChoice)  return
        if (MainActivity.currentState != ConnectionState.Connected) {
            activity.selectedService = ServicesListActivity.services[position]
            activity.selectService(position)
            return
        }

        // The dialog is shown first, and only then is its window given the custom background,
        // layout and button listeners.
        activity.dialog = AlertDialog.Builder(activity).create().apply { show() }
        activity.dialog?.window?.setBackgroundDrawableResource(R.drawable.alert_bg)
        activity.dialog?.window?.setContentView(R.layout.service_alert)
        activity.dialog?.window?.findViewById<Button>(R.id.cancelBtn)?.setOnClickListener(ServicesDialogClickListener(0, activity))
        // The lambda captures position, so the list entry is read again when the button is
        // pressed, not when the dialog opens.
        activity.dialog?.window?.findViewById<Button>(R.id.sureBtn)?.setOnClickListener(ServicesDialogClickListener(1, {
            activity.selectedService = ServicesListActivity.services[position]
            activity.selectService(position)
            activity.choiceMade = true
            activity.finish()
        }))
        val layout: WindowManager.LayoutParams? = activity.dialog?.window?.attributes
        // Dialog width is 88.9% of the screen width; for example, 1080 px gives 960 px after
        // truncation.
        layout?.width = (activity.resources.displayMetrics.widthPixels * 0.889).toInt()
        activity.dialog?.window?.attributes = layout
    }
}
