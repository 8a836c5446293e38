package com.talratix.vpn.fast.unblock

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talratix.vpn.fast.unblock.bootPage.BootPageActivity
import com.talratix.vpn.fast.unblock.main.MainActivity
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start: Robolectric as the app's host. It starts the launcher activity, hands on
 * every screen the app starts until the main screen is up, then prints what that screen shows and
 * saves a screenshot to target/start-screenshot.png. Not part of the test run (run it with
 * -Dtest=StartApp).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : AppTest() {

    @Test
    fun start() {
        var screen: Activity = Robolectric.buildActivity(BootPageActivity::class.java).setup().get()
        println("start: ${screen.javaClass.simpleName}")
        // Each pass launches what the current screen started, or else what the app started, until
        // the main screen is up (at most 60 s).
        waitUntil(60) {
            val next = launchNext(screen) ?: launchNext()
            if (next != null) {
                screen = next
                println("start: ${screen.javaClass.simpleName}")
            }
            screen is MainActivity
        }
        // The screenshot is drawn only after the main screen reports wasShown.
        waitUntil(10) { (screen as MainActivity).wasShown }
        val shot = draw(screen)
        printTexts(screen.window.decorView)
        val file = File("target/start-screenshot.png").absoluteFile
        // PNG is lossless, so the quality argument of 100 has no effect.
        file.outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("start: screenshot ${file.path}")
    }

    private fun printTexts(view: View) {
        // Hidden views and everything under them are skipped, so only what the screen shows gets
        // printed.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) println("screen: ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
