/*
 * Runs the VPN client's main screen. It binds to the VPN service through VpnConnection and shows
 * each ConnectionState through the progress ring, flag, country name and hint views, while button
 * clicks go to MainClickListener and lifecycle events to MainPresenter. A connect attempt starts
 * in onActivityResult with request code 1, which animates the ring while an admin config request
 * and an interstitial ad load each run against their own timer; refreshStatus then fills the ring
 * and starts the service. Disconnecting goes through startDisconnect, which after two seconds
 * posts DisconnectTask to show a ready ad or stop the service. The companion object holds activity
 * state that other code can read.
 */
package com.talratix.vpn.fast.unblock.main

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.database.SQLException
import android.database.sqlite.SQLiteCantOpenDatabaseException
import android.os.Bundle
import android.os.DeadObjectException
import android.os.Handler
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceDataStore

import app.utils.showAdWithCallback
import app.ads.loader.AdCache
import app.ads.loader.AdCache.AdShowType
import app.notice.NoticeCallback
import app.notice.PopupManager
import app.main.AdminTimeoutTask
import app.main.BannerAdListener
import app.main.HintFadeRunnable
import app.main.MainAdTimeoutTask
import app.main.MainConstants
import app.main.MainView
import app.main.AdminConfigCallback
import app.main.ServerFetchCallback
import app.main.ServerListCallback
import app.services.ServiceLocation
import tunnel.connection.VpnConnection
import app.fastconfig.http.ApiClient
import app.engine.core.database.ProfileRepository
import app.vpn.core.AppContainer
import tunnel.preference.DataStore
import tunnel.preference.PreferenceChangeListener
import tunnel.service.ConnectionState

import com.talratix.vpn.fast.unblock.R
import com.talratix.vpn.fast.unblock.RegulationsActivity
import com.talratix.vpn.fast.unblock.ads.data.AdState
import com.talratix.vpn.fast.unblock.data.AdminConfigState
import com.talratix.vpn.fast.unblock.data.CommonInfo
import com.talratix.vpn.fast.unblock.data.CountryInfo
import com.talratix.vpn.fast.unblock.service.KeepService
import com.talratix.vpn.fast.unblock.untils.checkNetWork
import com.talratix.vpn.fast.unblock.untils.isFirstStart
import com.talratix.vpn.fast.unblock.untils.setMainIsStarted
import com.github.shadowsocks.aidl.IShadowsocksService
import com.github.shadowsocks.aidl.TrafficStats
import com.github.shadowsocks.database.PrivateDatabase
import com.github.shadowsocks.utils.printLog
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

import kotlinx.android.synthetic.main.activity_main.*

import unnamed.MainClickListener

import java.io.IOException
import java.util.Timer
import kotlin.math.max

@SuppressLint("WrongThread", "SetTextI18n", "ApplySharedPref")
class MainActivity : AppCompatActivity(), VpnConnection.Callback, PreferenceChangeListener, MainView {

    /**
     * Runs during construction, before onCreate, so PopupManager.instance is already set when
     * onCreate dereferences it with `!!`; each new activity replaces the previous instance.
     * isActive is set here and is not reset anywhere in this class.
     */
    init {
        PopupManager.instance = PopupManager(this)
        isActive = true
    }

    /**
     * Built on the first showLoading call and reused after that; hideLoading only dismisses it and
     * does not release it.
     */
    var loadingDialog: AlertDialog? = null
    /**
     * Changed only through setConnectState, which also copies the value into the companion's
     * currentState.
     */
    var connectState = ConnectionState.Idle
        private set

    override fun setIdleState() {
        setConnectState(ConnectionState.Idle)
    }

    // Quickly fills the progress ring, then starts the VPN service
    override fun refreshStatus() {
        // Stops the connecting animation loop started in onActivityResult, so that thread and this
        // one do not both advance the ring.
        progressCancelled = true
        if (myProgressBar.process < myProgressBar.max) {
            Thread {
                val period = 10L
                // Fraction already filled times 1000 gives the remaining run time in ms. Example:
                // at 40% of max, totalCount is 400, unit is 60% of max / 40 steps, and the loop
                // runs 41 times at 10 ms. A fuller ring takes longer here.
                var totalCount = (myProgressBar.process / myProgressBar.max * 1000).toInt()
                val unit = (myProgressBar.max - myProgressBar.process) / (totalCount / period)
                while (totalCount >= 0) {
                    runOnUiThread {
                        myProgressBar.process += unit
                    }
                    totalCount -= period.toInt()
                    Thread.sleep(period)
                }
                runOnUiThread {
                    // Snaps the ring to exactly max, which hides float rounding from the repeated
                    // additions.
                    myProgressBar.process = myProgressBar.max.toFloat()
                }
                AppContainer.startService()
            }.start()
        } else {
            AppContainer.startService()
        }
    }

