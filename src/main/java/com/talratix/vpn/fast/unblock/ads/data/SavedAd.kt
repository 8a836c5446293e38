/*
 * Pairs a loaded ad with its save time. timeIsValid treats 0 as unset and otherwise checks a
 * 50-minute window.
 */
package com.talratix.vpn.fast.unblock.ads.data

import app.ads.show.AdDisplay

import com.talratix.vpn.fast.unblock.untils.timeIsInSpan

class SavedAd(var adObject: AdDisplay,var time:Long =0) {

    fun timeIsValid():Boolean{
        if (time == 0L) return false
        return timeIsInSpan(currentTimeStamp = System.currentTimeMillis(),time,50*60*1000)
    }
}
