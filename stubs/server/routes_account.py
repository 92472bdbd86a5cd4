"""The store's customer accounts (account area): register, log in, guest checkout, password reset
requests, the customer's details and their changes, the customer's orders with their tracking, and
the account screens' configuration. Customers and orders are seeded from account.json beside this
file; what the app sends is kept on the store object. Social sign-in is a sign-in service that is
not rebuilt here: its calls are refused.
"""
import json
import os
import re
import uuid

from server import route, reply, absolute

_HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(_HERE, "account.json"), encoding="utf-8") as _f:
    SEED = json.load(_f)

EMAIL = re.compile(r"^[^@\s]+@[^@\s]+\.[^@\s]+$")


def accounts(store):
    """The account state of this store, made from the seed on first use (call with store.lock)."""
    if not hasattr(store, "account_customers"):
        store.account_customers = [dict(c) for c in SEED["customers"]]
        store.account_orders = [dict(o) for o in SEED["orders"]]
        store.account_tokens = {}
        store.account_guests = []
        store.account_resets = []
    return store


def public(customer):
    return {k: customer.get(k, "") for k in ("id", "email", "firstName", "lastName", "phone")}


def by_email(store, email):
    for c in store.account_customers:
        if c["email"].lower() == email.strip().lower():
            return c
    return None


def signed_in(store, body):
    """The customer whose access token the body carries, or None."""
    customer_id = store.account_tokens.get(body.get("customer_access_token") or "")
    for c in store.account_customers:
        if c["id"] == customer_id:
            return c
    return None


def session(store, customer, action):
    token = uuid.uuid4().hex
    store.account_tokens[token] = customer["id"]
    return reply(200, customer=public(customer), customerAccessToken={"accessToken": token},
                 actions=[{"open_app": action}])


def refused(status, message):
    """A refusal in the form the login screens read: the message and an "error" action."""
    return reply(status, message, actions=[{"error": message}])


@route("POST", "/customer/login")
def login(store, req):
    body = req.json()
    email, password = (body.get("email") or "").strip(), body.get("password") or ""
    if not email or not password:
        return refused(400, "Please enter your e-mail and password.")
    with store.lock:
        customer = by_email(accounts(store), email)
        if customer is None or customer["password"] != password:
            return refused(401, "Incorrect e-mail or password.")
        return session(store, customer, "login")


@route("POST", "/customer/register")
def register(store, req):
    body = req.json()
    email, password = (body.get("email") or "").strip(), body.get("password") or ""
    if not email or not password or not (body.get("firstName") or "").strip():
        return refused(400, "Please fill in all the required fields.")
    if not EMAIL.match(email):
        return refused(422, "E-mail is invalid.")
    if len(password) < 5:
        return refused(422, "Password is too short (minimum is 5 characters).")
    with store.lock:
        if by_email(accounts(store), email):
            return refused(422, "E-mail has already been taken.")
        customer = {"id": "c%d" % (1001 + len(store.account_customers)), "email": email, "password": password,
                    "firstName": body.get("firstName", "").strip(), "lastName": body.get("lastName", "").strip(),
                    "phone": body.get("phone", "")}
        store.account_customers.append(customer)
        return session(store, customer, "register")


@route("POST", "/customer/guest")
def guest(store, req):
    body = req.json()
    email = (body.get("email") or "").strip()
    if not EMAIL.match(email):
        return reply(400, "Please enter a valid e-mail.")
    with store.lock:
        accounts(store).account_guests.append(body)
    return reply(200, guest=body)


@route("GET", "/customer/guest")
def guests(store, req):
    with store.lock:
        return reply(200, guests=list(accounts(store).account_guests))


@route("POST", "/customer/recover")
def recover(store, req):
    email = (req.json().get("email") or "").strip()
    if not email:
        return reply(400, "Please enter your e-mail.")
    with store.lock:
        if by_email(accounts(store), email) is None:
            return reply(404, "No account was found with this e-mail.")
        store.account_resets.append({"email": email})
    return reply(200, "We have sent you an e-mail with a link to reset your password.")


@route("GET", "/customer/recover")
def recover_requests(store, req):
    with store.lock:
        return reply(200, requests=list(accounts(store).account_resets))


@route("POST", "/customer")
def details(store, req):
    with store.lock:
        customer = signed_in(accounts(store), req.json())
        if customer is None:
            return reply(401, "access_denied")
        return reply(200, customer=public(customer))


@route("POST", "/customer/addresses")
def addresses(store, req):
    """The logged-in customer's saved addresses."""
    with store.lock:
        customer = signed_in(accounts(store), req.json())
        if customer is None:
            return reply(401, "access_denied")
        return reply(200, addresses=customer.get("addresses", []))