    /**
     * Unbinding and then binding again gives a fresh binding, and the new binding reports the
     * current state through onServiceConnected.
     */
    override fun rebindService() {
        connection.disconnect(this)
        connection.connect(this, this)
    }

    override fun showLoading() {
        if (loadingDialog == null) {
            loadingDialog = AlertDialog.Builder(this)
                .setView(layoutInflater.inflate(R.layout.loading_layout, null)).create()
            loadingDialog!!.window!!.setBackgroundDrawableResource(R.color.transparent)
        }
        loadingDialog!!.show()
    }

    override fun hideLoading() {
        loadingDialog?.dismiss()
    }

    override fun trafficPersisted(profileId: Long) = Unit

    override fun trafficUpdated(profileId: Long, stats: TrafficStats) = Unit

    /**
     * Duplicate reports of the same state are dropped inside setConnectState.
     */
    override fun stateChanged(state: ConnectionState, profileName: String?, msg: String?) {
        setConnectState(state)
    }

    override fun onServiceConnected(service: IShadowsocksService) {
        // The service reports its state as an ordinal into ConnectionState.values(). A
        // DeadObjectException means the remote service process has gone, so the screen falls back
        // to Idle.
        val state = try {
            ConnectionState.values()[service.state]
        } catch (e: DeadObjectException) {
            ConnectionState.Idle
        }
        setConnectState(state)
    }
    /**
     * The early return makes every side effect (starting KeepService, showing an ad, starting the
     * hint fade) happen once per transition, not once per callback. The settings and flag images
     * are not clickable while Connecting, so the server cannot be changed mid-connect.
     */
    fun setConnectState(s: ConnectionState) {
        if (connectState == s) return
        connectState = s
        currentState = s
        if (connectState == ConnectionState.Connecting) {
            settingImg.isClickable = false
            countryFlagImg.isClickable = false
        } else {
            settingImg.isClickable = true
            countryFlagImg.isClickable = true
        }
            when (connectState) {
                ConnectionState.Idle -> {
                    setIdleUi()
                }
                ConnectionState.Connecting -> {
                        // isInitialized is false only while Connecting. Connected, Failed, Idle
                        // and Stopped all set it back to true.
                        isInitialized = false
                        countryNameText.text = resources.getString(R.string.bvpn_connecting)
                        myProgressBar.visibility = View.VISIBLE
                        myProgressBar.ringBgColor = resources.getColor(R.color.connecting)
                }
                ConnectionState.Connected -> {
                    isInitialized = true
                    myProgressBar.visibility = View.INVISIBLE
                    // KeepService runs alongside the VPN while it is connected. showDisconnected
                    // and DisconnectTask stop it again.
                    startService(Intent(this@MainActivity, KeepService::class.java))
                    connectStateImg.setImageResource(R.mipmap.connected)
                    myProgressBar.ringBgColor = resources.getColor(R.color.connect_success)
                    myProgressBar.process = 0f
                    showCountryName(CountryInfo.countryName)
                    // Connected shows CountryInfo.countryName, while the idle views show
                    // selectedServer.name.
                    AdCache.show(AdShowType.Connecting, presenter.preloadAd)
                }
                ConnectionState.Stopped -> {
                    setIdleUi()
                }
                ConnectionState.Failed -> {
                    // Cancels the connecting animation thread, so the ring reset below is not
                    // overwritten by a late increment.
                    progressCancelled = true
                    isInitialized = true
                    myProgressBar.visibility = View.INVISIBLE
                    connectStateImg.setImageResource(R.mipmap.connect_normal)
                    countryNameText.text = resources.getString(R.string.bvpn_tap_to_connect)
                    myProgressBar.ringBgColor = resources.getColor(R.color.connect_failed)
                    myProgressBar.process = 0f
                    hintTextView.text = resources.getString(R.string.bvpn_connect_failed)
                    hintTextView.alpha = 1f
                    hintTextView.visibility = View.VISIBLE
                    // The hint is shown at full alpha first, and HintFadeRunnable then runs on its
                    // own thread against this activity.
                    Thread(HintFadeRunnable(this)).start()
                }
                else -> {
                }
            }
    }

