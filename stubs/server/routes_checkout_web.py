"""The web checkout sheet's calls: its configuration, the checkout's thank-you page and the
platform's record of the orders placed there.

POST /config, feature "web_checkout": the sheet's configuration from checkout_web.json
({"recommendations_enabled", "integrations": [LimeSpot boxes]}).
GET /cart/<token>/thank_you (the checkout page's "Pay now" link): places the cart's order once (the
order number counts up from #1001), empties the cart and shows the thank-you page; with ?format=json it answers
{"title", "order_id"} instead; a token with an empty cart and no order answers 402, title
"Payment failure".
POST /orders {"token"}: the platform records the token's order; answers {"order"}.
"""
import html
import json
import os

from server import route, reply
import routes_home

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "checkout_web.json"), encoding="utf-8") as f:
    CHECKOUT = json.load(f)


def placed(store):
    """The orders placed in the web checkout, by cart token, and those the platform recorded."""
    if not hasattr(store, "web_orders"):
        store.web_orders, store.recorded_orders = {}, []
    return store.web_orders


@route("POST", "/config")
def web_checkout_config(store, req):
    if req.json().get("feature") != "web_checkout":
        return None
    return reply(200, **CHECKOUT["web_checkout"])


@route("GET", r"/cart/([\w-]+)/thank_you")
def thank_you(store, req):
    token = req.match.group(1)
    with store.lock:
        orders = placed(store)
        if token not in orders and routes_home.carts(store).get(token):
            cart = routes_home.cart_json(store, req, token)
            orders[token] = {"order_id": "#%d" % (1001 + len(orders)), "total": cart["total"]}
            routes_home.carts(store)[token] = {}
        order = orders.get(token)
    if req.arg("format") == "json":
        if order is None:
            return reply(402, "The cart is empty.", title="Payment failure")
        return reply(200, title="Thank you for your purchase!", order_id=order["order_id"])
    text = "Thank you! Order %s" % html.escape(order["order_id"]) if order else "Payment failure: the cart is empty."
    return 200, ("<html><head><title>%s</title></head><body><h1>%s</h1></body></html>" % (text, text)).encode("utf-8")


@route("POST", "/orders")
def record_order(store, req):
    token = req.json().get("token", "")
    with store.lock:
        order = placed(store).get(token)
        if order is None:
            return reply(404, "No order for this checkout.")
        store.recorded_orders.append(dict(order, token=token))
    return reply(200, order=order)
