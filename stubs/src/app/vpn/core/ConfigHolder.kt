// Stand-in for the VPN engine: holds the screen the engine opens (e.g. from its notification).
package app.vpn.core

import kotlin.reflect.KClass

class ConfigHolder(val screen: KClass<*>)
