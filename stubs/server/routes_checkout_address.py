"""Checkout area of the stand-in server: the checkout's shipping address (part "addresses").

The address book of a checkout is the signed-in customer's saved addresses (routes_account's
customer records) or, for a guest, the addresses given earlier with the guest's e-mail; the body
carries "customer_access_token" or "guest_email", and "cart_token" keys the checkout.
POST /checkout/address/form: the address form's fields and the countries with their provinces
     (checkout_address.json).
POST /checkout/address/check {"fields": {id: value}}: an entry per field sent, the refused ones
     first: {id: {"message"}} when refused, {id: {}} when valid.
POST /checkout/addresses: the checkout's address book and selected address (the first one when none
     is chosen): {"checkout": {"addressBook": {"addresses": [{addressId, name, address}]},
     "selectedAddress": {addressId}}, "addresses": [the selected AddressModel]}.
POST /checkout/address {"address_id"}: selects a book address; same answer.
POST /checkout/address/new {"address": AddressModel}: checks, keeps it in the book (a book
     address's id: changes that one), selects it; answers {"id": a new address's number}.
POST /address {"TAG": list | delete, "address", "customer_access_token"} (the address sheet's
     AddressRequest): the customer's addresses, or the guest's of address.email, after deleting
     address.id for "delete"; a stale token answers "access_denied" in the body.
shipping_address(store, token) gives other parts the address chosen for a cart token.
"""
import json
import os
import re

from server import route, reply
import routes_account

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "checkout_address.json"), encoding="utf-8") as f:
    FORM = json.load(f)

RULES = {"zipcode": (re.compile(r"^[A-Za-z0-9][A-Za-z0-9 -]{2,9}$"), "Please enter a valid postal code."),
         "mobile": (re.compile(r"^\+?[0-9 ]{6,15}$"), "Please enter a valid phone number.")}


def chosen(store):
    """The address id chosen per cart token, and the address itself."""
    if not hasattr(store, "checkout_addresses"):
        store.checkout_addresses = {}
    return store.checkout_addresses


def shipping_address(store, token):
    """The address (AddressModel JSON) chosen for this cart token's checkout, or None (call with
    store.lock)."""
    return chosen(store).get(token or "", {}).get("address")


def refusals(values):
    out = {}
    for field in FORM["fields"]:
        value = (values.get(field["id"]) or "").strip()
        if field["required"] and not value:
            out[field["id"]] = {"message": "%s is required." % field["label"]}
        elif value and field["id"] in RULES and not RULES[field["id"]][0].match(value):
            out[field["id"]] = {"message": RULES[field["id"]][1]}
        elif value and field["id"] == "country" and value not in [c["name"] for c in FORM["countries"]]:
            out[field["id"]] = {"message": "Please choose a country."}
    return out


def book(store, body):
    """The address list of the body's customer or guest (a live list), or None when signed out."""
    accounts = routes_account.accounts(store)
    if body.get("customer_access_token"):
        customer = routes_account.signed_in(accounts, body)
        return None if customer is None else customer.setdefault("addresses", [])
    email = (body.get("guest_email") or "").strip().lower()
    return [g["address"] for g in accounts.account_guests
            if (g.get("email") or "").lower() == email and "address" in g]


def answer(store, body, addresses):
    token = body.get("cart_token") or ""
    picked = chosen(store).get(token, {}).get("address")
    ids = [a.get("id") for a in addresses]
    if addresses and (picked is None or picked.get("id") not in ids):
        picked = addresses[0]
        chosen(store)[token] = {"address": picked}
    entries = [{"addressId": a.get("id"), "name": ("%s %s" % (a.get("first_name", ""), a.get("last_name", ""))).strip(),
                "address": ", ".join(a.get(k) for k in ("address1", "city", "state", "pincode", "country") if a.get(k))}
               for a in addresses]
    return reply(200, checkout={"addressBook": {"addresses": entries},
                                "selectedAddress": {"addressId": picked.get("id") if picked else None}},
                 addresses=[picked] if picked else [])


@route("POST", "/checkout/address/form")
def form(store, req):
    return reply(200, fields=FORM["fields"], countries=FORM["countries"])


@route("POST", "/checkout/address/check")
def check(store, req):
    values = req.json().get("fields") or {}
    refused = {k: v for k, v in refusals(values).items() if k in values}
    return 200, dict(refused, **{k: {} for k in values if k not in refused})


@route("POST", "/checkout/addresses")
@route("POST", "/checkout/address")
def addresses(store, req):
    body = req.json()
    with store.lock:
        found = book(store, body)
        if found is None:
            return reply(401, "access_denied")
        if body.get("address_id") is not None:
            picked = [a for a in found if a.get("id") == body["address_id"]]
            if not picked:
                return reply(404, "This address is not in the address book.")
            chosen(store)[body.get("cart_token") or ""] = {"address": picked[0]}
        return answer(store, body, found)


@route("POST", "/checkout/address/new")
def new(store, req):
    body = req.json()
    address = dict(body.get("address") or {})
    values = dict(address, zipcode=address.get("pincode", ""))
    refused = refusals(values)
    if refused:
        return reply(422, next(iter(refused.values()))["message"])
    with store.lock:
        found = book(store, body)
        if found is None:
            return reply(401, "access_denied")
        edited = [a for a in found if address.get("id") and a.get("id") == address["id"]]
        if edited:
            edited[0].update(address)
            chosen(store)[body.get("cart_token") or ""] = {"address": edited[0]}
            return reply(200)
        store.checkout_address_count = getattr(store, "checkout_address_count", 0) + 1
        number = 100 + store.checkout_address_count
        address["id"] = str(number)
        if body.get("customer_access_token"):
            found.append(address)
        else:
            store.account_guests.append({"email": body.get("guest_email", ""), "address": address})
        chosen(store)[body.get("cart_token") or ""] = {"address": address}
        return reply(200, id=number)


@route("POST", "/address")
def address_request(store, req):
    body = req.json()
    address = body.get("address") or {}
    with store.lock:
        found = book(store, dict(body, guest_email=address.get("email")))
        if found is None:
            return 200, {"error": 1, "message": "access_denied"}
        if body.get("TAG") == "delete":
            found[:] = [a for a in found if a.get("id") != address.get("id")]
            if not body.get("customer_access_token"):
                store.account_guests[:] = [g for g in store.account_guests if g.get("address", {}).get("id") != address.get("id")]
        return reply(200, addresses=found)
