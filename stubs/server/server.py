#!/usr/bin/env python3
"""Stand-in server for the two back ends that the app talks to and that can't be had here: the
shop-app platform's API (init, configuration, device registration, user requests) and the store's
API. JSON over HTTP on this machine; the store's data is read from store.json beside this file (or
--data FILE), and what the app sends is kept in memory.

    python3 stubs/server/server.py [--port 8545] [--data stubs/server/store.json]
"""
import argparse
import json
import os
import sys
import threading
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


def route(store, method, path, query, headers, body):
    if path == "/init" and method == "GET":
        try:
            version = int(headers.get("Version-No", "0"))
        except ValueError:
            version = 0
        if version < store.data.get("minimum_version", 0):
            return reply(426, store.data.get("update_message", "Please update the app."))
        info = store.app_for(headers, query.get("code", [""])[0])
        if info is None:
            return reply(401, "Unknown app.")
        if info == "unknown-code":
            return reply(404, "No store has this code.")
        return reply(200, data={"app_info": info, "features": store.data["features"],
                                "theme": store.data.get("theme", {})})
    if path == "/register-device" and method == "PUT":
        form = parse_qs(body.decode("utf-8"))
        token = form.get("device_token", [""])[0]
        if not token:
            return reply(400, "device_token is missing.")
        with store.lock:
            store.devices[token] = form.get("mac_id", [""])[0]
        return reply(200)
    if path == "/userrequest":
        if method == "GET":
            with store.lock:
                return reply(200, requests=list(store.user_requests))
        req = json.loads(body or b"{}")
        if not req.get("phone"):
            return reply(400, "A phone number is needed.")
        with store.lock:
            store.user_requests.append(req)
        return reply(200, store.data.get("user_request_message", "Thank you, we will get in touch."))
    if path == "/countries":
        return reply(200, countries=store.data.get("countries", []))
    if path in ("/error-report", "/analytics", "/report"):
        with store.lock:
            store.error_reports.append({"path": path, "body": body.decode("utf-8", "replace")})
        return reply(200)
    return reply(404, "No such call: %s %s" % (method, path))


def make_handler(store):
    class Handler(BaseHTTPRequestHandler):
        def handle_any(self):
            url = urlparse(self.path)
            length = int(self.headers.get("Content-Length") or 0)
            body = self.rfile.read(length) if length else b""
            try:
                status, data = route(store, self.command, url.path, parse_qs(url.query), self.headers, body)
            except (ValueError, KeyError) as e:
                status, data = reply(400, "Bad request: %s" % e)
            out = json.dumps(data).encode("utf-8")
            self.send_response(status)
            self.send_header("Content-Type", "application/json")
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
    server = ThreadingHTTPServer(("localhost", args.port), make_handler(Store(args.data)))
    print("stub-server listening on http://localhost:%d/" % args.port, flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