    /**
     * Shared by Idle and Stopped. It resets the ring to 0 and shows the currently selected server.
     */
    fun setIdleUi() {
        isInitialized = true
        myProgressBar.visibility = View.INVISIBLE
        connectStateImg.setImageResource(R.mipmap.connect_normal)
        myProgressBar.ringBgColor = resources.getColor(R.color.ring_bg_color)
        myProgressBar.process = 0f
        showCountryName(selectedServer.name)
    }

    override fun showConnectFailed() {
        setConnectState(ConnectionState.Failed)
    }

    /**
     * Stops both the VPN service and the companion KeepService.
     */
    override fun showDisconnected() {
        AppContainer.stopService()
        stopService(Intent(this@MainActivity, KeepService::class.java))
    }





    /**
     * The two-second sleep runs off the main thread. Both tasks are then posted back to
     * main-thread queues: kind 0 to the bar's view and kind 1 to handler.
     */
    fun startDisconnect() {
        countryNameText.text = resources.getString(R.string.bvpn_disconnecting)
        disconnectBar.start()
        connectStateImg.setImageResource(R.mipmap.disconnect)
        Thread {
            Thread.sleep(2000)
            disconnectBar.post(DisconnectTask(0, this))
            handler.post(DisconnectTask(1, this))
        }.start()
    }

    /**
     * kind 0 only stops the disconnect bar; any other value runs the ad-or-stop path.
     */
    class DisconnectTask(private val kind: Int, private val target: MainActivity) : Runnable {
        override fun run() {
            if (kind != 0) {
                val presenter = target.presenter
                var isShown = false
                if (AdCache.isReady(AdShowType.Connecting)) {
                    // removeAd takes the ad out of the cache, so one cached ad is shown at most
                    // once. If the presenter is paused, the ad is still consumed but not shown.
                    val ad = AdCache.removeAd(AdShowType.Connecting)
                    if (ad != null && !presenter.paused) {
                        isShown = showAdWithCallback(ad.adObject, presenter.adShowCallback, presenter.view.context)
                    }
                }
                // Without an interstitial shown, the VPN is stopped right away
                if (!isShown) {
                    // When an ad is shown, this task leaves the service running and stops nothing
                    // itself.
                    AppContainer.stopService()
                            target.stopService(Intent(target,KeepService::class.java))
                }
            } else {
                target.disconnectBar.stop()
            }
        }
    }

