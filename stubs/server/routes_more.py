"""Calls of the More page, Contact Us, the web pages and the notifications. Their data is
more.json beside this file; the catalog's currency is store.json's "currency"."""
import json
import os

from server import route, reply, absolute

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "more.json"), encoding="utf-8") as f:
    MORE = json.load(f)

PAGE_SIZE = 10


@route("POST", "/config")
def more_config(store, req):
    """The "more" feature's configuration: the More page's tiles, pages, policies, currencies and
    languages. None leaves other features to the next module's config call."""
    if req.json().get("feature") != "more":
        return None
    config = json.loads(json.dumps(MORE["more"]))
    for page in [config["about"]] + config["pages"] + config["policies"]:
        page["url"] = absolute(req, page["url"])
    config["currencies"] = [{"code": code} for code in MORE["currency_rates"]]
    config["shop_currency"] = store.data.get("currency", "USD")
    return reply(200, config=config)


@route("GET", r"/(pages|policies)/([\w-]+)")
def page(store, req):
    """An info page or policy, as HTML."""
    more = MORE["more"]
    for item in [more["about"]] + more["pages"] + more["policies"]:
        if item["url"] == req.path[1:]:
            body = item.get("body_html", "<p>%s</p>" % item["title"])
            return 200, ("<html><body><h1>%s</h1>%s</body></html>" % (item["title"], body)).encode("utf-8")
    return reply(404, "No page %s." % req.path)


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
