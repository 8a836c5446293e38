/*
 * Checks that a chosen server becomes the profile the engine connects with, and that
 * MainActivity's first start creates the active profile. The app is touched first because the
 * profile database needs it. setConfig writes the server into the profile that DataStore.profileId
 * names. AppContainer.startService then runs the engine on that profile until the screen reports
 * Connected.
 */
package com.talratix.vpn.fast.unblock.main

import app.vpn.core.AppContainer
import com.github.shadowsocks.database.PrivateDatabase
import com.talratix.vpn.fast.unblock.AppTest
import com.talratix.vpn.fast.unblock.R
import com.talratix.vpn.fast.unblock.data.ConfigInfo
import com.talratix.vpn.fast.unblock.untils.setConfig
import kotlinx.android.synthetic.main.activity_main.connectStateImg
import kotlinx.android.synthetic.main.activity_main.countryNameText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import tunnel.preference.DataStore
import tunnel.service.ConnectionState

class EngineStateTest : AppTest() {

    @Test
    fun chosenServerIsTheProfileTheEngineConnectsAndTheScreenShows() {
        app
        setConfig(ConfigInfo("10.213.7.3", 8388, "test-password", "aes-256-gcm", "DE", "Germany", "Frankfurt"))
        // The profile's name joins country and city with a space, giving "Germany Frankfurt" here.
        val p = PrivateDatabase.profileDao.get(DataStore.profileId)!!
        assertEquals(listOf("10.213.7.3", 8388, "test-password", "aes-256-gcm", "Germany Frankfurt"),
            listOf(p.host, p.remotePort, p.password, p.method, p.name))

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        AppContainer.startService()
        // The connection completes asynchronously, so the test waits for the screen's state before
        // it checks the shared MainActivity.currentState.
        waitUntil { main.connectState == ConnectionState.Connected }
        assertEquals(ConnectionState.Connected, MainActivity.currentState)
        assertEquals("Germany", main.countryNameText.text.toString())
        // createdFromResId shows which drawable resource the state image was set from.
        assertEquals(R.mipmap.connected, shadowOf(main.connectStateImg.drawable).createdFromResId)
    }

    @Test
    fun firstStartCreatesTheActiveProfile() {
        app
        // Before any activity runs, the database holds no profile.
        assertFalse(PrivateDatabase.profileDao.isNotEmpty())
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertTrue(PrivateDatabase.profileDao.isNotEmpty())
        assertNotNull(PrivateDatabase.profileDao.get(DataStore.profileId))
    }
}
