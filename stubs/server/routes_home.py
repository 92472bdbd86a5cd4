"""Home area of the stand-in server.

GET /home?cart_token=T: the home screen's product section and its banners, as home.json
configures them, with the products and categories taken from the catalog (store.json), and the
cart.

The cart, kept per cart token, its lines computed from the catalog (request 9):
POST /cart/lines {"cart_token", "variant_id", "quantity"} adds to a line (a new cart and token when
the token is empty or unknown), PUT /cart/<token>/lines/<variant> {"quantity"} sets a line's
quantity, DELETE /cart/<token>/lines/<variant> removes the line. Each answers
{"cart_token", "cart": {"lines": [...], "count": total quantity, "subtotal"}};
GET /cart/<token> answers {"cart"}; its "coupon", "discount" (COUPONS' percent of the subtotal)
and "total" follow POST /cart/<token>/coupon {"code"} (-> {"code", "minimum_order", "cart"}) and
DELETE /cart/<token>/coupon; its "gift_cards" and "gift_card_amount" (GIFT_CARDS' balances, at most
what is left to pay) follow POST /cart/<token>/gift_cards {"code"} (-> {"code", "cart"}).
"""
import json
import os

from server import route, reply, absolute

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "home.json"), encoding="utf-8") as f:
    HOME = json.load(f)


def product_json(req, product):
    """A catalog product with its image paths and product URL as URLs of this server."""
    out = {k: v for k, v in product.items() if k != "images"}
    out["images"] = [dict(image, src=absolute(req, image["src"])) for image in product.get("images", [])]
    out["productURL"] = absolute(req, product.get("productURL", ""))
    return out


def find_category(categories, category_id):
    for category in categories:
        if category["category_id"] == category_id:
            return category
        found = find_category(category.get("subCategories", []), category_id)
        if found:
            return found
    return None


def category_json(req, category):
    out = {k: v for k, v in category.items() if k not in ("image", "subCategories")}
    if category.get("image"):
        out["imageInfo"] = {"src": absolute(req, category["image"]["src"])}
    return out


def banner_json(store, req, banner):
    out = {"banner_id": banner["banner_id"], "banner_name": banner["banner_name"],
           "type_of_banner": banner["type_of_banner"],
           "banner_url": absolute(req, banner["banner_url"]) if banner.get("banner_url") else "",
           "imageInfo": {"src": absolute(req, banner["image"])}}
    category = find_category(store.data["categories"], banner["banner_id"])
    if category:
        out["categoryModel"] = category_json(req, category)
    return out


def find_variant(store, variant_id):
    for product in store.data["products"]:
        for variant in product["variants"]:
            if variant["variants_Id"] == variant_id:
                return product, variant
    return None, None


def carts(store):
    if not hasattr(store, "carts"):
        store.carts = {}
    return store.carts


def cart_json(store, req, token):
    """The device's cart: a line per variant, priced from the catalog, and the total quantity."""
    lines = []
    for variant_id, quantity in carts(store).get(token, {}).items():
        product, variant = find_variant(store, variant_id)
        images = product.get("images", [])
        lines.append({"variant_id": variant_id, "product_id": product["product_id"], "title": product["title"],
                      "variant_title": variant.get("title", ""), "quantity": quantity, "price": variant["price"],
                      "line_price": round(variant["price"] * quantity, 2),
                      "image": absolute(req, images[0]["src"]) if images else ""})
    subtotal = round(sum(line["line_price"] for line in lines), 2)
    code = coupons(store).get(token)
    discount = round(subtotal * COUPONS[code] / 100.0, 2) if code else 0
    cards = gift_cards(store).get(token, [])
    gift = min(sum(GIFT_CARDS[card] for card in cards), subtotal - discount)
    return {"lines": lines, "count": sum(line["quantity"] for line in lines), "subtotal": subtotal,
            "coupon": code or "", "discount": discount, "gift_cards": cards, "gift_card_amount": round(gift, 2),
            "total": round(subtotal - discount - gift, 2)}


# The store's gift cards: code -> balance, paid towards the cart's total.
GIFT_CARDS = {"GIFT25": 25.0}


