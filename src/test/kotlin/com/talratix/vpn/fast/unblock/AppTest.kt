package com.talratix.vpn.fast.unblock

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.test.core.app.ApplicationProvider
import androidx.work.impl.WorkManagerImpl
import com.talratix.vpn.fast.unblock.main.MainActivity
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import tunnel.service.ConnectionState

/**
 * Base of the app's Robolectric tests: the app's own MyApplication runs for each test, talking to
 * the backend stand-in that stubs/with-backend.sh starts. The application is made on first use,
 * after the device's Android id and the runtime's http.agent are set, as a device has them
 * before any app starts.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
abstract class AppTest {

    /**
     * Under lazy loading, the first read of app creates the application, so device state must be
     * set before it.
     */
    val app: MyApplication get() = ApplicationProvider.getApplicationContext()

    /** Static state outlives a test in Robolectric's shared class loader; a new run starts clean. */
    @Before
    fun startDevice() {
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, DEVICE_ID)
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15; Robolectric)")
        // These static fields keep their values across tests, so each test starts inactive, idle
        // and in front.
        MainActivity.isActive = false
        MainActivity.currentState = ConnectionState.Idle
        MainActivity.isOnFront = true
    }

    /** WorkManager keeps one instance per class loader; the next test's MyApplication makes its own. */
    @After
    fun resetWorkManager() {
        WorkManagerImpl.setDelegate(null)
    }

    /** Runs the main looper, with real time passing for the app's threads and the network, until [done]. */
    fun waitUntil(seconds: Int = 20, done: () -> Boolean) {
        // The deadline uses nanoTime, which is monotonic; 20 s is 20_000_000_000 ns.
        val end = System.nanoTime() + seconds * 1_000_000_000L
        while (!done()) {
            check(System.nanoTime() < end) { "timed out after $seconds s" }
            // Runs the posted main-thread work; the sleep lets background threads and network
            // answers arrive.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The host's part: starts the activity that [from] (or the application) asked for. */
    fun launchNext(from: Activity? = null): Activity? {
        // Null when nothing was started. If from started nothing, the application's next started
        // activity is used.
        val intent: Intent = (from?.let { shadowOf(it).nextStartedActivity } ?: shadowOf(app).nextStartedActivity) ?: return null
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Lays out [page] on a 1080x1920 screen and draws it once, as its frame on a device. */
    fun draw(page: Activity): Bitmap {
        val root = page.window.decorView
        // Exact specs force a 1080x1920 layout whatever size the views ask for.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        // ARGB_8888 takes 4 bytes a pixel: 1080 * 1920 * 4 = 8,294,400 bytes.
        return Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
    }

    companion object {
        const val DEVICE_ID = "5f2d8c1e9a7b3c40"
    }
}
