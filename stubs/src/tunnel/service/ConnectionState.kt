// Stand-in for the VPN engine: the states of its service. The order is the ordinal the service
// reports (0 Idle, 2 Connected, ...), so it must not change.
package tunnel.service

enum class ConnectionState {
    Idle, Connecting, Connected, Stopping, Stopped, Failed;

    val canStop: Boolean get() = this == Connecting || this == Connected
}
