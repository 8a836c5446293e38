package app.fastconfig.http

import java.util.UUID

object AppInfo {
	var app: String = ""
	var version: String = ""
	/**
	 * A new random region is made each process start and is not stored.
	 */
	var region: String = UUID.randomUUID().toString()

	/**
	 * Values are added without URL encoding, for example "?app=a&ver=1&region=<uuid>".
	 */
	override fun toString(): String {
		return "?app=$app&ver=$version&region=$region"
	}
}