@route("POST", "/customer/guest/addresses")
def guest_addresses(store, req):
    """The addresses a guest gave with this e-mail at earlier guest checkouts."""
    email = (req.json().get("email") or "").strip().lower()
    with store.lock:
        return reply(200, addresses=[g["address"] for g in accounts(store).account_guests
                                     if (g.get("email") or "").lower() == email and "address" in g])


@route("POST", "/customer/update")
def update(store, req):
    body = req.json()
    with store.lock:
        customer = signed_in(accounts(store), body)
        if customer is None:
            return reply(401, "access_denied")
        email = (body.get("email") or customer["email"]).strip()
        if not EMAIL.match(email):
            return reply(422, "E-mail is invalid.")
        other = by_email(store, email)
        if other is not None and other is not customer:
            return reply(422, "E-mail has already been taken.")
        if not (body.get("firstName") or "").strip():
            return reply(422, "First name can't be blank.")
        customer.update(email=email, firstName=body["firstName"].strip(), lastName=(body.get("lastName") or "").strip())
        if body.get("phone"):
            customer["phone"] = body["phone"]
        return reply(200, customer=public(customer))


@route("POST", "/customer/account")
def change_account(store, req):
    """A new e-mail and/or password: the customer's sessions end, so the app logs in again."""
    body = req.json()
    with store.lock:
        customer = signed_in(accounts(store), body)
        if customer is None:
            return reply(401, "access_denied")
        email, password = (body.get("email") or "").strip(), body.get("password") or ""
        if not email and not password:
            return reply(400, "Nothing to change.")
        if email:
            if not EMAIL.match(email):
                return reply(422, "E-mail is invalid.")
            other = by_email(store, email)
            if other is not None and other is not customer:
                return reply(422, "E-mail has already been taken.")
        if password and len(password) < 5:
            return reply(422, "Password is too short (minimum is 5 characters).")
        if email:
            customer["email"] = email
        if password:
            customer["password"] = password
        for token in [t for t, cid in store.account_tokens.items() if cid == customer["id"]]:
            del store.account_tokens[token]
        return reply(200, customer=public(customer))


def variant(store, variant_id):
    for product in store.data["products"]:
        for v in product.get("variants", []):
            if v.get("variants_Id") == variant_id:
                return product, v
    raise KeyError(variant_id)


def order_json(store, req, order, full):
    lines = []
    total = 0.0
    for line in order["lines"]:
        product, v = variant(store, line["variant_id"])
        total += v["price"] * line["quantity"]
        lines.append({"title": product["title"], "variantTitle": v.get("title", ""), "quantity": line["quantity"],
                      "price": "%.2f" % v["price"]})
    out = {k: order[k] for k in ("id", "name", "processedAt", "financialStatus", "fulfillmentStatus")}
    out.update(totalPrice="%.2f" % total, currency=store.data.get("currency", ""))
    out["statusUrl"] = absolute(req, "orders/%s/status" % order["id"])
    if full:
        out["lineItems"] = lines
        out["shipments"] = [dict(s, statusUrl=out["statusUrl"]) for s in order.get("shipments", [])]
    return out


@route("POST", "/customer/orders")
def orders(store, req):
    with store.lock:
        customer = signed_in(accounts(store), req.json())
        if customer is None:
            return reply(401, "access_denied")
        mine = [o for o in store.account_orders if o["customer_id"] == customer["id"]]
        return reply(200, orders=[order_json(store, req, o, False) for o in mine])


@route("POST", r"/customer/orders/(\w+)")
def order(store, req):
    with store.lock:
        customer = signed_in(accounts(store), req.json())
        if customer is None:
            return reply(401, "access_denied")
        for o in store.account_orders:
            if o["id"] == req.match.group(1) and o["customer_id"] == customer["id"]:
                return reply(200, order=order_json(store, req, o, True))
    return reply(404, "No such order.")


@route("GET", r"/orders/(\w+)/status")
def order_status(store, req):
    """The order's status page (the address its tracking opens)."""
    with store.lock:
        for o in accounts(store).account_orders:
            if o["id"] == req.match.group(1):
                return reply(200, order=o["name"], fulfillmentStatus=o["fulfillmentStatus"],
                             shipments=o.get("shipments", []))
    return reply(404, "No such order.")


@route("POST", r"/social/(\w+)")
def social(store, req):
    """Social sign-in (Facebook, Google) is a sign-in service that is not rebuilt here."""
    return refused(403, "%s sign-in is not available." % req.match.group(1).capitalize())


@route("POST", "/config")
def config(store, req):
    """The account screens' configuration; None leaves other features to the next module's config call."""
    feature = req.json().get("feature", "")
    if feature in SEED["config"]:
        return reply(200, **SEED["config"][feature])
    return None
