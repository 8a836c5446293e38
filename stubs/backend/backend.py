# Stand-in for the app's backend server (the API host, the report host and each VPN server's
# /client/status). Every answer is computed from one data file (data.json beside this file).
# Usage: python3 backend.py --port N [--bind ADDR] [--tls CERT KEY] --log FILE [--data FILE]
# /records/ and /client/status requests are appended to --log, one JSON line each.
import argparse
import json
import os
import ssl
import sys
import threading
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
sys.dont_write_bytecode = True  # leave no __pycache__ beside the script
import codec  # noqa: E402

PLAIN_PATHS = {"/records/"}  # BoatLog posts plain JSON and reads a plain envelope
LOGGED_PATHS = {"/records/", "/client/status"}
log_lock = threading.Lock()


def version_tuple(ver):
    return tuple(int(p) if p.isdigit() else 0 for p in ver.split("."))


def older(ver, than):
    a, b = version_tuple(ver), version_tuple(than)
    n = max(len(a), len(b))
    return a + (0,) * (n - len(a)) < b + (0,) * (n - len(b))


def text(obj):
    return json.dumps(obj, separators=(",", ":"))


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        self.handle_request()

    def do_POST(self):
        self.handle_request()

    def handle_request(self):
        data = self.server.data
        url = urlsplit(self.path)
        path = url.path
        query = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        plain = path in PLAIN_PATHS
        body = self.read_body(plain)
        if path in LOGGED_PATHS:
            self.keep(path, query, body)

        payload = self.payload(path, query, data)
        if payload is None:
            message = codec.encode("unknown path " + path)
            return self.answer(404, text({"code": 404, "error": [message]}))

        ver, region = query.get("ver", ""), query.get("region", "")
        if region in data["banned_regions"]:
            envelope = {"code": 1201, "error": "region not served", "detail": ""}
        elif path != "/api/news" and older(ver, data["version"]["oldest"]):
            envelope = {"code": 1102, "error": "version too old", "detail": ""}
        else:
            envelope = {"code": 0, "error": "", "detail": text(payload)}
        self.answer(200, text(envelope) if plain else codec.encode(text(envelope)))

    def payload(self, path, query, data):
        if path == "/api/geo":
            place = data["places"].get(self.client_address[0], {})
            return {"from": self.client_address[0], "iso": place.get("iso", ""),
                    "region": place.get("region", ""), "city": place.get("city", "")}
        if path == "/api/tips":
            notice = data["notice"] or {"id": -1}
            return {"id": -1, "title": "", "content": "", "text": "", "url": "", "update": 0, **notice}
        if path == "/api/news":
            v = data["version"]
            ver = query.get("ver", "")
            if not older(ver, v["latest"]):
                cancel = 100
            elif older(ver, v["oldest"]):
                cancel = 300
            else:
                cancel = v["cancel"]
            return {"cancel": cancel, "version": v["latest"], "verCode": v["verCode"],
                    "title": v["title"], "content": v["content"]}
        if path == "/api/inst":
            region = query.get("region", "")
            same = [s for s in data["servers"] if s["region"] == region]
            return (same or data["servers"])[0]
        if path == "/api/insts":
            dest = query.get("dest", "")
            return {"p_s": [s for s in data["servers"] if dest == "" or s["countryCode"] == dest]}
        if path == "/api/sl/":
            return {"f": [{"ctr": {"name": c["name"], "code": c["code"]}} for c in data["countries"]]}
        if path == "/api/ads":
            ads = json.loads(text(data["ads"]))
            for key in ("loadingAdConfig", "connectAdConfig", "homeAdConfig"):
                for source in ads[key]["sources"]:
                    if not isinstance(source["config"], str):
                        source["config"] = text(source["config"])
            return {"ads": [ads]}
        if path == "/api/conf/":
            op = data["operating"]
            return {"fast_time": text(op["fast_time"]), "fast_random_mun": op["fast_random_mun"]}
        if path in ("/records/", "/client/status"):
            return {}
        return None

    def read_body(self, plain):
        raw = self.rfile.read(int(self.headers.get("Content-Length") or 0)).decode("utf-8")
        if raw and not plain:
            raw = codec.decode(raw)
        try:
            return json.loads(raw) if raw else None
        except ValueError:
            return raw

    def keep(self, path, query, body):
        line = text({"time": time.time(), "method": self.command, "path": path,
                     "query": query, "body": body})
        with log_lock, open(self.server.log, "a", encoding="utf-8") as f:
            f.write(line + "\n")

    def answer(self, status, body):
        data = body.encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


def main():
    here = os.path.dirname(os.path.abspath(__file__))
    p = argparse.ArgumentParser(description="Stand-in for the app's backend server")
    p.add_argument("--port", type=int, required=True)
    p.add_argument("--bind", default="127.0.0.1")
    p.add_argument("--tls", nargs=2, metavar=("CERT", "KEY"))
    p.add_argument("--log", required=True)
    p.add_argument("--data", default=os.path.join(here, "data.json"))
    args = p.parse_args()

    server = ThreadingHTTPServer((args.bind, args.port), Handler)
    with open(args.data, encoding="utf-8") as f:
        server.data = json.load(f)
    server.log = args.log
    if args.tls:
        ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
        ctx.load_cert_chain(args.tls[0], args.tls[1])
        server.socket = ctx.wrap_socket(server.socket, server_side=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
