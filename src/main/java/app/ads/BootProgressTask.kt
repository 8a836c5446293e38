/*
 * Advances the boot progress bar in up to loopCount×100 steps, sleeping between steps, and stops
 * early once bootDone is set. If boot is still not done and no ad is showing, it ends the ad flow
 * itself.
 */
package app.ads

import com.talratix.vpn.fast.unblock.R
import app.ads.loader.AdCache
import com.talratix.vpn.fast.unblock.bootPage.BootPageActivity
import com.talratix.vpn.fast.unblock.widget.ProgressBarWithIcon

class BootProgressTask(private val activity: BootPageActivity) : Runnable {

    override fun run() {
        // 目标已经越过指定次数开始关闭开屏
        var i = AdHost.settings.loopCount * 100

        // Integer division: with loopCount 8, i is 800, so a max of 1600 gives onePer 2, and any
        // max below 800 gives 0.
        val onePer = activity.findViewById<ProgressBarWithIcon>(R.id.progressBarWithIcon).max / i

        // 逐步增加进度 直到开屏结束或次数用完
        while (!activity.bootDone && i > 0) {
            i--
            val progressBarWithIcon =
                activity.findViewById<ProgressBarWithIcon>(R.id.progressBarWithIcon)
            if (progressBarWithIcon.process < progressBarWithIcon.max) {
                // This loop blocks its own thread with sleep, so view changes are posted to the UI
                // thread.
                activity.runOnUiThread {
                    activity.findViewById<ProgressBarWithIcon>(R.id.progressBarWithIcon).process += onePer
                }
            }
            // With the default loopCount of 8, the loop takes 800 steps of 10 ms, about 8 seconds
            // at most.
            Thread.sleep(10)
        }

        // 开屏未结束且没有广告在显示 继续走主页
        if (!activity.bootDone && !AdCache.showing) activity.onAdFlowFinished()
    }

}
