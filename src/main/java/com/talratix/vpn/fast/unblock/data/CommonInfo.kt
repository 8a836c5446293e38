package com.talratix.vpn.fast.unblock.data

/**
 * A class with basic info. The constant fields don't change during the runtime
 * and the variable fields change during the runtime.
 *
 */

class CommonInfo {

    companion object

    /**
     * The default URLs.
     */
    class URLS {
        companion object {

            /**
             * This is a var, so BOAT_LOG copies whatever value it holds when BOAT_LOG is first set
             * and does not follow later changes.
             */
            var REPORT_HOST = System.getProperty("backend.report", "https://report.service.example")

            private val GLOBAL_HOST = System.getProperty("backend.api", "https://api.service.example")

            val IP_URL = "$GLOBAL_HOST/api/geo"

            /**
             * Default URL to check admin alert.
             */
            val ANNOUNCE_URL = "$GLOBAL_HOST/api/tips"

            /**
             * Default URL to check upgrade.
             */
            val UPGRADE_URL = "$GLOBAL_HOST/api/news"

            /**
             * Default URL to get config.
             */
            val CONFIG_URL = "$GLOBAL_HOST/api/inst"

            var BOAT_LOG: String = REPORT_HOST + "/records/"

            val CONFIGS_URL = "$GLOBAL_HOST/api/insts"

            /**
             * AD request to admin server to get config.
             *
             */
            val AD_CONFIG = "$GLOBAL_HOST/api/ads"

            val OPERATING_CONFIG_URL = "$GLOBAL_HOST/api/conf/"

            val SERVICES = "$GLOBAL_HOST/api/sl/"

            // Setting a new address also rebuilds KEEP_URL.
            var keepIp: String = ""
                set(value) {
                    field = value
                    KEEP_URL = "https://" + field + "/client/status"
                }

            /**
             * Until keepIp is assigned, this URL has no host between the scheme and the path.
             */
            var KEEP_URL: String = "https://" + keepIp + "/client/status"
        }
    }
}
