#!/bin/bash
# Test host for the app's VPN server checks: a network namespace of its own at 10.213.7.2 (root
# side 10.213.7.1) that answers ping after about 20 ms (responder.py) and serves the stand-in
# backend over HTTPS on port 443 (for /client/status), with a self-signed certificate for that IP.
# Runs as root.  Usage: testhost.sh up|down
# Files (certificate, key, pid files, the /client/status log) live in $TESTHOST_DIR
# (default /tmp/fastvpn-testhost); 'down' removes all of it, the namespace and the veth pair.
NS=fastvpn-testhost
VETH_ROOT=fvth0
VETH_NS=fvth1
ROOT_ADDR=10.213.7.1
HOST_ADDR=10.213.7.2
DELAY_MS=20
DIR=${TESTHOST_DIR:-/tmp/fastvpn-testhost}
HERE=$(cd "$(dirname "$0")" && pwd)

up() {
	set -e
	mkdir "$DIR"
	ip netns add $NS
	ip link add $VETH_ROOT type veth peer name $VETH_NS
	ip link set $VETH_NS netns $NS
	ip addr add $ROOT_ADDR/24 dev $VETH_ROOT
	ip link set $VETH_ROOT up
	ip netns exec $NS ip addr add $HOST_ADDR/24 dev $VETH_NS
	ip netns exec $NS ip link set $VETH_NS up
	ip netns exec $NS ip link set lo up
	ip netns exec $NS sysctl -qw net.ipv4.icmp_echo_ignore_all=1

	openssl req -x509 -newkey rsa:2048 -nodes -days 2 -subj "/CN=$HOST_ADDR" \
		-addext "subjectAltName=IP:$HOST_ADDR" -keyout "$DIR/key.pem" -out "$DIR/cert.pem" 2>/dev/null

	ip netns exec $NS python3 "$HERE/responder.py" $HOST_ADDR $DELAY_MS >"$DIR/responder.out" 2>&1 &
	echo $! >"$DIR/responder.pid"
	ip netns exec $NS python3 "$HERE/../backend/backend.py" --port 443 --bind $HOST_ADDR \
		--tls "$DIR/cert.pem" "$DIR/key.pem" --log "$DIR/status.log" ${BACKEND_DATA:+--data "$BACKEND_DATA"} \
		>"$DIR/backend.out" 2>&1 &
	echo $! >"$DIR/backend.pid"
	for _ in $(seq 100); do
		ping -c 1 -W 1 $HOST_ADDR >/dev/null && (exec 3<>/dev/tcp/$HOST_ADDR/443) 2>/dev/null && return 0
		sleep 0.1
	done
	echo "testhost: responder or backend on $HOST_ADDR did not start" >&2
	return 1
}

down() {
	for f in "$DIR/responder.pid" "$DIR/backend.pid"; do
		[ -f "$f" ] && kill "$(cat "$f")" 2>/dev/null
	done
	# anything else still running in the namespace was started by 'up'
	for pid in $(ip netns pids $NS 2>/dev/null); do kill "$pid" 2>/dev/null; done
	for _ in $(seq 30); do
		[ -z "$(ip netns pids $NS 2>/dev/null)" ] && break
		sleep 0.1
	done
	ip link del $VETH_ROOT 2>/dev/null
	ip netns del $NS 2>/dev/null
	rm -rf "$DIR"
	return 0
}

case "$1" in
	up) up ;;
	down) down ;;
	*) echo "usage: $0 up|down" >&2; exit 2 ;;
esac
