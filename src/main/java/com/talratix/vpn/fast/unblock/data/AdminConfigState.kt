/*
 * Names the four outcomes of loading the admin configuration: loading, loaded, timed out or
 * failed.
 */
package com.talratix.vpn.fast.unblock.data

/**
 * Status of admin configuration.
 */
enum class AdminConfigState(name: String) {
    AdminConfigIsLoading("AdminConfigIsLoading"),
    AdminConfigIsLoaded("AdminConfigIsLoaded"),
    AdminConfigIsTimeOut("AdminConfigIsTimeOut"),
    AdminConfigIsFailed("AdminConfigIsFailed")
}
