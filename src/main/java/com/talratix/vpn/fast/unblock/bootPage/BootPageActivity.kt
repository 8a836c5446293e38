package com.talratix.vpn.fast.unblock.bootPage

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import app.ads.loader.AdCache
import app.ads.loader.AdCache.AdShowType
import app.ads.AdController
import app.ads.AdHost
import app.ads.AdStateTimeoutTask
import app.ads.BootProgressTask
import app.ads.ServerConfigCallback
import app.fastconfig.http.ApiClient

import com.talratix.vpn.fast.unblock.R
import com.talratix.vpn.fast.unblock.data.CommonInfo
import com.talratix.vpn.fast.unblock.main.MainActivity
import com.talratix.vpn.fast.unblock.widget.ProgressBarWithIcon

import kotlinx.android.synthetic.main.activity_boot_page.*

import java.util.Timer

/**
 * A [android.app.Activity] used to show boot page and prepare data to launch main activity.
 *
 * This activity shows a progress bar and loading page, and implements the [AdHost] interface
 * so that the ad flow can report back to it. When the ad flow is done,
 * [onAdFlowFinished] will be called, which starts [MainActivity] unless it is already active.
 *
 */
class BootPageActivity : AppCompatActivity(), AdHost {

    private var adController: AdController = AdController(this)

    override val context: Context
        get() = this@BootPageActivity

    var bootDone: Boolean = false

    /**
     * The progress bar is updated on the UI thread because this callback may arrive from another
     * thread.
     */
    override fun onAdFlowFinished() {
        runOnUiThread {
            progressBarWithIcon.process = progressBarWithIcon.max
        }
        bootDone = true
        // Starting MainActivity only when it is not active avoids a second copy; the boot page
        // finishes either way.
        if (!MainActivity.isActive)
            startActivity(
                Intent(
                    this@BootPageActivity,
                    MainActivity::class.java
                )
            )
        finish()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_boot_page)
        Thread(BootProgressTask(this)).start()
        if (AdHost.AdSettings.loaded.not()) {
            ApiClient.sendRequest(CommonInfo.URLS.CONFIG_URL, callback = ServerConfigCallback())
        }
        // The timeout task fires after loopCount seconds, for example a loopCount of 5 gives 5000
        // ms.
        adController.adTimer = Timer()
        adController.adTimer.schedule(
            AdStateTimeoutTask(adController),
            AdHost.AdSettings.loopCount * 1000.toLong()
        )
        // The loading ad is requested only after the timeout is armed, so it cannot finish before
        // the timer exists.
        AdCache.show(AdShowType.Loading, adController.adListener)
    }

    override fun onBackPressed() {
        // Back is ignored while the boot page is shown.
    }

    override fun onPause() {
        super.onPause()
        // While paused the ad flow is blocked from showing, and resuming lifts the block.
        adController.adBlocked = true
    }

    override fun onResume() {
        super.onResume()
        adController.adBlocked = false
    }
}
