"""Checkout area of the stand-in server: the address book and the order review.

POST /customer/address_book {"TAG": add | change_address | delete, "address", "customer_access_token"
or "guest_email"} (request 22): changes the signed-in customer's saved addresses (routes_account's
customer records), or a guest's (the addresses of that e-mail's guest checkouts); answers the
addresses. A new or changed address must fill the form's required fields.
POST /customer/address_book/form (request 51): the address form's fields, as checkout_address_book.json gives them.
POST /cart/<token>/shipping_address {"address", "customer_access_token" or "email"} (request 43): the
address the cart's checkout ships to, kept with the cart as the address step keeps its choice (routes_checkout_address.chosen; a guest's is kept as a guest checkout);
refused while the cart is empty, or with "validate_list" when lines are no longer available. Answers
{"checkout": {"address", "lines", "total"}}.
"""
import json
import os
import uuid

from server import route, reply
import routes_account
import routes_checkout_address
import routes_home

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "checkout_address_book.json"), encoding="utf-8") as f:
    FORM = json.load(f)["address_form"]


def guest_entries(store, email):
    """The guest checkouts of this e-mail that carry an address."""
    return [g for g in store.account_guests if (g.get("email") or "").lower() == email and "address" in g]


@route("POST", "/customer/address_book")
def address_book(store, req):
    body = req.json()
    tag, address = body.get("TAG"), dict(body.get("address") or {})
    missing = [field["label"] for field in FORM if field["required"] and not str(address.get(field["id"]) or "").strip()]
    if tag in ("add", "change_address") and missing:
        return reply(422, "Please fill in: " + ", ".join(missing))
    with store.lock:
        routes_account.accounts(store)
        email = (body.get("guest_email") or "").strip().lower()
        if body.get("customer_access_token") or not email:
            customer = routes_account.signed_in(store, body)
            if customer is None:
                return reply(401, "access_denied")
            entries = customer.setdefault("addresses", [])
            wrap, unwrap = (lambda a: a), (lambda e: e)
        else:
            entries = guest_entries(store, email)
            wrap, unwrap = (lambda a: {"email": email, "address": a}), (lambda e: e["address"])
        found = [e for e in entries if unwrap(e).get("id") == address.get("id")]
        if tag == "add":
            address["id"] = "a" + uuid.uuid4().hex[:8]
            entries.append(wrap(address))
            if email and not body.get("customer_access_token"):
                store.account_guests.append(entries[-1])
        elif not found:
            return reply(404, "No such address.")
        elif tag == "change_address":
            for e in found:
                unwrap(e).clear()
                unwrap(e).update(address)
        elif tag == "delete":
            for e in found:
                entries.remove(e)
                if e in store.account_guests:
                    store.account_guests.remove(e)
        else:
            return reply(400, "Unknown address request.")
        return reply(200, address=address, addresses=[unwrap(e) for e in entries])


@route("POST", "/customer/address_book/form")
def address_form(store, req):
    return reply(200, fields=FORM)


@route("POST", r"/cart/([\w-]+)/shipping_address")
def shipping_address(store, req):
    token, body = req.match.group(1), req.json()
    address = body.get("address") or {}
    with store.lock:
        routes_account.accounts(store)
        if not routes_home.carts(store).get(token):
            return reply(404, "The cart is empty.")
        if body.get("customer_access_token"):
            if routes_account.signed_in(store, body) is None:
                return reply(401, "access_denied")
        else:
            email = (body.get("email") or "").strip()
            if not routes_account.EMAIL.match(email):
                return reply(400, "Please enter a valid e-mail.")
            if not [g for g in guest_entries(store, email.lower()) if g["address"].get("id") == address.get("id")]:
                store.account_guests.append({"email": email, "address": address})
        cart = routes_home.cart_json(store, req, token)
        gone = [line["title"] for line in cart["lines"]
                if not routes_home.find_variant(store, line["variant_id"])[1].get("available", True)]
        if gone:
            return reply(422, "Some products are no longer available.", validate_list=gone)
        routes_checkout_address.chosen(store)[token] = {"address": address}
        return reply(200, checkout={"address": address, "total": cart["total"],
                                    "lines": ["%d x %s (%s)" % (line["quantity"], line["title"], line["variant_title"])
                                              for line in cart["lines"]]})
