/*
 * Drives the app's popup flow under Robolectric. The app announces each popup by starting
 * PopupActivity with a Serializable item under the "POP_INFO" extra. The tests read those starts
 * back, then play the host by building PopupActivity for an item and checking which fragment it
 * shows. Each test first brings up MainActivity and consumes the notice with id 1 that its start
 * fetches, so later checks begin from an empty queue. AppInfo's region and version choose what the
 * backend data answers; the region is reset before each test, while the version is set only in the
 * tests that need it.
 */
package com.talratix.vpn.fast.unblock

import android.content.Intent
import android.view.View
import android.widget.TextView
import app.fastconfig.http.ApiClient
import app.fastconfig.http.AppInfo
import app.main.UpgradeCheckCallback
import app.notice.NoticeCallback
import app.notice.PopupManager
import com.talratix.vpn.fast.unblock.data.Actions
import com.talratix.vpn.fast.unblock.data.CommonInfo
import com.talratix.vpn.fast.unblock.data.NoticeInfo
import com.talratix.vpn.fast.unblock.data.UpgradeInfo
import com.talratix.vpn.fast.unblock.fragments.BanFragment
import com.talratix.vpn.fast.unblock.fragments.NoticeFragment
import com.talratix.vpn.fast.unblock.fragments.UpgradeFragment
import com.talratix.vpn.fast.unblock.main.MainActivity
import kotlinx.android.synthetic.main.activity_main.updateBtn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.Serializable

class PopupTest : AppTest() {

    @Before
    fun client() {
        // AppInfo is shared between tests, and one test here moves the region to "Atlantis", so
        // every test starts back at "test".
        AppInfo.region = "test"
    }

    /** The items of the PopupActivity starts since the last look. */
    private fun popups(): List<Serializable?> = generateSequence { shadowOf(app).nextStartedActivity }
        .filter { it.component?.className == PopupActivity::class.java.name }
        .map { it.getSerializableExtra("POP_INFO") }.toList()

    /** Waits for a popup whose item matches; other starts are passed over. */
    private fun popup(match: (Serializable?) -> Boolean): Serializable? {
        var found: Serializable? = null
        // Each poll drains every start recorded so far. Starts that don't match are consumed and
        // lost, and so are any later matches in the same batch; found keeps the first match.
        waitUntil { popups().firstOrNull(match)?.also { found = it } != null }
        return found
    }

    /** The host's part: opens the popup for [item]. */
    private fun open(item: Serializable?) = Robolectric.buildActivity(PopupActivity::class.java,
        Intent(app, PopupActivity::class.java).putExtra("POP_INFO", item)).setup()

    /** The main screen, with the shipped notice (id 1) fetched at its start. */
    private fun startMain(): Pair<MainActivity, Serializable?> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Consuming the startup notice here keeps it out of later popups() checks; its item is
        // returned for the tests that open it.
        return main to popup { (it as? NoticeInfo)?.id == 1 }
    }

    @Test
    fun updateCheckOpensTheUpgradeOrSaysLatest() {
        val (main, _) = startMain()
        AppInfo.version = "0.9" // below the data's oldest allowed: a forced upgrade
        main.updateBtn.performClick()
        val up = popup { it is UpgradeInfo } as UpgradeInfo
        // The data's forced upgrade carries cancel = 300.
        assertEquals(300, up.cancel)
        // PopupActivity picks the fragment for the item it is given, and tags this one
        // "UpgradeFragment".
        val f = open(up).get().supportFragmentManager.findFragmentByTag("UpgradeFragment") as UpgradeFragment
        // A forced upgrade can't be dismissed: it is not cancelable and hides its Later button.
        assertFalse(f.isCancelable)
        assertEquals(View.GONE, f.requireView().findViewById<View>(R.id.upgradeLaterBtn).visibility)
        f.requireView().findViewById<View>(R.id.upgradeUpdateBtn).performClick()
        assertEquals("market://details?id=${app.packageName}", shadowOf(app).nextStartedActivity.dataString)
        assertTrue(f.requireDialog().isShowing) // forced: it stays up

        // Version 1.0 passes the check: the app shows the latest-version toast and starts no
        // popup.
        AppInfo.version = "1.0"
        main.updateBtn.performClick()
        // The loading dialog closing marks that the check's answer has been handled.
        waitUntil { !main.loadingDialog!!.isShowing }
        assertEquals(main.getString(R.string.bvpn_version_latest), ShadowToast.getTextOfLatestToast())
        assertTrue(popups().isEmpty())

        main.showLoading() // the loading the check shows, then an empty answer
        // Calling success directly with "" shows that an empty body still dismisses the dialog.
        UpgradeCheckCallback(main.presenter).success("")
        assertFalse(main.loadingDialog!!.isShowing)
    }

    @Test
    fun noticeHoldsTheBanOf1201UntilClosed() {
        val (main, item) = startMain()
        val notice = open(item)
        val f = notice.get().supportFragmentManager.findFragmentByTag("NoticeFragment") as NoticeFragment
        assertEquals("Notice", f.requireView().findViewById<TextView>(R.id.noticeTitle).text.toString())

        AppInfo.region = "Atlantis" // the data's banned region: code 1201
        main.updateBtn.performClick()
        waitUntil { !main.loadingDialog!!.isShowing }
        // While the notice is open, the ban answer starts no popup; it is held back.
        assertTrue(popups().isEmpty())

        // The held item, the Integer 1 here, is started only after the notice activity has
        // finished and been destroyed.
        f.requireView().findViewById<View>(R.id.noticeCloseBtn).performClick()
        waitUntil { notice.get().isFinishing }
        notice.pause().stop().destroy()
        assertEquals(1, popup { true })
        // Given item 1, PopupActivity shows a BanFragment.
        val ban = open(1).get().supportFragmentManager.findFragmentByTag("BanFragment")
        assertTrue(ban is BanFragment)
    }

    @Test
    fun tooOldVersionFetchesTheForcedUpgrade() {
        startMain()
        AppInfo.version = "0.9" // code 1102 on any request but /api/news
        // The announce request is sent directly through NoticeCallback, so the 1102 answer comes
        // back by the notice path and still yields the forced upgrade.
        ApiClient.sendRequest(CommonInfo.URLS.ANNOUNCE_URL, callback = NoticeCallback(PopupManager.instance!!))
        assertEquals(300, (popup { it is UpgradeInfo } as UpgradeInfo).cancel)
    }

    @Test
    fun popActionBroadcastOpensItsPopup() {
        val (_, item) = startMain()
        // As the ban case shows, popups wait while a notice is open, so the startup notice is run
        // to its end before the broadcast.
        open(item).pause().stop().destroy()
        val sale = NoticeInfo(2, "Sale", "Half price")
        // The item sent with Actions.POP_ACTION reaches PopupActivity unchanged, as the equality
        // check below shows.
        app.sendBroadcast(Intent(Actions.POP_ACTION).putExtra("POP_INFO", sale))
        assertEquals(sale, popup { true })
    }
}
