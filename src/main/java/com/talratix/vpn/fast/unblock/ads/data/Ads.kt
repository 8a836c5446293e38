/*
 * Wraps a list of AdConfig entries under the field ads.
 */
package com.talratix.vpn.fast.unblock.ads.data

import java.util.ArrayList

class Ads(
    var ads: ArrayList<AdConfig> = ArrayList()
) {
}
