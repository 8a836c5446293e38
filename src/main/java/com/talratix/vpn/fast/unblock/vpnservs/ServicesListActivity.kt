/*
 * Shows a list of service locations and returns the user's pick to the calling screen. The list
 * lives in the companion object, so every instance of this screen shares it. On create, an empty
 * list gets a single "Auto Choice" entry. If the list is not yet marked loaded and the network is
 * up, a loading dialog is shown and a request is sent whose callback receives this activity. The
 * adapter and the item-click listener both work on that shared list, and finish hands back
 * whichever service is stored in selectedService.
 */
package com.talratix.vpn.fast.unblock.vpnservs

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.ListView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.fastconfig.http.ApiClient
import app.services.CloseClickListener
import app.services.ServiceItemClickListener
import app.services.ServiceLocation
import app.services.ServicesAdapter
import app.services.ServicesLoadCallback
import com.talratix.vpn.fast.unblock.R
import com.talratix.vpn.fast.unblock.data.CommonInfo
import com.talratix.vpn.fast.unblock.untils.checkNetWork

class ServicesListActivity : AppCompatActivity() {
    var selectedService: ServiceLocation? = null

    var adapter: ServicesAdapter? = null
    var choiceMade = false
    @JvmField
    var dialog: AlertDialog? = null
    var loadingDialog: AlertDialog? = null

    companion object {
        lateinit var services: MutableList<ServiceLocation>
        var loaded = false
    }

    override fun finish() {
        Intent().apply {
            putExtra("ChoiceService", selectedService)
            // The result code is 666 when choiceMade is true and RESULT_OK otherwise. In both
            // cases the selection travels in the "ChoiceService" extra, and it may be null.
            setResult(if (choiceMade) 666 else Activity.RESULT_OK, this)
            super.finish()
        }
    }

    fun selectService(index: Int) {
        // Every flag is cleared before one is set, so exactly one entry ends up marked. An index
        // outside the list throws only after all flags have already been cleared.
        services.forEach {
            it.isChoice = false
        }
        services[index].isChoice = true
        adapter?.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_services_list)
        // The placeholder entry is already marked as chosen, so the list has a selected row even
        // when nothing has been fetched.
        if (services.isEmpty()) {
            services = mutableListOf(
                    ServiceLocation(
                            "Auto Choice",
                            isChoice = true
                    )
            )
        }

        // loaded sits in the companion object, so once it is set no later instance fetches again.
        // Without network only a toast is shown and the existing list stays as it is.
        if (!loaded) {
            if (!checkNetWork(this)) {
                Toast.makeText(this, R.string.bvpn_no_net, Toast.LENGTH_SHORT).show()
            } else {
                // The dialog is built once per activity. Its transparent window background leaves
                // only the inflated loading layout visible.
                if (loadingDialog == null) {
                    loadingDialog = AlertDialog.Builder(this)
                            .setView(layoutInflater.inflate(R.layout.loading_layout, null))
                            .create().apply {
                                window?.setBackgroundDrawableResource(R.color.transparent)
                            }
                }
                loadingDialog!!.show()
                ApiClient.sendRequest(CommonInfo.URLS.SERVICES, callback = ServicesLoadCallback(this@ServicesListActivity))
            }
        }
        adapter = ServicesAdapter(this, services)
        findViewById<ImageView>(R.id.returnImg).setOnClickListener(CloseClickListener(this))
        findViewById<ListView>(R.id.servicesList).apply {
            adapter = this@ServicesListActivity.adapter
        }
        findViewById<ListView>(R.id.servicesList).apply {
            onItemClickListener = ServiceItemClickListener(this@ServicesListActivity)
        }
    }

    /**
     * Both dialogs are dismissed here so neither stays attached to a window that is being
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        dialog?.dismiss()
        loadingDialog?.dismiss()
    }

}
