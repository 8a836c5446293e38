/*
 * Takes the server's configuration reply and writes its values into shared settings in
 * MainConstants and AdHost; a failed request leaves those settings as they were.
 */
package app.fastconfig

import app.ads.AdHost
import app.fastconfig.http.ResponseCallback
import app.main.MainConstants
import org.json.JSONObject

/**
 * 用于获取服务器相关配置信息
 */
class FastConfigCallback : ResponseCallback {
	override fun error(errorInfo: ResponseCallback.ErrorInfo) {

	}

	override fun success(info: String) {
		// fast_time arrives as a string that holds JSON, so it is parsed a second time; if the key
		// is absent, "{}" gives every default below.
		val obj = JSONObject(info)
		//{"fast_time":"{\"link_fast_ad\":8,\"get_fast_ip\":10,\"ping_fast\":2,\"loading_fast_ad\":8}","fast_random_mun":3}
		val fastTime = JSONObject(obj.optString("fast_time", "{}"))

		MainConstants.settings.randomPoolSize = obj.optInt("fast_random_mun", 3)
		MainConstants.settings.connectAdTimeoutSec = fastTime.optInt("link_fast_ad", 8)
		MainConstants.settings.serverConfigTimeoutSec = fastTime.optInt("get_fast_ip", 10)
		AdHost.settings.loopCount = fastTime.optInt("loading_fast_ad", 8)
		MainConstants.settings.pingTimeoutSec = fastTime.optInt("ping_fast", 2)
	}
}
