"""Checkout area of the stand-in server: the checkout's shipping and totals, kept per cart token.

checkout_json(store, req, token) (for other modules; call it holding store.lock) is the checkout of
the cart: its "lines" and "subtotal" (routes_home's cart), "discount_code" and "discount" (the cart's
coupon, routes_home's COUPONS), "shipping_rates" offered for the address chosen at the address step
(routes_checkout_address; checkout_shipping_rates.json: a rate with "countries" only for an address in one of them, one
with "min_subtotal" only from that subtotal after the discount on), "shipping_line" (the chosen rate, at first the first one offered; a
choice stays when a later change no longer offers it), "gift_cards" [{code, amount}] (routes_home's
GIFT_CARDS, paying at most what is left), "requires_shipping" and "total".
GET /checkout/<token>, PUT /checkout/<token>/shipping_line {"id"}, POST|DELETE /checkout/<token>/discount
{"code"}, POST /checkout/<token>/gift_cards {"code"}, DELETE /checkout/<token>/gift_cards/<code>:
each answers {"checkout"}, or an error with its message.
"""
import json
import os

from server import route, reply
import routes_checkout_address
import routes_home

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "checkout_shipping_rates.json"), encoding="utf-8") as f:
    RATES = json.load(f)["shipping_rates"]


def checkouts(store):
    """What each cart token's checkout keeps: {"shipping_line": rate id}."""
    if not hasattr(store, "checkout_choices"):
        store.checkout_choices = {}
    return store.checkout_choices


def offered(address, subtotal):
    country = (address or {}).get("country", "")
    return [dict(rate, handle=rate["id"]) for rate in RATES
            if ("countries" not in rate or country in rate["countries"]) and subtotal >= rate.get("min_subtotal", 0)]


def checkout_json(store, req, token):
    cart = routes_home.cart_json(store, req, token)
    kept = checkouts(store).setdefault(token, {})
    address = routes_checkout_address.shipping_address(store, token)
    rates = offered(address, cart["subtotal"] - cart["discount"]) if cart["lines"] else []
    if not kept.get("shipping_line") and rates:
        kept["shipping_line"] = rates[0]["id"]
    line = next((dict(rate, handle=rate["id"]) for rate in RATES if rate["id"] == kept.get("shipping_line")), None)
    shipping = line["price"] if line and cart["lines"] else 0
    left = cart["subtotal"] - cart["discount"] + shipping
    cards = []
    for code in routes_home.gift_cards(store).get(token, []):
        amount = round(min(routes_home.GIFT_CARDS[code], left), 2)
        left -= amount
        cards.append({"code": code, "amount": amount})
    return {"token": token, "lines": cart["lines"], "subtotal": cart["subtotal"], "discount_code": cart["coupon"],
            "discount": cart["discount"], "address": address, "requires_shipping": bool(cart["lines"]),
            "shipping_rates": rates, "shipping_line": line, "shipping_details": line, "gift_cards": cards,
            "gift_card_amount": round(sum(card["amount"] for card in cards), 2), "total": round(left, 2)}


def answer(store, req, token, change):
    """Makes the change (None, or an error message) to a cart with lines and answers the checkout."""
    with store.lock:
        if not routes_home.carts(store).get(token):
            return reply(404, "The cart is empty.")
        error = change()
        if error:
            return reply(404, error)
        return reply(200, checkout=checkout_json(store, req, token))


@route("GET", r"/checkout/([\w-]+)")
def get_checkout(store, req):
    return answer(store, req, req.match.group(1), lambda: None)


@route("PUT", r"/checkout/([\w-]+)/shipping_line")
def choose_shipping(store, req):
    token, rate = req.match.group(1), req.json().get("id", "")

    def choose():
        cart = routes_home.cart_json(store, req, token)
        kept = checkouts(store).setdefault(token, {})
        if rate not in [r["id"] for r in offered(routes_checkout_address.shipping_address(store, token), cart["subtotal"] - cart["discount"])]:
            return "This shipping rate is not offered for this checkout."
        kept["shipping_line"] = rate
    return answer(store, req, token, choose)


@route("POST", r"/checkout/([\w-]+)/discount")
def apply_discount(store, req):
    token, code = req.match.group(1), str(req.json().get("code", "")).upper()

    def apply():
        if code not in routes_home.COUPONS:
            return "This discount code is not valid."
        routes_home.coupons(store)[token] = code
    return answer(store, req, token, apply)


@route("DELETE", r"/checkout/([\w-]+)/discount")
def remove_discount(store, req):
    token = req.match.group(1)
    return answer(store, req, token, lambda: routes_home.coupons(store).pop(token, None) and None)


@route("POST", r"/checkout/([\w-]+)/gift_cards")
def apply_gift_card(store, req):
    token, code = req.match.group(1), str(req.json().get("code", "")).upper()

    def apply():
        cards = routes_home.gift_cards(store).setdefault(token, [])
        if code not in routes_home.GIFT_CARDS:
            return "This gift card is not valid."
        if code in cards:
            return "This gift card is already applied."
        cards.append(code)
    return answer(store, req, token, apply)


@route("DELETE", r"/checkout/([\w-]+)/gift_cards/([\w-]+)")
def remove_gift_card(store, req):
    token, code = req.match.group(1), req.match.group(2).upper()

    def remove():
        cards = routes_home.gift_cards(store).get(token, [])
        if code not in cards:
            return "This gift card is not applied."
        cards.remove(code)
    return answer(store, req, token, remove)
