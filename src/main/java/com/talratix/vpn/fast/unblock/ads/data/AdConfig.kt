/*
 * Holds overall show and click caps, plus a separate Config for each of the loading, connect and
 * home placements.
 */
package com.talratix.vpn.fast.unblock.ads.data

class AdConfig(
    var totalShowNum: Int = 30,//总展示次数上限
    var totalClickNum: Int = 6,//总点击次数上限
    var loadingAdConfig: Config = Config(),
    var connectAdConfig: Config = Config(),
    var homeAdConfig:Config= Config()
) {
}
