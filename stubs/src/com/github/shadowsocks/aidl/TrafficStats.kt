// Stand-in for the VPN engine: its traffic figures. The stand-in has no traffic, so this is only
// the type the callback names.
package com.github.shadowsocks.aidl

class TrafficStats
