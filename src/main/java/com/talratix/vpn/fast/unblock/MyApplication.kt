/*
 * Sets up process-wide state when the app starts. Every process registers itself in AppContainer,
 * moves legacy config storage to device storage on API 24+, initializes WorkManager, recopies the
 * bundled ACL files after each package update and creates the service notification channels. Only
 * the main process, whose name equals the package name, then fills the companion context, app info
 * and AdCache, loads the ad config from a cached file or the bundled asset, sends the config
 * requests and registers the POP_ACTION receiver and the lifecycle callbacks.
 */
package com.talratix.vpn.fast.unblock

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import android.os.Environment
import android.os.UserManager
import androidx.core.content.ContextCompat
import androidx.work.Configuration
import androidx.work.WorkManager
import app.fastconfig.FastConfigCallback
import app.ads.loader.AdCache
import app.ads.loader.ConfigFetchCallback
import app.fastconfig.http.ApiClient
import app.fastconfig.http.AppInfo
import app.vpn.core.AppContainer
import app.vpn.core.ConfigHolder
import tunnel.preference.DataStore
import app.vpn.core.startup.NetworkStatus
import app.vpn.core.startup.StartupCheckTask
import app.vpn.core.storage.CacheDirectory
import com.alibaba.fastjson.JSON
import com.talratix.vpn.fast.unblock.ads.data.AdConfig
import com.talratix.vpn.fast.unblock.ads.data.AdData
import com.talratix.vpn.fast.unblock.base.GlobalReceiver
import com.talratix.vpn.fast.unblock.data.CommonInfo
import com.talratix.vpn.fast.unblock.main.MainActivity
import com.talratix.vpn.fast.unblock.untils.BoatActivityLifecycle
import com.talratix.vpn.fast.unblock.untils.BoatLog
import com.talratix.vpn.fast.unblock.untils.getProcessName
import com.talratix.vpn.fast.unblock.untils.getVersionCode
import com.github.shadowsocks.utils.DirectBoot
import com.github.shadowsocks.utils.printLog
import kotlinx.coroutines.runBlocking
import java.io.File
import java.io.IOException

