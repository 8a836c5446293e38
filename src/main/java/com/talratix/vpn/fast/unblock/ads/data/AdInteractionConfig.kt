/*
 * Options parsed from the JSON in AdSource.config: skip delay, auto skip, a top offset fraction,
 * and which native ad parts take clicks.
 */
package com.talratix.vpn.fast.unblock.ads.data

class AdInteractionConfig(
    var skipTime:Int=5,//跳过时间
    var autoSkip:Boolean = false,//自动跳过
    var topBias:Float = 0.5f,//顶部偏移百分比
    var iconClickable:Boolean = true,
    var titleClickable:Boolean = true,
    var descClickable:Boolean = true,
    var imgClickable:Boolean = true,
    var btnClickable:Boolean = true,
) {
}
