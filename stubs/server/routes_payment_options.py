"""Payment options of the stand-in server: the ways to pay offered for a cart's checkout.

GET /checkout/<token>/payment_options answers {"payment_options": [{id, name, label}] (payment_options.json),
"checkout"} (routes_checkout_totals.checkout_json), or 404 with a message when the cart is empty. An
option with "min_total" is offered only from that checkout total.
"""
import json
import os

from server import route, reply
import routes_checkout_totals
import routes_home

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "payment_options.json"), encoding="utf-8") as f:
    OPTIONS = json.load(f)["payment_options"]


@route("GET", r"/checkout/([\w-]+)/payment_options")
def payment_options(store, req):
    token = req.match.group(1)
    with store.lock:
        if not routes_home.carts(store).get(token):
            return reply(404, "The cart is empty.")
        checkout = routes_checkout_totals.checkout_json(store, req, token)
    offered = [{k: v for k, v in option.items() if k != "min_total"} for option in OPTIONS
               if checkout["total"] >= option.get("min_total", 0)]
    return reply(200, payment_options=offered, checkout=checkout)
