/*
 * Tests the server list screen that opens from the main screen's flag, and how the pick comes
 * back. The list's data lives in ServicesListActivity's static services and loaded fields. When
 * loaded is false, the list fetches the servers itself. openList plays the system's part by
 * building the activity from the intent that main asked for, and receive hands the list's result
 * code and intent back to main. rows() reads each visible row's name and radio mark after layout,
 * so the checks cover what is actually on screen.
 */
package com.talratix.vpn.fast.unblock.vpnservs

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.RadioButton
import android.widget.TextView
import app.fastconfig.http.AppInfo
import app.main.ServerFetchCallback
import app.services.ServiceLocation
import app.services.ServicesLoadCallback
import app.vpn.core.AppContainer
import com.talratix.vpn.fast.unblock.AppTest
import com.talratix.vpn.fast.unblock.R
import com.talratix.vpn.fast.unblock.main.MainActivity
import com.talratix.vpn.fast.unblock.widget.ShapedImageView
import kotlinx.android.synthetic.main.activity_main.countryFlagImg
import kotlinx.android.synthetic.main.activity_main.countryNameText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import tunnel.service.ConnectionState
import java.time.Duration

class ServicesListActivityTest : AppTest() {

    @Before
    fun client() {
        AppInfo.region = "test"
        // Cleared so that each list fetches afresh unless a test sets it.
        ServicesListActivity.loaded = false
    }

    /** The main screen once its server list has arrived. */
    private fun startMain() = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        .also { m -> waitUntil { m.wasShown } }

    /** Taps the flag and opens the list it asks for. */
    private fun openList(main: MainActivity): Pair<Intent, ServicesListActivity> {
        main.countryFlagImg.performClick()
        val asked = shadowOf(main).nextStartedActivityForResult
        // The flag asks for a result with request code 777; receive later hands the result back
        // under the same intent.
        assertEquals(777, asked.requestCode)
        return asked.intent to Robolectric.buildActivity(ServicesListActivity::class.java, asked.intent).setup().get()
    }

    private fun ServicesListActivity.listView() = findViewById<ListView>(R.id.servicesList)

    /** The rows as shown after the next frames, as name to chosen mark. */
    private fun ServicesListActivity.rows(): List<Pair<String, Boolean>> {
        // Lets 100 ms pass on the main looper so the ListView creates its rows; childCount counts
        // only the rows on screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val list = listView()
        return (0 until list.childCount).map { list.getChildAt(it) }.map {
            it.findViewById<TextView>(R.id.serviceName).text.toString() to
                it.findViewById<RadioButton>(R.id.choiceMark).isChecked
        }
    }

    /** The host's part: hands the list's result to the main screen. */
    private fun MainActivity.receive(asked: Intent, list: ServicesListActivity) =
        shadowOf(this).receiveResult(asked, shadowOf(list).resultCode, shadowOf(list).resultIntent)

    @Test
    fun flagTapListsTheFetchedServersAndThePickedOneShowsOnMain() {
        val main = startMain()
        val (asked, list) = openList(main)
        // Smart Location is marked by default, with the fetched France and Germany after it.
        assertEquals(listOf("Smart Location" to true, "France" to false, "Germany" to false), list.rows())
        // Position 1 is France, and the click moves the mark there.
        list.listView().performItemClick(null, 1, 1)
        assertEquals(listOf(false, true, false), list.rows().map { it.second })
        // The return icon finishes the list with the pick as its result.
        list.findViewById<View>(R.id.returnImg).performClick()
        main.receive(asked, list)
        assertEquals("France", main.countryNameText.text.toString())
    }