class MyApplication : Application() {
    companion object {
        /**
         * Assigned only in the main process, so calling getAppContext in another process, or
         * before onCreate reaches that point, throws UninitializedPropertyAccessException.
         */
        lateinit var application: Context
        @JvmStatic
        fun getAppContext(): Context {
            return application
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Set first, because the notification-channel code below reads AppContainer.app directly.
        AppContainer.app = this
        AppContainer.configHolder = ConfigHolder(MainActivity::class)

        if (Build.VERSION.SDK_INT >= 24) {   // migrate legacy config database to device storage
            AppContainer.deviceContext().moveDatabaseFrom(this, "config.db")
            // The legacy file is read as text, written to device storage and then deleted, so
            // later starts find nothing readable and skip the copy.
            val configFile = CacheDirectory.getFile("custom-rules", this)  // migrate legacy custom rules to device storage
            if (configFile.canRead()) {
                val deviceConfig = CacheDirectory.getDeviceFile("custom-rules")
                deviceConfig.writeText(configFile.inputStream().reader().use { it.readText() })
                configFile.delete()
            }
        }
        System.setProperty("kotlinx.coroutines.debug", "on")
        WorkManager.initialize(AppContainer.deviceContext(), Configuration.Builder().build())
        // Runs only when direct boot is enabled and the user has already unlocked the device.
        if (Build.VERSION.SDK_INT >= 24 && DataStore.isDirectBoot()) {
            ContextCompat.getSystemService(this, UserManager::class.java)?.run {
                if (isUserUnlocked) DirectBoot.a()
            }
        }
        // Runs the startup check synchronously on the main thread. onCreate stays blocked until it
        // finishes, and this happens only when a check is due and the network is offline.
        if (DataStore.needsStartupCheck() && !NetworkStatus.isOnline()) {
            runBlocking {
                StartupCheckTask.execute()
            }
        }
        // The stored time defaults to -1, so the first start always copies. After that, any
        // install or update changes lastUpdateTime and triggers a recopy.
        if (DataStore.publicStore.getLong("assetUpdateTime", -1L) != AppContainer.packageInfo().lastUpdateTime) {
            val assetManager = assets
            try {
                // Each file under assets/acl overwrites the file of the same name in
                // noBackupFilesDir. An IOException ends the loop, but the time is still saved
                // below, so files that failed are not copied again until the next update.
                for (p in assetManager.list("acl")!!) assetManager.open("acl/$p")
                    .use { input -> File(AppContainer.deviceContext().noBackupFilesDir, p).outputStream().use { output -> input.copyTo(output) } }
            } catch (e: IOException) {
                printLog(e)
            }
            DataStore.publicStore.putLong("assetUpdateTime", AppContainer.packageInfo().lastUpdateTime)
        }
        if (Build.VERSION.SDK_INT >= 26) {
            val nm = ContextCompat.getSystemService(AppContainer.app, NotificationManager::class.java)!!
            nm.createNotificationChannels(listOf(
                NotificationChannel("service-vpn", AppContainer.app.getText(R.string.service_vpn), NotificationManager.IMPORTANCE_LOW),
                NotificationChannel("service-proxy", AppContainer.app.getText(R.string.service_proxy), NotificationManager.IMPORTANCE_LOW),
                NotificationChannel("service-transproxy", AppContainer.app.getText(R.string.service_transproxy), NotificationManager.IMPORTANCE_LOW)))
            // Deleted on every start at API 26+, so this channel does not persist.
            nm.deleteNotificationChannel("service-nat")
        }
        // A null process name skips all of the main-process setup below.
        val process = getProcessName(this, android.os.Process.myPid())
        if (process != null) {
            if (process == this.packageName) {
                application = this
                AppInfo.version = this.packageManager.getPackageInfo(this.packageName, 0).versionName
                AppInfo.app = this.packageName
                AdCache.appContext = this
                AdCache.AdShowType.values().forEach {
                    //初始化广告存储
                    AdCache.savedAds[it] = null
                    //初始化广告数据
                    val adData = AdData(it)
                    adData.initData(this);
                    AdCache.adDataMap[it] = adData
                }
                try {
                    val stringBuilder = StringBuffer()
                    val generalConfig = AdCache.appContext!!.getSharedPreferences("GeneralConfig", Context.MODE_PRIVATE)
                    val isClear = generalConfig.getBoolean("isClear", false)
                    // Uses the external cache when storage is mounted and the directory exists or
                    // can be created. Otherwise it falls back to the internal cache directory.
                    val adConfigFile = run {
                        val context = application
                        var v: File? = null
                        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                            v = context.externalCacheDir
                        }
                        if (v == null || !v.exists() && !v.mkdirs()) {
                            v = context.cacheDir
                        }
                        v!!.mkdirs()
                        File(v, "adConfig")
                    }
                    // The cached file is read if it exists and either isClear is set or the
                    // version code is not 11007. Otherwise, on the first such start, the cached
                    // file is deleted, isClear is set and the bundled AdConfig.json is used.
                    // Example: version 11007, old cached file, isClear false: the file is deleted
                    // and the asset is read; on the next start isClear is true, so a cached file
                    // is read if one exists by then.
                    if (adConfigFile.exists() && (isClear || getVersionCode() != 11007)) {
                        adConfigFile.forEachLine { stringBuilder.append(it) }
                    } else {
                        if (!isClear) {
                            if (adConfigFile.exists()) adConfigFile.delete()
                            generalConfig.edit().putBoolean("isClear", true).apply()
                        }
                        AdCache.appContext!!.assets.open("AdConfig.json").bufferedReader().forEachLine { stringBuilder.append(it) }

                    }
                    val json = stringBuilder.toString()
                    AdCache.adConfig = JSON.parseObject(json, AdConfig::class.java)
                } catch (e: Exception) {
                    // Any failure, such as an unreadable asset or malformed JSON, leaves a default
                    // AdConfig instead of crashing startup.
                    AdCache.adConfig = AdConfig()
                }
                // Runs after adConfig has been assigned on either path.
                AdCache.loadConfigs()
                //第一次请求广告配置
                ApiClient.sendRequest(CommonInfo.URLS.AD_CONFIG, callback = ConfigFetchCallback())
                BoatLog.init(this)
                BoatLog.LogInfo(this)

                val filter = IntentFilter()
                filter.addAction("POP_ACTION")
                registerReceiver(GlobalReceiver(), filter)
                registerActivityLifecycleCallbacks(BoatActivityLifecycle(this))
                //第一次请求运营配置
                ApiClient.sendRequest(CommonInfo.URLS.OPERATING_CONFIG_URL, callback = FastConfigCallback())
                //保存首次启动时间
                val config = getSharedPreferences("GeneralConfig", Context.MODE_PRIVATE)
                // Written only once; later starts keep the first value.
                if (!config.contains("FirstStartTime")) config.edit().putLong("FirstStartTime", System.currentTimeMillis()).apply()
            }
        }
    }
}
