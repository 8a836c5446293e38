// Stand-in for the VPN engine: the service interface handed to VpnConnection.Callback.
package com.github.shadowsocks.aidl

interface IShadowsocksService {
    /** Ordinal of tunnel.service.ConnectionState. */
    val state: Int
}
