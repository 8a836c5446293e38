/*
 * Counts started activities to tell when the app goes to the background and when it comes back. A
 * count of zero stamps the time. The next start after that sends a log, may reopen the boot page,
 * and clears the stamp.
 */
package com.talratix.vpn.fast.unblock.untils

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.ads.loader.AdCache
import tunnel.service.ConnectionState
import com.talratix.vpn.fast.unblock.bootPage.BootPageActivity
import com.talratix.vpn.fast.unblock.main.MainActivity

class BoatActivityLifecycle(var context: Context) : Application.ActivityLifecycleCallbacks {
    /**
     * The setter holds the logic. Zero records when the app left. Any non-zero value while a stamp
     * is set counts as a return, and clearing the stamp makes it fire once per return.
     */
    var activityCount = 0
        set(value) {
            field = value
            if (0 == value) {
                timeStamp = System.currentTimeMillis()
            } else if (timeStamp != 0L){
                goBackToApp()
                startLoading()
                initTimeStamp()
            }
        }
    var timeStamp = 0L

    fun goBackToApp() {
        BoatLog.LogInfo(context)
    }

    fun initTimeStamp() {
        timeStamp = 0
    }

    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {

    }

    override fun onActivityStarted(activity: Activity?) {
        activityCount++
    }

    override fun onActivityResumed(activity: Activity?) {
    }

    override fun onActivityPaused(activity: Activity?) {
    }

    override fun onActivityStopped(activity: Activity?) {
        activityCount--
    }

    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
    }

    override fun onActivityDestroyed(activity: Activity?) {
    }

    fun startLoading() {
        // Skips when timeIsInSpan puts the leave stamp within 2000 ms of now, or while an ad is
        // showing.
        if (!timeIsInSpan(System.currentTimeMillis(), timeStamp, 2000) && !AdCache.showing) {
            // No boot page while MainActivity's state is Connecting.
            if (MainActivity.currentState == ConnectionState.Connecting) {
                return
            }
            if (MainActivity.isOnFront) {
                val intent = Intent(context, BootPageActivity::class.java)
                // NEW_TASK is needed to start an activity from a context that may not be an
                // activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            }
        }
    }
}
