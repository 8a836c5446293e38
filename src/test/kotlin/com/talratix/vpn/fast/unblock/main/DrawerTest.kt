package com.talratix.vpn.fast.unblock.main

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.Gravity
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import com.talratix.vpn.fast.unblock.AppTest
import com.talratix.vpn.fast.unblock.R
import com.talratix.vpn.fast.unblock.RegulationsActivity
import kotlinx.android.synthetic.main.activity_main.privacyBtn
import kotlinx.android.synthetic.main.activity_main.rateUsBtn
import kotlinx.android.synthetic.main.activity_main.settingImg
import kotlinx.android.synthetic.main.activity_main.termsBtn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class DrawerTest : AppTest() {

    @Test
    fun drawerOpensAndItsButtonsOpenTheirPages() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.settingImg.performClick()
        // the slide runs frame by frame as the screen is drawn
        val frame = Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888))
        // Each idleFor moves the clock by one 16 ms frame, and the draw that follows steps the
        // slide; 60 frames cover about a second of animation.
        repeat(60) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            main.window.decorView.draw(frame)
        }
        assertTrue(main.findViewById<DrawerLayout>(R.id.mainDrawer).isDrawerOpen(Gravity.LEFT))

        main.rateUsBtn.performClick()
        assertEquals("market://details?id=${main.packageName}", shadowOf(main).nextStartedActivity.dataString)

        // Each triple pairs a button with the title and text resources its page must show.
        for ((button, title, content) in listOf(
            Triple(main.termsBtn, R.string.bvpn_terms_use, R.string.bvpn_terms_use_info),
            Triple(main.privacyBtn, R.string.bvpn_privacy_policy, R.string.bvpn_privacy_policy_info))) {
            button.performClick()
            val intent: Intent = shadowOf(main).nextStartedActivity
            assertEquals(RegulationsActivity::class.java.name, intent.component!!.className)
            // Building the page from the captured intent checks what the button actually put into
            // it.
            val page = Robolectric.buildActivity(RegulationsActivity::class.java, intent).setup().get()
            assertEquals(main.getString(title), page.findViewById<TextView>(R.id.titleText).text.toString())
            assertEquals(main.getString(content), page.findViewById<TextView>(R.id.contentText).text.toString())
            page.findViewById<android.view.View>(R.id.returnImg).performClick()
            // The return icon finishes the page.
            assertTrue(page.isFinishing)
        }
    }
}
