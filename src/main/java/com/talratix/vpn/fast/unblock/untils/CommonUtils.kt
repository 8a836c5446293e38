/*
 * Shared helpers for app info, day and time-span checks, opening the store or browser, stored
 * preferences, network and ping checks, and applying a chosen server. The ping path runs in two
 * steps: pingConfigArr fans ping out over a thread pool, writes each result into its ConfigInfo,
 * then sorts the list and calls back. setConfig copies one ConfigInfo into a new ProxyProfile and
 * into the CountryInfo and AppInfo fields. It then points DataStore.profileId at the profile it
 * reads back.
 */
package com.talratix.vpn.fast.unblock.untils

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.provider.Settings
import android.text.TextUtils
import android.widget.Toast
import android.database.SQLException
import android.database.sqlite.SQLiteCantOpenDatabaseException

import app.fastconfig.http.AppInfo
import app.engine.core.database.ProfileRepository
import app.engine.core.database.ProxyProfile

import com.talratix.vpn.fast.unblock.MyApplication
import com.talratix.vpn.fast.unblock.data.CommonInfo
import com.talratix.vpn.fast.unblock.data.ConfigInfo
import com.talratix.vpn.fast.unblock.data.CountryInfo
import com.github.shadowsocks.database.PrivateDatabase
import com.github.shadowsocks.utils.printLog
import tunnel.preference.DataStore

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.Executors

/**
 * Reads the legacy int versionCode of this app's own package through the application context.
 */
fun getVersionCode(): Int {
    return MyApplication.getAppContext().getPackageManager()
        .getPackageInfo(MyApplication.getAppContext().getPackageName(), 0).versionCode
}

//获取区分时区的同天时间
fun timeIsSameDay(currentTimeStamp: Long, lastTimeStamp: Long): Boolean {
    // The pattern keeps only the date, formatted in the default time zone, so two stamps from the
    // same local calendar day compare equal whatever their hour.
    val sf = SimpleDateFormat("yyyy-MM-dd")
    val lastTime = sf.format(Date(lastTimeStamp))
    val currentTime = sf.format(Date(currentTimeStamp))
    return currentTime == lastTime
}

//查看时间是否在一个时间跨度内
fun timeIsInSpan(currentTimeStamp: Long, lastTimeStamp: Long, span: Long): Boolean {
    // The span end is exclusive: with last=1000 and span=500, current=1499 gives true and 1500
    // gives false.
    return currentTimeStamp < span + lastTimeStamp
}

fun jumpToMarket(context: Context) {
    val intent = Intent()
    intent.setAction(Intent.ACTION_VIEW)
    val uriStr: String =
        "market://details?id=" + context.getPackageName()
    intent.setData(Uri.parse(uriStr))
    context.startActivity(intent)
}

fun jumpToBrowser(context: Context, url: String) {
    val intent = Intent()
    intent.setAction(Intent.ACTION_VIEW)
    intent.setData(Uri.parse(url))
    // The chooser opens only when some activity can handle the URL; otherwise a toast is shown and
    // nothing starts.
    if (intent.resolveActivity(context.getPackageManager()) != null) {
        context.startActivity(Intent.createChooser(intent, "Please choose browser"))
    } else {
        Toast.makeText(context, "Failed to jump to browser", Toast.LENGTH_LONG).show()
    }
}

/**
 * Returns null when the system gives no process list or no running process has this pid.
 */
fun getProcessName(context: Context, pid: Int): String? {
    val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val runningApps = am.getRunningAppProcesses()
    if (runningApps == null) {
        return null
    }
    for (procInfo in runningApps) {
        if (procInfo.pid == pid) {
            return procInfo.processName
        }
    }
    return null
}

/**
 * 保存String
 *
 * @param context  上下文
 * @param fileName 文件名
 * @param key      属性key
 * @param info     属性值
 */
fun saveStringInfo(context: Context, fileName: String, key: String, info: String) {
    val sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
    val editor = sp.edit()
    editor.putString(key, info)
    // commit writes synchronously and blocks until the value is stored.
    editor.commit()
}

/**
 * 获取保存的String值
 *
 * @param context  上下文
 * @param fileName 文件名
 * @param key      属性key
 * @return 返回String值
 */
fun getSavedStringInfo(context: Context, fileName: String, key: String): String {
    val sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
    // Returns "" both for a missing key and for a stored null.
    return sp.getString(key, "") ?: ""
}

