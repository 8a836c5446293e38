/*
 * Show and click caps for one placement, plus its list of ad sources.
 */
package com.talratix.vpn.fast.unblock.ads.data

import java.util.ArrayList

class Config(
    var totalShowNum: Int = 10,//总展示次数上限
    var totalClickNum: Int = 5,//总点击次数上限
    var sources: ArrayList<AdSource> = ArrayList() //广告商列表
) {



}
