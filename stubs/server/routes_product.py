"""Product page (issue 6): the product page's configuration, one product's full details, and the
cart that "add to cart" fills (kept in memory per cart token).

product.json beside this file holds the product page's configuration.
"""
import json
import os
import threading

from server import route, reply, absolute

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "product.json"), encoding="utf-8") as f:
    PRODUCT = json.load(f)
CARTS = {}
LOCK = threading.Lock()


def product_out(req, product):
    out = dict(product)
    out["images"] = [dict(i, src=absolute(req, i["src"])) for i in product.get("images", [])]
    out["productURL"] = absolute(req, product.get("productURL", ""))
    return out


@route("POST", "/config")
def product_config(store, req):
    if req.json().get("feature") != "product_details":
        return None
    return reply(200, **PRODUCT["config"])


@route("GET", r"/products/([\w-]+)")
def product(store, req):
    found = next((p for p in store.data["products"] if p["product_id"] == req.match.group(1)), None)
    if found is None:
        return reply(404, "No such product.")
    return reply(200, product=product_out(req, found))


@route("POST", "/cart/items")
def add_to_cart(store, req):
    """Adds quantity of a product's variant to the cart of cart_token (a new cart without one)."""
    body = req.json()
    product = next((p for p in store.data["products"] if p["product_id"] == body.get("product_id")), None)
    if product is None:
        return reply(404, "No such product.")
    variant = next((v for v in product["variants"] if v["variants_Id"] == body.get("variant_id")), None)
    if variant is None or not variant.get("available", True):
        return reply(400, "This variant can't be bought.")
    quantity = int(body.get("quantity", 0))
    if quantity < 1:
        return reply(400, "The quantity must be 1 or more.")
    with LOCK:
        token = body.get("cart_token") or "cart%d" % (len(CARTS) + 1)
        items = CARTS.setdefault(token, [])
        line = next((i for i in items if i["variant_id"] == variant["variants_Id"]), None)
        if line is None:
            items.append({"product_id": product["product_id"], "variant_id": variant["variants_Id"],
                          "title": product["title"], "price": variant["price"], "quantity": quantity})
        else:
            line["quantity"] += quantity
        count = sum(i["quantity"] for i in items)
    return reply(200, PRODUCT["added_message"], cart_token=token, count=count, items=items)
