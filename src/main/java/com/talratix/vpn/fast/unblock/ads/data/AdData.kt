/*
 * Counts how often one ad placement was shown and clicked, stored in SharedPreferences named after
 * the show type. initData loads the counts and sets timeStamp, so it should run first. Each
 * increase then saves at once. Both loading and saving set the counts to zero when timeIsSameDay
 * finds the stored time is on a different day from now.
 */
package com.talratix.vpn.fast.unblock.ads.data

import android.content.Context

import app.ads.loader.AdCache.AdShowType

import com.talratix.vpn.fast.unblock.untils.timeIsSameDay

class AdData(var showType: AdShowType) {
    var showNum = 0
    var clickNum = 0
    var timeStamp:Long = 0

    fun increaseClickNum(context: Context) {
        clickNum += 1
        saveData(context)
    }

    /**
     * The count goes up before saveData runs. If the day changed since timeStamp, saveData wipes
     * it, so the count ends at 0 rather than 1.
     */
    fun increaseShowNum(context: Context) {
        showNum += 1
        saveData(context)
    }

    /**
     * 从本地读取数据获得广告展示数量，点击数量
     */
    fun initData(context: Context) {
        val preferences = context.getSharedPreferences(showType.name, Context.MODE_PRIVATE)
        timeStamp = preferences.getLong("timeStamp",0)
        val currentTimeMillis = System.currentTimeMillis()
        if (timeIsSameDay(currentTimeMillis,timeStamp)){
            showNum = preferences.getInt("showNum",0)
            clickNum = preferences.getInt("clickNum",0)
        }else{
            showNum = 0
            clickNum = 0
        }
        // The time is set to now even when the counts were kept, so the next save compares against
        // load time.
        timeStamp = currentTimeMillis
    }

    /**
     * 保存数据
     */
    fun saveData(context: Context) {
        val preferences = context.getSharedPreferences(showType.name, Context.MODE_PRIVATE)
        val edit = preferences.edit()
        val currentTimeMillis = System.currentTimeMillis()
        // If the day changed since the stored timestamp, the counts reset to zero, in memory as
        // well as saved.
        if (timeIsSameDay(currentTimeMillis,timeStamp)){
            edit.putLong("timeStamp",timeStamp)
            edit.putInt("showNum",showNum)
            edit.putInt("clickNum",clickNum)
        }else{
            timeStamp = currentTimeMillis
            showNum = 0
            clickNum = 0
            edit.putLong("timeStamp",currentTimeMillis)
            edit.putInt("showNum",0)
            edit.putInt("clickNum",0)
        }
        edit.apply()
    }
}