    /**
     * Only the "serviceMode" key is handled. The rebind is posted to handler, so it runs later on
     * the main looper and not inside the listener call.
     */
    override fun onPreferenceChanged(store: PreferenceDataStore?, key: String) {
        when (key) {
            "serviceMode" -> {
                    handler.post {
                        connection.disconnect(this)
                        connection.connect(this,this)

                }
            }
        }
    }


    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Request code 1: on RESULT_OK a connect attempt begins; any other result shows the
            // permission-refused toast and leaves the screen idle.
            1 -> {
                if (resultCode == RESULT_OK) {
                    // With no network the attempt ends at Failed at once, and no timers or
                    // requests are started.
                    if (!checkNetWork(this)) {
                            isInitialized = true
                            setConnectState(ConnectionState.Failed)
                        Toast.makeText(this, R.string.bvpn_no_network, Toast.LENGTH_SHORT).show()
                        return
                    }
                    setConnectState(ConnectionState.Connecting)
                    Thread {
                        val wait = max(
                            MainConstants.settings.serverConfigTimeoutSec,
                            MainConstants.settings.connectAdTimeoutSec
                        )
                        // 36.25 steps × 25 ms ≈ 906 ms of sleep per second of wait, so the ring
                        // nears full just before the longer timeout. Example: wait 10 gives 362.5
                        // steps and speed max/362.5. The loop runs 363 times, about 9.1 s, unless
                        // progressCancelled is set first.
                        var totalCount = 36.25f * wait
                        val speed = myProgressBar.max * 1 / totalCount
                        while (totalCount>0 && !progressCancelled) {
                            totalCount-=1
                            this.runOnUiThread {
                                myProgressBar.process += speed
                            }
                            Thread.sleep(25)
                        }
                    }.start()


                    // Inside apply, `this` is the presenter, so adminTimer, adTimer, view and
                    // adListener all belong to it.
                    presenter.apply {
                        updateAdState(AdState.AdIsLoading)
                        updateAdminConfigState(AdminConfigState.AdminConfigIsLoading)
                        adminTimer = Timer()
                        // Gives the config request serverConfigTimeoutSec seconds before AdminTimeoutTask
                        // takes over.
                        adminTimer.schedule(AdminTimeoutTask(this), MainConstants.settings.serverConfigTimeoutSec * 1000L)
                        val server = view.selectedServer
                        // The default (Smart Location) server sends an empty dest; any other
                        // server sends its code.
                        ApiClient.sendRequest(
                            CommonInfo.URLS.CONFIGS_URL, "&dest=${if (server.isDefault) "" else server.code}",
                            callback = AdminConfigCallback(this)
                        )

                        updateAdState(AdState.AdIsLoading)
                        adTimer = Timer()
                        // The ad load gets connectAdTimeoutSec seconds before MainAdTimeoutTask fires.
                        adTimer.schedule(MainAdTimeoutTask(this), MainConstants.settings.connectAdTimeoutSec * 1000L)
                        // Starts the connecting-ad request, which runs alongside the config
                        // request. Each has its own timer task to handle a timeout.
                        AdCache.show(AdShowType.Connecting, adListener)
                    }

                } else {
                    isInitialized = true
                    Toast.makeText(this, R.string.bvpn_permission_refuse, Toast.LENGTH_SHORT).show()
                }
            }
            777 -> {
                // The extra is accepted only when it is a ServiceLocation, so a missing or wrongly
                // typed extra keeps the current server.
                val service = data?.getSerializableExtra("ChoiceService")
                if (!(service == null || service !is ServiceLocation)) {
                    selectedServer = service
                    showCountryName(selectedServer.name)
                }
                // Result code 666 starts a disconnect, whether or not a server came back with it.
                if (resultCode == 666) {
                    startDisconnect()
                }
            }
            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // A database that cannot be opened makes onCreate fail with an IOException. Other SQL
        // errors are logged and treated as "no profiles", so a new profile is created and its id
        // stored under "profileId".
        val hasProfiles = try {
            PrivateDatabase.profileDao.isNotEmpty()
        } catch (e: SQLiteCantOpenDatabaseException) {
            throw IOException(e)
        } catch (e: SQLException) {
            printLog(e)
            false
        }
        if (!hasProfiles) {
            val profile = ProfileRepository.createProfile()
            DataStore.publicStore.putLong("profileId", profile.id)
        }
        // The `!!` relies on the init block having set PopupManager.instance.
        PopupManager.instance!!.fetchUpgrade(null)
        ApiClient.sendRequest(
            CommonInfo.URLS.ANNOUNCE_URL,
            callback = NoticeCallback(PopupManager.instance!!)
        )
        // The binding and the preference listener are both undone in onDestroy.
        connection.connect(this, this)
        DataStore.publicStore.listeners.add(this)
        // MainClickListener tells the buttons apart by index 0–6; the behaviour for each index is
        // defined there, not here.
        connectStateImg.setOnClickListener(MainClickListener(0, this))
        settingImg.setOnClickListener(MainClickListener(1, this))
        val verInf = packageManager.getPackageInfo(packageName, 0)
        versionText.text = "V" + verInf.versionName
        rateUsBtn.setOnClickListener(MainClickListener(2, this))
        updateBtn.setOnClickListener(MainClickListener(3, this))
        termsBtn.setOnClickListener(MainClickListener(4, this))
        privacyBtn.setOnClickListener(MainClickListener(5, this))
        countryFlagImg.setOnClickListener(MainClickListener(6, this))
        lifecycle.addObserver(presenter)
        // The empty ArrayList is passed to ServerFetchCallback together with a ServerListCallback
        // for this screen.
        ApiClient.sendRequest(CommonInfo.URLS.SERVICES, callback = ServerFetchCallback(ServerListCallback(this), ArrayList()))
        if (isFirstStart(this)) {
            firstHint.visibility = View.VISIBLE
        }
        setMainIsStarted(this)
        val adMobId = AdCache.getHomeAdId()
        // Everything after this point builds the banner, so no home ad id means no banner.
        if (adMobId.isEmpty()) return
        val request = AdRequest.Builder()
            .build()
        val adView = AdView(this)
        adViewF.addView(adView)
        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val density = outMetrics.density
        // The container has not been laid out yet during onCreate, so its width is usually 0 and
        // the screen width is used instead.
        var adViewWidthPixels= adViewF.width.toFloat()
        if (adViewWidthPixels == 0f) {
            adViewWidthPixels = outMetrics.widthPixels.toFloat()
        }
        // Adaptive banner width is in dp: pixels / density. Example: 1080 px at density 2.75 gives
        // 392.
        val adWidth = (adViewWidthPixels / density).toInt()
        val adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
        adView.setAdSize(adSize)
        adView.adUnitId = adMobId
        adView.loadAd(request)
        adView.adListener = BannerAdListener(this)
    }

    fun openRegulations(title: String, content: String) {
        val intent = Intent(this, RegulationsActivity::class.java)
        intent.putExtra("title", title)
        intent.putExtra("content", content)
        startActivity(intent)
    }

    // The flag is looked up as a mipmap named after the country without spaces
    fun showCountryName(countryName: String) {
        // Spaces are removed and the name lower-cased so it matches a mipmap resource name, e.g.
        // "United States" becomes "unitedstates".
        var name = countryName.replace(" ", "").toLowerCase()
        if (name == "") {
            countryFlagImg.setImageResource(R.mipmap.unknowncity)
            countryNameText.text = resources.getString(R.string.bvpn_unknown_country)
            return
        }
        // Compared against the original text, not the normalized name.
        if (countryName == "Smart Location") {
            countryFlagImg.setImageResource(R.mipmap.smart)
            countryNameText.text = countryName
            return
        }
        val flagId: Int = resources.getIdentifier(
            name,
            "mipmap",
            packageName
        )
        // getIdentifier returns 0 when no such mipmap exists. The unknown flag is then shown, but
        // the real country name is kept.
        if (flagId != 0) {
            countryFlagImg.setImageResource(flagId)
            countryNameText.text = countryName
        } else {
            countryFlagImg.setImageResource(R.mipmap.unknowncity)
            countryNameText.text = countryName
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        DataStore.publicStore.listeners.remove(this)
        connection.disconnect(this)
        // Clearing both handlers drops pending posts, such as a DisconnectTask or a rebind, so
        // they cannot run against a destroyed activity.
        handler.removeCallbacksAndMessages(null)
        presenter.handler.removeCallbacksAndMessages(null)
    }

    // Back sends the app to the home screen instead of closing this screen
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back opens the home screen and leaves this activity running, so the connection and the
        // screen survive.
        if (keyCode==KeyEvent.KEYCODE_BACK){
            val intent = Intent(Intent.ACTION_MAIN)
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addCategory(Intent.CATEGORY_HOME)
            startActivity(intent)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    /**
     * Runs every time the screen becomes visible, not just once per creation.
     */
    override fun onStart() {
        super.onStart()
        AdCache.show(AdShowType.Connecting, presenter.preloadAd)
    }



    /**
     * Set to true by refreshStatus and by the Failed state; read by the connecting animation loop
     * in onActivityResult.
     */
    var progressCancelled = false

    var isPaused = false

    override val context: Context
        get() = this

    /**
     * Static state shared by every instance. currentState mirrors connectState, and isOnFront is
     * only initialized here.
     */
    companion object{
        var isActive = false
        var currentState = ConnectionState.Idle
        var isOnFront = true
    }

    /**
     * Created during construction, so it is bound to the looper of the constructing thread, which
     * is the main thread for an activity.
     */
    val handler = Handler()

    val connection = VpnConnection(handler, true)

    var isInitialized = true

    /**
     * Created with this activity before onCreate runs; onCreate registers it as a lifecycle
     * observer.
     */
    val presenter = MainPresenter(this)

    /**
     * isDefault = true makes the config request send an empty dest for this entry.
     */
    val smartLocation = ServiceLocation("Smart Location", isDefault = true, isChoice = true)

    var serverList: MutableList<ServiceLocation> = mutableListOf(smartLocation)

    var wasShown = false

    /**
     * Starts as Smart Location and is replaced only by a ServiceLocation returned with request
     * code 777.
     */
    override var selectedServer: ServiceLocation = smartLocation
}
