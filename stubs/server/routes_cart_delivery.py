"""Cart area of the stand-in server: local delivery and the hand-over to checkout.

POST /cart/<token>/local_delivery {"id", "date": "Y/M/D" or ""} (request 59, TAG cart), for a store
whose data file says "local_delivery": true (store.json doesn't): the store's local-delivery integration and the time slots of the date's weekday, as cart_delivery.json gives
them; a date is kept with the cart (a new date drops the time chosen for the old one).
POST /cart/<token>/checkout {"attributes": {label: value}}: the cart's checkout, its attributes (the
chosen delivery date and slot) kept with the cart; answers {"checkout": {"web_url", "total",
"attributes"}}. GET /cart/<token>/checkout is that checkout's page.
"""
import datetime
import html
import json
import os

from server import route, reply, absolute
import routes_home

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "cart_delivery.json"), encoding="utf-8") as f:
    DELIVERY = json.load(f)


def kept(store):
    """What each cart token keeps: {"date", "attributes"}."""
    if not hasattr(store, "cart_delivery"):
        store.cart_delivery = {}
    return store.cart_delivery


def weekday(date):
    year, month, day = (int(part) for part in date.split("/"))
    return datetime.date(year, month, day).strftime("%a")


@route("POST", r"/cart/([\w-]+)/local_delivery")
def local_delivery(store, req):
    token, date = req.match.group(1), req.json().get("date", "")
    with store.lock:
        if not store.data.get("local_delivery"):
            return reply(404, "This store has no local delivery.")
        if not routes_home.carts(store).get(token):
            return reply(404, "The cart is empty.")
        slots = []
        if date:
            slots = DELIVERY["time_slots"][weekday(date)]
            kept(store)[token] = {"date": date, "attributes": {}}
        return reply(200, integration=DELIVERY["integration"], time_slots=slots)


@route("POST", r"/cart/([\w-]+)/checkout")
def checkout(store, req):
    token, attributes = req.match.group(1), req.json().get("attributes", {})
    with store.lock:
        if not routes_home.carts(store).get(token):
            return reply(404, "The cart is empty.")
        kept(store).setdefault(token, {"date": ""})["attributes"] = attributes
        cart = routes_home.cart_json(store, req, token)
        return reply(200, checkout={"web_url": absolute(req, "cart/%s/checkout" % token), "total": cart["total"],
                                    "attributes": attributes})


@route("GET", r"/cart/([\w-]+)/checkout")
def checkout_page(store, req):
    token = req.match.group(1)
    with store.lock:
        cart = routes_home.cart_json(store, req, token)
        attributes = kept(store).get(token, {}).get("attributes", {})
    rows = "".join("<li>%d x %s</li>" % (line["quantity"], html.escape(line["title"])) for line in cart["lines"])
    rows += "".join("<li>%s: %s</li>" % (html.escape(k), html.escape(v)) for k, v in attributes.items())
    return 200, ("<html><body><h1>Checkout</h1><ul>%s</ul><p>Total: %.2f</p><a href=\"thank_you\">Pay now</a></body></html>" % (rows, cart["total"])).encode("utf-8")
