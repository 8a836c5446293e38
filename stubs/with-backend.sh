#!/bin/bash
# Runs a command with the stand-in for the app's backend and the test host up (runs as root).
# Usage: stubs/with-backend.sh <command...>
# The API/report stand-in listens on http://127.0.0.1:18080; the test host is 10.213.7.2
# (stubs/testhost). Every JVM started by the command gets, through JAVA_TOOL_OPTIONS,
# -Dbackend.api, -Dbackend.report and a truststore (the JDK's cacerts plus the test host's cert).
# Exported for the command: BACKEND_API, BACKEND_LOG (/records/ requests), TESTHOST_LOG
# (/client/status requests), TESTHOST_CERT. BACKEND_DATA, if set, picks another data file.
# Everything is torn down on exit; the exit status is the command's.
HERE=$(cd "$(dirname "$0")" && pwd)
PORT=18080
export TESTHOST_DIR=/tmp/fastvpn-testhost

# one run at a time (the addresses and port are fixed): a second run waits here
exec 9<"$0"
flock 9

WORK=$(mktemp -d /tmp/with-backend.XXXXXX)
cleanup() {
	[ -n "$BACKEND_PID" ] && kill "$BACKEND_PID" 2>/dev/null && wait "$BACKEND_PID" 2>/dev/null
	"$HERE/testhost/testhost.sh" down 9<&-
	rm -rf "$WORK"
}
trap cleanup EXIT
trap 'exit 130' INT
trap 'exit 143' TERM

"$HERE/testhost/testhost.sh" down 9<&- # leftovers of a run that was killed
"$HERE/testhost/testhost.sh" up 9<&- || exit 1

python3 "$HERE/backend/backend.py" --port $PORT --bind 127.0.0.1 --log "$WORK/backend.log" \
	${BACKEND_DATA:+--data "$BACKEND_DATA"} >"$WORK/backend.out" 2>&1 9<&- &
BACKEND_PID=$!
for _ in $(seq 100); do
	(exec 3<>/dev/tcp/127.0.0.1/$PORT) 2>/dev/null && break
	sleep 0.1
done

# the JDK that mvn will use: $JAVA_HOME, else the java on PATH
JDK=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v java)")")")}
CACERTS=$JDK/lib/security/cacerts
keytool -importkeystore -noprompt -srckeystore "$CACERTS" -srcstorepass changeit \
	-destkeystore "$WORK/truststore.p12" -deststoretype PKCS12 -deststorepass changeit >/dev/null 2>&1 &&
keytool -importcert -noprompt -alias fastvpn-testhost -file "$TESTHOST_DIR/cert.pem" \
	-keystore "$WORK/truststore.p12" -storetype PKCS12 -storepass changeit >/dev/null 2>&1 ||
	{ echo "with-backend: could not make the truststore from $CACERTS" >&2; exit 1; }

export BACKEND_API=http://127.0.0.1:$PORT
export BACKEND_LOG=$WORK/backend.log
export TESTHOST_LOG=$TESTHOST_DIR/status.log
export TESTHOST_CERT=$TESTHOST_DIR/cert.pem
touch "$BACKEND_LOG" "$TESTHOST_LOG"
export JAVA_TOOL_OPTIONS="${JAVA_TOOL_OPTIONS:+$JAVA_TOOL_OPTIONS }-Dbackend.api=$BACKEND_API \
-Dbackend.report=$BACKEND_API -Djavax.net.ssl.trustStore=$WORK/truststore.p12 \
-Djavax.net.ssl.trustStorePassword=changeit"

"$@" 9<&-
exit $?
