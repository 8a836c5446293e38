/*
 * Builds a native ad view and runs its skip countdown. createView picks a layout at random,
 * weighted by config.topBias, and wires the asset views. startCountdown then runs a background
 * thread that updates the countdown text each second. At the end, unless cancel() was called, it
 * either calls the callback directly (autoSkip) or shows a close button that calls it. The
 * cancelled flag is shared between the calling thread and that countdown thread.
 */
package app.ads.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.ads.show.NativeAdDisplay
import com.talratix.vpn.fast.unblock.R
import com.google.android.gms.ads.formats.UnifiedNativeAdView

open class NativeAdPresenter(val holder: NativeAdDisplay) : BaseAdView(holder) {

    var view: UnifiedNativeAdView? = null
    /**
     * Set once by cancel() and never reset, so a cancelled presenter will not run another
     * countdown to completion.
     */
    var cancelled = false

    override fun cancel() {
        cancelled = true
    }

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With no config, no view is built and null is returned.
        holder.config?.let {
            // Math.random() lies in [0,1), so topBias is the chance of the top layout. For
            // example, topBias 0.3 picks top about 30% of the time and center otherwise, and a
            // topBias of 1 or more always picks top.
            val view = if (Math.random() > it.topBias) {
                inflater.inflate(
                    R.layout.ad_view_native_center,
                    null
                ) as UnifiedNativeAdView
            } else {
                inflater.inflate(R.layout.ad_view_native_top, null) as UnifiedNativeAdView
            }
            view.mediaView = view.findViewById(R.id.mediaView)
            view.iconView = view.findViewById(R.id.iconImg)
            view.bodyView = view.findViewById(R.id.descTextView)
            view.headlineView = view.findViewById(R.id.headLineTextView)
            view.callToActionView = view.findViewById(R.id.callActionBtn)
            this.view = view
            return view
        }
        return null
    }

    override fun showCloseButton(callback: () -> Unit) {
        view?.let {
            // The change is posted to the view's UI thread because startCountdown calls this from
            // its worker thread.
            it.post {
                view?.findViewById<TextView>(R.id.countDownTextView)?.visibility = View.GONE
                view?.findViewById<ImageView>(R.id.closeImg).let { img ->
                    img?.visibility = View.VISIBLE
                    img?.setOnClickListener { callback() }

                }
            }
        }

    }

    override fun startCountdown(callback: () -> Unit) {
        view?.findViewById<ImageView>(R.id.closeImg)?.visibility = View.GONE
        // Requires that createView has run and that the layout contains countDownTextView.
        view?.findViewById<TextView>(R.id.countDownTextView)!!.let {
            val countDownView = it
            it.visibility = View.VISIBLE
            // Counts down once per second, then skips or shows the close button
            Thread {
                val t = holder.config?.skipTime
                if (t != null) {
                    var time = t
                    // With skipTime 3 the loop runs for time 3, 2, 1 and 0, so about four seconds
                    // pass before the end action.
                    while (time >= 0 && !cancelled) {
                        countDownView.post {
                            countDownView.text = time.toString()
                        }
                        Thread.sleep(1000)
                        time--
                    }

                    // cancel() is checked again here, since it may have been called during the
                    // last sleep.
                    if (!cancelled) {
                        holder.config!!.apply {
                            if (autoSkip) {
                                callback()
                            } else {
                                showCloseButton(callback)

                            }
                        }
                    }

                } else {
                    // Without a skipTime there is no countdown, and the close button appears at
                    // once unless the presenter was cancelled.
                    if (!cancelled) {
                        showCloseButton(callback)
                    }

                }

            }.start()


        }


    }
}