/**
 * Clears the "isStart" flag, so isFirstStart returns false from then on.
 */
fun setMainIsStarted(context: Context) {
    context.getSharedPreferences("appConfig", Context.MODE_PRIVATE)
        .edit()
        .putBoolean("isStart", false)
        .commit()
}

/**
 * Defaults to true while "isStart" was never written, meaning setMainIsStarted has not yet run.
 */
fun isFirstStart(context: Context): Boolean {
    return context
        .getSharedPreferences("appConfig", Context.MODE_PRIVATE)
        .getBoolean("isStart", true)
}

fun getAndroidID(context: Context): String {
    return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
}

fun checkNetWork(context: Context): Boolean {
    //获取手机连接管理者对象
    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // With no active network this returns false; otherwise it reports whether that network is
    // available.
    val networkInfo = manager.activeNetworkInfo
    return if (networkInfo != null) {
        networkInfo.isAvailable
    } else {
        false
    }
}

fun ping(pingIp: String, timeOut: Int = 2): Int {
    // A blank host or one starting with "-" returns 0 before any process starts, so the host is
    // never read as a ping option.
    if (pingIp.isBlank() || pingIp.startsWith("-")) {
        return 0
    }
    val command = arrayOf("ping", "-c", "3", "-w", timeOut.toString(), pingIp)
    var strPing = ""
    // 执行命令并获取输出
    val process = Runtime.getRuntime().exec(command)
    val inputStream = process.inputStream
    val inputStreamReader = InputStreamReader(inputStream)
    val bufferedReader = BufferedReader(inputStreamReader)
    var content: String?=""
    while (bufferedReader.readLine().also { content = it } != null) {
        if (content?.contains("avg") == true) {
            // 统计行中跳过 "rtt min/avg/max/mdev" 后的第一个数值即平均延迟
            val index = content!!.indexOf("/", 20)
            // For "rtt min/avg/max/mdev = 10.1/20.4/30.2/1.0 ms", the first "/" at or after index
            // 20 follows "10.1", and the text up to the next "." is "20".
            strPing = content!!.substring(index + 1, content!!.indexOf(".", index))
        }
    }
    bufferedReader.close()
    process.destroy()
    // Gives 0 when no stats line was found or the extracted text is not all digits, so 0 covers
    // both failure and no result.
    return if (strPing.isNotEmpty() && TextUtils.isDigitsOnly(strPing)) strPing.toInt() else 0//取整数的值
}

fun pingConfigArr(configInfos: MutableList<ConfigInfo>, timeOut: Int = 2, callBack: () -> Unit) {

    // Up to 20 pings run at once; each task writes its result into its own item's timeOut field.
    val executor = Executors.newFixedThreadPool(20)
    for (item in configInfos) {
        executor.execute {
            item.timeOut = ping(item.ip, timeOut)
        }
    }
    executor.shutdown()

    // Polls every 10 ms until all ping tasks finish, then sorts the list by ConfigInfo's own
    // ordering. callBack runs on this background thread, not the caller's.
    Thread {
        while (true) {
            if (executor.isTerminated) {
                break
            }
            Thread.sleep(10)
        }
        configInfos.sort()
        callBack()
    }.start()
}

// 根据服务器信息设置代理配置
fun setConfig(configInfo: ConfigInfo){
    val profile = ProxyProfile().apply {
        CommonInfo.URLS.keepIp = configInfo.ip
        host = configInfo.ip
        method = configInfo.method
        password = configInfo.pwd
        remotePort = configInfo.port
        name = configInfo.region+" "+configInfo.group1
    }

    //选择国家地区
    CountryInfo.city = configInfo.group1
    CountryInfo.countryCode = configInfo.countryCode
    CountryInfo.countryName = configInfo.region
    // An empty region leaves the previous AppInfo.region in place.
    if (configInfo.region!=""){
        AppInfo.region = configInfo.region
    }
    ProfileRepository.createProfile(profile)

    // 切换到刚保存的配置，读取不到时新建默认配置
    val savedProfile = try {
        PrivateDatabase.profileDao.get(profile.id)
    } catch (e: SQLiteCantOpenDatabaseException) {
        throw IOException(e)
    } catch (e: SQLException) {
        printLog(e)
        null
    }
    val currentProfile = savedProfile ?: ProfileRepository.createProfile()
    DataStore.profileId = currentProfile.id
}
