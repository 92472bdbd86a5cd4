"""Payment by bank deposit: it needs no billing service, so the order is placed for real.

POST /cart/<token>/bank_deposit: places the cart's order, numbered as the web checkout numbers its
orders (routes_checkout_web, from #1001), at the checkout's total (routes_checkout_totals), and empties the
cart; answers {"order_id", "total", "payment": "bank_deposit"}; an empty cart answers 402.
"""
from server import route, reply
import routes_checkout_totals
import routes_checkout_web
import routes_home


@route("POST", r"/cart/([\w-]+)/bank_deposit")
def bank_deposit(store, req):
    token = req.match.group(1)
    with store.lock:
        if not routes_home.carts(store).get(token):
            return reply(402, "The cart is empty.")
        orders = routes_checkout_web.placed(store)
        total = routes_checkout_totals.checkout_json(store, req, token)["total"]
        order = {"order_id": "#%d" % (1001 + len(orders)), "total": total, "payment": "bank_deposit"}
        orders[token] = order
        routes_home.carts(store)[token] = {}
    return reply(200, **order)
