#!/usr/bin/env python3
"""Stand-in server for the two back ends that the app talks to and that can't be had here: the
shop-app platform's API (init, configuration, device registration, user requests) and the store's
API. JSON over HTTP on this machine; the store's data is read from store.json beside this file (or
--data FILE), and what the app sends is kept in memory.

    python3 stubs/server/server.py [--port 8545] [--data stubs/server/store.json]
"""
import argparse
import json
import importlib
import os
import re
import struct
import sys
import threading
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse


class Store:
    def __init__(self, path):
        with open(path, encoding="utf-8") as f:
            self.data = json.load(f)
        self.lock = threading.Lock()
        self.devices = {}
        self.user_requests = []
        self.error_reports = []

    def app_for(self, headers, code):
        """The app record the request's credentials name, or None."""
        app = self.data["app"]
        if headers.get("App-Id") != app["app_id"] or headers.get("Api-Key") != app["api_key"]:
            return None
        info = {k: v for k, v in app.items() if k != "api_key"}
        if code:
            preview = self.data.get("preview_stores", {}).get(code)
            if preview is None:
                return "unknown-code"
            # A preview of a store on the platform: this stand-in grants no free trial, so every
            # preview reports its trial as expired.
            info.update(preview)
            info["is_preview_app"] = True
            info["is_free_trial_expired"] = True
        return info


def reply(status, message="", **data):
    body = {"status": status, "error": 0 if status == 200 else 1, "message": message}
    body.update(data)
    return status, body


class Request:
    """One call: method, path, query (parse_qs), headers, raw body, the path's regex match."""

    def __init__(self, method, path, query, headers, body):
        self.method, self.path, self.query, self.headers, self.body = method, path, query, headers, body
        self.match = None

    def json(self):
        return json.loads(self.body or b"{}")

    def arg(self, name, default=""):
        return self.query.get(name, [default])[0]


ROUTES = []


def route(method, pattern):
    """Registers fn(store, request) -> (status, body) for a method and a path regex."""
    def register(fn):
        ROUTES.append((method, re.compile(pattern + "$"), fn))
        return fn
    return register


@route("GET", "/init")
def init(store, req):
    try:
        version = int(req.headers.get("Version-No", "0"))
    except ValueError:
        version = 0
    if version < store.data.get("minimum_version", 0):
        return reply(426, store.data.get("update_message", "Please update the app."))
    info = store.app_for(req.headers, req.arg("code"))
    if info is None:
        return reply(401, "Unknown app.")
    if info == "unknown-code":
        return reply(404, "No store has this code.")
    # A web page feature's relative url is a page of this server.
    features = [dict(f, elements_json=dict(f["elements_json"], webview_url=absolute(req, f["elements_json"]["webview_url"])))
                if "webview_url" in f.get("elements_json", {}) else f for f in store.data["features"]]
    return reply(200, data={"app_info": info, "features": features,
                            "theme": store.data.get("theme", {}),
                            "payment_options": store.data.get("payment_options", [])})


@route("PUT", "/register-device")
def register_device(store, req):
    form = parse_qs(req.body.decode("utf-8"))
    token = form.get("device_token", [""])[0]
    if not token:
        return reply(400, "device_token is missing.")
    with store.lock:
        store.devices[token] = form.get("mac_id", [""])[0]
    return reply(200)


@route("GET", "/userrequest")
def user_requests(store, req):
    with store.lock:
        return reply(200, requests=list(store.user_requests))


@route("POST", "/userrequest")
def user_request(store, req):
    body = req.json()
    if not body.get("phone"):
        return reply(400, "A phone number is needed.")
    with store.lock:
        store.user_requests.append(body)
    return reply(200, store.data.get("user_request_message", "Thank you, we will get in touch."))


@route("POST", "/countries")
def countries(store, req):
    return reply(200, countries=store.data.get("countries", []))


@route("POST", "/(error-report|analytics|report)")
def reports(store, req):
    with store.lock:
        store.error_reports.append({"path": req.path, "body": req.body.decode("utf-8", "replace")})
    return reply(200)


@route("GET", r"/images/([0-9a-f]{6})\.png")
def image(store, req):
    """A product or category image: a plain square of the colour its name gives."""
    rgb = bytes.fromhex(req.match.group(1))
    raw = b"".join(b"\x00" + rgb * 64 for _ in range(64))

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    return 200, b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", 64, 64, 8, 2, 0, 0, 0)) \
        + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b"")


def absolute(req, src):
    """The data's relative image paths, as URLs of this server."""
    return src if "://" in src else "http://%s/%s" % (req.headers.get("Host", "localhost"), src)


def dispatch(store, req):
    for method, pattern, fn in ROUTES:
        req.match = pattern.match(req.path)
        if method == req.method and req.match:
            result = fn(store, req)
            if result is not None:  # None: not this route's call, the next one may take it
                return result
    return reply(404, "No such call: %s %s" % (req.method, req.path))


def make_handler(store):
    class Handler(BaseHTTPRequestHandler):
        def handle_any(self):
            url = urlparse(self.path)
            length = int(self.headers.get("Content-Length") or 0)
            body = self.rfile.read(length) if length else b""
            try:
                status, data = dispatch(store, Request(self.command, url.path, parse_qs(url.query), self.headers, body))
            except (ValueError, KeyError) as e:
                status, data = reply(400, "Bad request: %s" % e)
            binary = isinstance(data, bytes)
            out = data if binary else json.dumps(data).encode("utf-8")
            self.send_response(status)
            kind = ("text/html" if out.startswith(b"<html") else "image/png") if binary else "application/json"
            self.send_header("Content-Type", kind)
            self.send_header("Content-Length", str(len(out)))
            self.end_headers()
            self.wfile.write(out)

        do_GET = do_POST = do_PUT = do_DELETE = handle_any

        def log_message(self, fmt, *args):
            sys.stderr.write("stub-server: " + fmt % args + "\n")

    return Handler


def main():
    here = os.path.dirname(os.path.abspath(__file__))
    parser = argparse.ArgumentParser()
    parser.add_argument("--port", type=int, default=8545)
    parser.add_argument("--data", default=os.path.join(here, "store.json"))
    args = parser.parse_args()
    # Each area of the app has its calls in a module routes_<area>.py beside this file.
    sys.path.insert(0, here)
    sys.modules["server"] = sys.modules[__name__]
    for name in sorted(os.listdir(here)):
        if name.startswith("routes_") and name.endswith(".py"):
            importlib.import_module(name[:-3])
    server = ThreadingHTTPServer(("localhost", args.port), make_handler(Store(args.data)))
    print("stub-server listening on http://localhost:%d/" % args.port, flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
