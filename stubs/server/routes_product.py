"""Product page (issue 6): the product page's configuration and one product's full details ("add to
cart" fills the cart of routes_home.py).

product.json beside this file holds the product page's configuration.
"""
import json
import os
import threading

from server import route, reply, absolute

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "product.json"), encoding="utf-8") as f:
    PRODUCT = json.load(f)
LOCK = threading.Lock()


def product_out(req, product):
    out = dict(product)
    out["images"] = [dict(i, src=absolute(req, i["src"]), **({"videoUrl": absolute(req, i["videoUrl"])}
                                                           if "videoUrl" in i else {}))
                     for i in product.get("images", [])]
    out["productURL"] = absolute(req, product.get("productURL", ""))
    chart = PRODUCT["size_charts"].get(product["product_id"])
    if chart is not None:
        chart = dict(chart, data=[dict(d, url=absolute(req, d["url"])) for d in chart["data"]])
        out["size_chart_Json"] = json.dumps(chart)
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


@route("GET", r"/size-charts/([\w-]+)\.html")
def size_chart(store, req):
    """A size chart page: a table of the sizes."""
    rows = "".join("<tr><td>%s</td><td>%s</td></tr>" % r for r in PRODUCT["size_chart_rows"])
    return 200, ("<html><body><table>%s</table></body></html>" % rows).encode("utf-8")


@route("GET", "/reviews")
def reviews(store, req):
    """One page (from 1) of a product's reviews; past the last page, is_end and no reviews."""
    page = int(req.arg("page", "1"))
    if page < 1:
        return reply(400, "page starts at 1.")
    all_reviews = PRODUCT["reviews"].get(req.arg("product_id"), [])
    size = PRODUCT["reviews_page_size"]
    shown = all_reviews[(page - 1) * size:page * size]
    average = sum(r["score"] for r in all_reviews) // len(all_reviews) if all_reviews else 0
    return reply(200, reviews={"avgreview": average, "totalreview": len(all_reviews), "is_end": not shown,
                               "pagebumber": page, "reviewlistModels": shown})


WISHLISTS = {}


def wishlist_key(body):
    """A customer's list when the app sends a customer id, else the device's."""
    if body.get("customer_id"):
        return "customer:" + body["customer_id"]
    return "device:" + body["device_id"] if body.get("device_id") else None


def wishlist_out(store, req, key):
    products = {p["product_id"]: p for p in store.data["products"]}
    return [product_out(req, products[pid]) for pid in WISHLISTS.get(key, [])]


@route("GET", "/wishlist")
def wishlist(store, req):
    key = wishlist_key({"customer_id": req.arg("customer_id"), "device_id": req.arg("device_id")})
    if key is None:
        return reply(400, "customer_id or device_id is needed.")
    with LOCK:
        return reply(200, items=wishlist_out(store, req, key))


@route("POST", "/wishlist")
def toggle_wishlist(store, req):
    """The app's "add" both adds and removes: a listed product leaves the list, another joins it."""
    body = req.json()
    key = wishlist_key(body)
    if key is None:
        return reply(400, "customer_id or device_id is needed.")
    if body.get("product_id") not in {p["product_id"] for p in store.data["products"]}:
        return reply(404, "No such product.")
    with LOCK:
        listed = WISHLISTS.setdefault(key, [])
        added = body["product_id"] not in listed
        if added:
            listed.append(body["product_id"])
        else:
            listed.remove(body["product_id"])
        return reply(200, PRODUCT["wishlist_added" if added else "wishlist_removed"], added=added,
                     items=wishlist_out(store, req, key))