    @Test
    fun pickingWhileConnectedAsksThenDisconnects() {
        val main = startMain()
        AppContainer.startService() // the engine connects (onCreate made a profile)
        waitUntil { MainActivity.currentState == ConnectionState.Connected }
        val (asked, list) = openList(main)
        // Picking Germany while connected opens a confirm dialog instead of taking the pick at
        // once.
        list.listView().performItemClick(null, 2, 2)
        // Cancel closes the dialog, keeps the list open and leaves the mark on Smart Location.
        list.dialog!!.findViewById<View>(R.id.cancelBtn).performClick()
        assertFalse(list.dialog!!.isShowing)
        assertFalse(list.isFinishing)
        assertEquals(listOf(true, false, false), list.rows().map { it.second })
        list.listView().performItemClick(null, 2, 2)
        // Confirming sets result 666, which main answers by starting the disconnect.
        list.dialog!!.findViewById<View>(R.id.sureBtn).performClick()
        assertEquals(666, shadowOf(list).resultCode)
        main.receive(asked, list)
        assertEquals(main.getString(R.string.bvpn_disconnecting), main.countryNameText.text.toString())
        // The disconnect ends within this test (an ad, if one is ready, or the stop).
        while (shadowOf(app).nextStartedActivity != null) Unit
        // The wait ends on either the stop or a newly started activity, such as an ad.
        waitUntil { main.connectState == ConnectionState.Stopped || shadowOf(app).peekNextStartedActivity() != null }
    }

    @Test
    fun listFetchesItselfWhenMainHasNoneYet() {
        // As MainClickListener sets them before the main screen's list arrived.
        ServicesListActivity.services = mutableListOf(ServiceLocation("Smart Location", isChoice = true, isDefault = true))
        // With loaded false, the list fetches the servers itself when it starts.
        val list = Robolectric.buildActivity(ServicesListActivity::class.java).setup().get()
        waitUntil { ServicesListActivity.loaded }
        assertEquals(listOf("Smart Location", "France", "Germany"), list.rows().map { it.first })
        assertFalse(list.loadingDialog!!.isShowing) // shown for the fetch, then dismissed
    }

    @Test
    fun noNetworkShowsTheToastAndFetchesNothing() {
        // With no active network, the list shows the no-net toast and never creates the loading
        // dialog or fetches.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        ServicesListActivity.services = mutableListOf(ServiceLocation("Smart Location", isChoice = true, isDefault = true))
        val list = Robolectric.buildActivity(ServicesListActivity::class.java).setup().get()
        assertEquals(list.getString(R.string.bvpn_no_net), ShadowToast.getTextOfLatestToast())
        assertNull(list.loadingDialog)
        assertFalse(ServicesListActivity.loaded)
    }

    @Test
    fun malformedListsKeepTheServersThere() {
        val kept = arrayListOf(ServiceLocation("France", "FR"))
        var got: List<ServiceLocation>? = null
        // The answer parses as JSON but is not a usable list, so the callback hands back the kept
        // France list.
        ServerFetchCallback({ got = it }, kept).success("{\"f\":[{\"ctr\":{\"name\":\"Germany\"}}]}")
        assertEquals(listOf("France"), got!!.map { it.name })

        ServicesListActivity.services = mutableListOf(ServiceLocation("Smart Location", isChoice = true, isDefault = true))
        val list = Robolectric.buildActivity(ServicesListActivity::class.java).setup().get()
        waitUntil { ServicesListActivity.loaded }
        // A non-JSON answer leaves the rows already fetched unchanged.
        ServicesLoadCallback(list).success("not json")
        assertEquals(listOf("Smart Location", "France", "Germany"), list.rows().map { it.first })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun rowImageDrawsAnyDrawable() {
        ServicesListActivity.services = mutableListOf(ServiceLocation("Smart Location", isChoice = true, isDefault = true))
        // Setting loaded to true skips the fetch, so the single Smart Location row is the whole
        // list.
        ServicesListActivity.loaded = true
        val list = Robolectric.buildActivity(ServicesListActivity::class.java).setup().get()
        // Called only for its wait, so that the row gets laid out and sized.
        list.rows()
        val image = list.listView().getChildAt(0).findViewById<ShapedImageView>(R.id.serviceImg)
        image.setImageDrawable(ColorDrawable(Color.RED))
        val frame = Bitmap.createBitmap(image.width, image.height, Bitmap.Config.ARGB_8888)
        image.draw(Canvas(frame))
        // The red centre pixel shows that ShapedImageView draws a plain ColorDrawable.
        assertEquals(Color.RED, frame.getPixel(image.width / 2, image.height / 2))
    }
}