def gift_cards(store):
    """The gift cards applied to each cart token."""
    if not hasattr(store, "cart_gift_cards"):
        store.cart_gift_cards = {}
    return store.cart_gift_cards


@route("POST", r"/cart/([\w-]+)/gift_cards")
def apply_gift_card(store, req):
    token, code = req.match.group(1), str(req.json().get("code", "")).upper()
    with store.lock:
        if token not in carts(store):
            return reply(404, "The cart is empty.")
        if code not in GIFT_CARDS:
            return reply(404, "This gift card is not valid.")
        cards = gift_cards(store).setdefault(token, [])
        if code not in cards:
            cards.append(code)
        return reply(200, code=code, cart=cart_json(store, req, token))


# The store's discount codes: code -> percent off the cart's subtotal.
COUPONS = {"SAVE10": 10}


def coupons(store):
    """The code applied to each cart token."""
    if not hasattr(store, "cart_coupons"):
        store.cart_coupons = {}
    return store.cart_coupons


@route("POST", r"/cart/([\w-]+)/coupon")
def apply_coupon(store, req):
    token, code = req.match.group(1), str(req.json().get("code", "")).upper()
    with store.lock:
        if token not in carts(store):
            return reply(404, "The cart is empty.")
        if code not in COUPONS:
            return reply(404, "This coupon code is not valid.")
        coupons(store)[token] = code
        return reply(200, code=code, minimum_order="", cart=cart_json(store, req, token))


@route("DELETE", r"/cart/([\w-]+)/coupon")
def remove_coupon(store, req):
    with store.lock:
        coupons(store).pop(req.match.group(1), None)
        return reply(200, cart=cart_json(store, req, req.match.group(1)))


@route("GET", "/home")
def home(store, req):
    products = {p["product_id"]: p for p in store.data["products"]}
    with store.lock:
        cart = cart_json(store, req, req.arg("cart_token"))
    return reply(200, section=HOME["section"],
                 products=[product_json(req, products[pid]) for pid in HOME["products"] if pid in products],
                 smart_banners=[banner_json(store, req, b) for b in HOME["smart_banners"]],
                 custom_banners=[banner_json(store, req, b) for b in HOME["custom_banners"]],
                 cart=cart)


def quantity_of(body):
    quantity = body.get("quantity")
    if not isinstance(quantity, int) or quantity < 1:
        raise ValueError("quantity must be a whole number of at least 1")
    return quantity


@route("POST", "/cart/lines")
def add_line(store, req):
    body = req.json()
    product, variant = find_variant(store, body.get("variant_id", ""))
    if variant is None:
        return reply(404, "No such product.")
    if product.get("outOfStock") or not variant.get("available", True):
        return reply(409, "%s is sold out." % product["title"])
    quantity = quantity_of(body)
    with store.lock:
        token = body.get("cart_token")
        if token not in carts(store):
            token = "cart%d" % (len(carts(store)) + 1)
        lines = carts(store).setdefault(token, {})
        lines[variant["variants_Id"]] = lines.get(variant["variants_Id"], 0) + quantity
        return reply(200, "Added to cart", cart_token=token, cart=cart_json(store, req, token))


@route("GET", r"/cart/([\w-]+)")
def get_cart(store, req):
    """The cart of the token, empty for an unknown one (the cart page, request 9 without a line)."""
    with store.lock:
        return reply(200, cart=cart_json(store, req, req.match.group(1)))


@route("PUT", r"/cart/([\w-]+)/lines/([\w-]+)")
def update_line(store, req):
    token, variant_id = req.match.group(1), req.match.group(2)
    quantity = quantity_of(req.json())
    with store.lock:
        lines = carts(store).get(token, {})
        if variant_id not in lines:
            return reply(404, "This product is not in the cart.")
        lines[variant_id] = quantity
        return reply(200, cart_token=token, cart=cart_json(store, req, token))


@route("DELETE", r"/cart/([\w-]+)/lines/([\w-]+)")
def delete_line(store, req):
    token, variant_id = req.match.group(1), req.match.group(2)
    with store.lock:
        lines = carts(store).get(token, {})
        if variant_id not in lines:
            return reply(404, "This product is not in the cart.")
        del lines[variant_id]
        return reply(200, cart_token=token, cart=cart_json(store, req, token))
