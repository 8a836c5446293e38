/*
 * Describes one ad provider entry. Sorting a list of them puts higher adPriority first, and
 * parseConfig turns its JSON config into AdInteractionConfig.
 */
package com.talratix.vpn.fast.unblock.ads.data

import com.alibaba.fastjson.JSON

class AdSource(
    var adSource: String ="",//广告商名
    var adPriority: Int = 2,/*广告优先级*/
    var adType: String = "native",//广告类型
    var id: String = "",//广告id
    var config: String? = ""//交互配置（JSON）
):Comparable<AdSource> {
    /**
     * 按优先级降序排列，优先级高的排在前面
     */
    override fun compareTo(other: AdSource): Int {
        return if (adPriority == other.adPriority) {
            0
        } else if (adPriority > other.adPriority) {
            -1
        } else {
            1
        }
    }

    fun parseConfig(): AdInteractionConfig? {
        // Null, empty and malformed JSON all return null, not a default AdInteractionConfig.
        return if (config == null || config == "") {
            null
        } else {
            try {
                JSON.parseObject(config, AdInteractionConfig::class.java)
            }catch (e:Exception){
                null
            }
        }
    }
}
