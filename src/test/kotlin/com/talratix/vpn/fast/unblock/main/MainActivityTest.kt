/*
 * Drives the main screen's connect and disconnect flow, with the backend answering from its data
 * and VPN consent granted in advance. A connect goes through the config request, a ping of the
 * servers and an ad shown while connecting. The state reaches Connected and KeepService starts
 * only after that ad closes. A disconnect shows a ready Connecting ad first, or stops at once when
 * none is ready. startedAd() and pressClose() let a test find and close that ad, and clientState()
 * resets the shared region, ad, country and keep-ip values before each test.
 */
package com.talratix.vpn.fast.unblock.main

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import app.ads.loader.AdCache
import app.ads.loader.AdCache.AdShowType
import app.fastconfig.http.AppInfo
import app.main.AdminConfigCallback
import app.services.ServiceLocation
import app.vpn.core.AppContainer
import com.google.android.gms.ads.AdActivity
import com.talratix.vpn.fast.unblock.AppTest
import com.talratix.vpn.fast.unblock.R
import com.talratix.vpn.fast.unblock.data.CommonInfo
import com.talratix.vpn.fast.unblock.data.ConfigInfo
import com.talratix.vpn.fast.unblock.data.CountryInfo
import com.talratix.vpn.fast.unblock.service.KeepService
import com.talratix.vpn.fast.unblock.untils.setConfig
import kotlinx.android.synthetic.main.activity_main.connectStateImg
import kotlinx.android.synthetic.main.activity_main.countryNameText
import kotlinx.android.synthetic.main.activity_main.hintTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService
import tunnel.service.ConnectionState
import java.util.Timer

/** The France entry of stubs/backend/data.json: the test host, which answers ping. */
internal val france = ConfigInfo("10.213.7.2", 8388, "test-password", "aes-256-gcm", "FR", "France", "Paris")

/** Launches the ad (the stand-in's AdActivity) the app started since the last look; null if none. */
internal fun startedAd(): Activity? {
    val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    while (true) {
        // Drains the application's queue until an ad start appears. Other starts are consumed and
        // lost, and null means the queue ran out first.
        val intent = shadowOf(app).nextStartedActivity ?: return null
        if (intent.component?.className == AdActivity::class.java.name)
            return Robolectric.buildActivity(AdActivity::class.java, intent).setup().get()
    }
}

/** Presses the ad's Close button. */
internal fun Activity.pressClose() =
    (findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(1).performClick()

class MainActivityTest : AppTest() {

    @Before
    fun clientState() {
        // All of these are shared between tests. Region "test" gets normal answers, unlike
        // "Atlantis".
        AppInfo.region = "test"
        AdCache.showing = false
        CountryInfo.countryName = ""
        CommonInfo.URLS.keepIp = ""
        ShadowVpnService.setPrepareResult(null) // VPN consent already granted
    }

    private val keep = KeepService::class.java.name

    private fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    // The resource the state image came from, which tells connect_normal apart from connected.
    private fun MainActivity.image() = shadowOf(connectStateImg.drawable).createdFromResId

    @Test
    fun connectPingsPicksShowsTheAdAndConnects() {
        val a = start()
        // The tap moves straight to Connecting, before any answer arrives.
        a.connectStateImg.performClick()
        assertEquals(ConnectionState.Connecting, a.connectState)
        var ad: Activity? = null
        // The ad appears while the state is still Connecting.
        waitUntil { ad = startedAd(); ad != null }
        // Smart Location asks for every server; only the one that answers ping can be picked.
        assertEquals("10.213.7.2", CommonInfo.URLS.keepIp)
        assertEquals(ConnectionState.Connecting, a.connectState)
        // The connection goes on only once the ad has closed.
        ad!!.pressClose()
        waitUntil { a.connectState == ConnectionState.Connected }
        assertEquals("France", a.countryNameText.text.toString())
        assertEquals(R.mipmap.connected, a.image())
        // KeepService is started as part of connecting.
        assertEquals(keep, shadowOf(app).nextStartedService?.component?.className)
    }

    @Test
    fun failsWhenTheConfigIsRefusedOrNoServerAnswers() {
        val a = start()
        val failed = a.getString(R.string.bvpn_connect_failed)
        // Atlantis gets a refused config, so the attempt fails on the config's error path.
        AppInfo.region = "Atlantis"
        a.connectStateImg.performClick()
        // Well before the config timeout (10 s), so through the error path.
        waitUntil(8) { a.connectState == ConnectionState.Failed }
        assertEquals(failed, a.hintTextView.text.toString())
        assertEquals(View.VISIBLE, a.hintTextView.visibility)

        AppInfo.region = "test"
        // Picking Germany directly skips Smart Location. Only France answers ping, so this attempt
        // fails on the ping.
        a.selectedServer = ServiceLocation("Germany", "DE")
        // Cleared so that the second failure has to set the hint again.
        a.hintTextView.text = ""
        a.connectStateImg.performClick()
        assertEquals(ConnectionState.Connecting, a.connectState)
        waitUntil(8) { a.connectState == ConnectionState.Failed }
        assertEquals(failed, a.hintTextView.text.toString())
        assertEquals(R.mipmap.connect_normal, a.image())

        // An empty config answer fails the attempt as well.
        a.setIdleState()
        // success() is called here without a request, so it is given the adminTimer that a request
        // would have set.
        a.presenter.adminTimer = Timer()
        AdminConfigCallback(a.presenter).success("")
        waitUntil(2) { a.connectState == ConnectionState.Failed }
    }

    @Test
    fun disconnectShowsAReadyAdThenStopsOrStopsAtOnce() {
        val a = start()
        // connect() skips the tap flow. It sets France, starts the engine, and waits until a
        // Connecting ad is cached too, so the disconnect has one to show.
        fun connect() {
            setConfig(france)
            AppContainer.startService()
            waitUntil { a.connectState == ConnectionState.Connected && AdCache.isReady(AdShowType.Connecting) }
        }
        connect()
        a.connectStateImg.performClick()
        // The disconnecting text shows at once, but the state stays Connected until the ad closes.
        assertEquals(a.getString(R.string.bvpn_disconnecting), a.countryNameText.text.toString())
        var ad: Activity? = null
        waitUntil { ad = startedAd(); ad != null }
        assertEquals(ConnectionState.Connected, a.connectState)
        ad!!.pressClose()
        waitUntil { a.connectState == ConnectionState.Stopped }
        // After the stop, the name returns to Smart Location.
        assertEquals("Smart Location", a.countryNameText.text.toString())
        assertEquals(R.mipmap.connect_normal, a.image())
        // KeepService is stopped together with the engine.
        assertEquals(keep, shadowOf(app).nextStoppedService?.component?.className)

        connect()
        // With no ready ad, the tap stops the connection at once and starts no ad.
        AdCache.removeAd(AdShowType.Connecting)
        a.connectStateImg.performClick()
        waitUntil { a.connectState == ConnectionState.Stopped }
        assertNull(startedAd())
    }
}
