/*
 * Abstract view layer for a shown ad. It creates the view, runs a skip countdown, reveals a close
 * button wired to a callback, and can cancel the countdown.
 */
package app.ads.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ads.show.AdDisplay

abstract class BaseAdView(holder: AdDisplay) {
    abstract fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?

    abstract fun showCloseButton(callback: () -> Unit)
    abstract fun startCountdown(callback: () -> Unit)

    /**
     * Stops a running countdown.
     */
    abstract fun cancel()

}
