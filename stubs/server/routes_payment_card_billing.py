"""Card billing stand-in. Card payment is a billing service that is not rebuilt
here: this stand-in answers unpaid, so a card payment is declined, unless a test's own call sets it
otherwise (POST /stand-in/card_billing {"approve": true}); no setting, data file or start approves it.

POST /checkout/<token>/card_payment {"card", "billing_address"}: an empty cart answers 404; declined
answers 402 with the stand-in's message; approved places the cart's order once (the web checkout's
numbering, routes_checkout_web.placed), empties the cart as the bank deposit does, and answers
{"checkout", "order": {order_id, total, billing_address}}.
"""
from server import route, reply
import routes_checkout_totals
import routes_checkout_web
import routes_home


@route("POST", "/stand-in/card_billing")
def set_card_billing(store, req):
    store.card_billing_approves = req.json().get("approve") is True
    return reply(200, approve=store.card_billing_approves)


@route("POST", r"/checkout/([\w-]+)/card_payment")
def card_payment(store, req):
    token = req.match.group(1)
    with store.lock:
        if not routes_home.carts(store).get(token):
            return reply(404, "The cart is empty.")
        if not getattr(store, "card_billing_approves", False):
            return reply(402, "Your card was declined (card billing stand-in: unpaid).")
        checkout = routes_checkout_totals.checkout_json(store, req, token)
        orders = routes_checkout_web.placed(store)
        if token not in orders:
            orders[token] = {"order_id": "#%d" % (1001 + len(orders)), "total": checkout["total"],
                             "billing_address": req.json().get("billing_address")}
        routes_home.carts(store)[token] = {}
        return reply(200, checkout=checkout, order=orders[token])
