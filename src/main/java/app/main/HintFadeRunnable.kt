/*
 * Waits 2 seconds on the calling thread, then fades hintTextView to transparent over 1 second and
 * removes it from layout when the fade ends.
 */
package app.main

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.TextView
import com.talratix.vpn.fast.unblock.R
import com.talratix.vpn.fast.unblock.main.MainActivity

class HintFadeRunnable(private val activity: MainActivity) : Runnable {

    override fun run() {
        // Blocks the current thread, so this must run off the main thread to avoid freezing the
        // UI.
        Thread.sleep(2000)
        activity.findViewById<TextView>(R.id.hintTextView).post {
            activity.findViewById<TextView>(R.id.hintTextView)
                .animate().alpha(0f).setDuration(1000).setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        // GONE frees the view's layout space, which alpha 0 alone does not.
                        activity.findViewById<TextView>(R.id.hintTextView).visibility = View.GONE
                    }
                }).start()
        }
    }

}
