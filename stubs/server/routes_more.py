"""Calls of the More page, Contact Us, the web pages and the notifications (issue 4). Their data is
more.json beside this file; the catalog's currency is store.json's "currency"."""
import json
import os
import re

from server import ROUTES, route, reply, absolute

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "more.json"), encoding="utf-8") as f:
    MORE = json.load(f)

PAGE_SIZE = 10


def more_config(store, req):
    """POST /config for the "more" feature: the More page's tiles, pages, policies, currencies and
    languages. Other features go on to the next /config route (other areas)."""
    body = req.json()
    if body.get("feature") != "more":
        later = [r for r in ROUTES[[r[2] for r in ROUTES].index(more_config) + 1:]]
        for method, pattern, fn in later:
            match = pattern.match(req.path)
            if method == req.method and match:
                req.match = match
                return fn(store, req)
        return reply(404, "No configuration for %s." % body.get("feature"))
    config = dict(MORE["more"])
    config["currencies"] = [{"code": code} for code in MORE["currency_rates"]]
    config["shop_currency"] = store.data.get("currency", "USD")
    return reply(200, config=config)


# First in the list, so it sees every /config call whatever the order the modules load in.
ROUTES.insert(0, ("POST", re.compile("/config$"), more_config))


@route("GET", "/contact-us")
def contact_us(store, req):
    if store.app_for(req.headers, None) is None:
        return reply(401, "Unknown app.")
    return reply(200, data=MORE["contact"])


@route("GET", "/currency")
def currency(store, req):
    """The rate that converts the catalog's prices into the asked currency."""
    code = req.arg("code").upper()
    rates = MORE["currency_rates"]
    shop = store.data.get("currency", "USD")
    if code not in rates or shop not in rates:
        return reply(404, "No rate for %s." % code)
    return reply(200, currency={"code": code, "rate": round(rates[code] / rates[shop], 6)})


def notification_row(req, item):
    row = {k: item[k] for k in ("id", "type", "title", "target")}
    if item["type"] == "external_webview":
        row["target"] = absolute(req, item["target"])
    return row


@route("GET", "/notification")
def notifications(store, req):
    """?action=count[&time_after=N]: how many are newer than N; else a page of PAGE_SIZE, newest
    first, after the one whose id is ?scroll."""
    items = MORE["notifications"]
    if req.arg("action") == "count":
        after = int(req.arg("time_after", "-1") or -1)
        return reply(200, count=len([n for n in items if n["time"] > after]))
    start = 0
    scroll = req.arg("scroll")
    if scroll:
        ids = [n["id"] for n in items]
        if scroll not in ids:
            return reply(404, "No notification %s." % scroll)
        start = ids.index(scroll) + 1
    return reply(200, notifications=[notification_row(req, n) for n in items[start:start + PAGE_SIZE]])


@route("POST", "/web/form")
def web_form(store, req):
    """A feature's web page sent by POST ({"json_data": the page's elements}): answers the page to
    show next, for the customer the elements name."""
    data = req.json().get("json_data", {})
    name = data.get("email") or "guest"
    return reply(200, url=absolute(req, "web/welcome?customer=" + name))
