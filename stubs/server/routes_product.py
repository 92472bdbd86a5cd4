"""Product page, customer images, wish list: the product page's configuration, one
product's full details, its size chart and reviews, the wish lists, and the customer images with
their likes and uploads ("add to cart" fills the cart of routes_home.py).

product.json beside this file holds the product page's data; customer_images.json the images.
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
    feature = req.json().get("feature")
    if feature == "customer_images":
        return reply(200, config=PRODUCT["customer_images_config"])
    if feature != "product_details":
        return None
    # A product with an integration of its own (an HTML widget) has it instead of the reviews.
    integration = PRODUCT["product_integrations"].get(req.json().get("product_id"))
    if integration is None:
        return reply(200, **PRODUCT["config"])
    return reply(200, **dict(PRODUCT["config"], integration=dict(integration, value=absolute(req, integration["value"]))))


@route("GET", r"/widgets/([\w-]+)\.html")
def widget(store, req):
    page = PRODUCT["widgets"].get(req.match.group(1))
    return (200, page.encode("utf-8")) if page else reply(404, "No such widget.")


@route("GET", r"/products/([\w-]+)")
def product(store, req):
    found = next((p for p in store.data["products"] if p["product_id"] == req.match.group(1)), None)
    if found is None:
        return reply(404, "No such product.")
    return reply(200, product=product_out(req, found))


@route("GET", r"/size-charts/([\w-]+)\.html")
def size_chart(store, req):
    """A size chart page: a table of the sizes."""
    rows = "".join("<tr><td>%s</td><td>%s</td></tr>" % tuple(r) for r in PRODUCT["size_chart_rows"])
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


# Customer images: the images customers shared (customer_images.json beside this file), paged,
# each with the customers who like it; uploads (the picture's bytes, then the image record) are
# kept in memory.


def _state(store):
    """This module's state on the store, made on first use (call with store.lock held)."""
    if not hasattr(store, "customer_images"):
        with open(os.path.join(HERE, "customer_images.json"), encoding="utf-8") as f:
            data = json.load(f)
        store.customer_images_page_size = data["page_size"]
        store.customer_images = data["images"]
        store.image_uploads = {}
    return store


def _image_out(req, image, customer_id):
    likes = image["likes"]
    return {"id": image["id"], "image_url": absolute(req, image["image_url"]),
            "customer_name": image["customer_name"], "image_likes_count": len(likes),
            "my_image_likes_count": 1 if customer_id and customer_id in likes else 0}


@route("GET", r"/customer-images")
def customer_images(store, req):
    """One page (1-based) of the images, newest first, with the asking customer's likes."""
    page = int(req.arg("page", "1"))
    if page < 1:
        return reply(400, "page starts at 1.")
    customer_id = req.arg("customer_id")
    with store.lock:
        s = _state(store)
        size = s.customer_images_page_size
        total = (len(s.customer_images) + size - 1) // size
        images = [_image_out(req, i, customer_id) for i in s.customer_images[(page - 1) * size:page * size]]
    return reply(200, data={"images": images, "totalPages": total})


@route("POST", r"/customer-images/([\w-]+)/like")
def like_image(store, req):
    body = req.json()
    customer_id, action = body.get("customer_id"), body.get("action")
    if not customer_id:
        return reply(401, "Log in to like an image.")
    if action not in ("like", "unlike"):
        return reply(400, "action is like or unlike.")
    with store.lock:
        image = next((i for i in _state(store).customer_images if i["id"] == req.match.group(1)), None)
        if image is None:
            return reply(404, "No such image.")
        if action == "like" and customer_id not in image["likes"]:
            image["likes"].append(customer_id)
        if action == "unlike" and customer_id in image["likes"]:
            image["likes"].remove(customer_id)
        return reply(200, data={"image": _image_out(req, image, customer_id)})


@route("POST", r"/customer-images/files")
def upload_file(store, req):
    """The picture itself; answers the public URL it is served from."""
    if not req.body:
        return reply(400, "The upload is empty.")
    with store.lock:
        uploads = _state(store).image_uploads
        name = "u%d.jpg" % (len(uploads) + 1)
        uploads[name] = req.body
    return reply(200, asset={"public_url": absolute(req, "customer-images/files/" + name)})


@route("GET", r"/customer-images/files/(u\d+\.jpg)")
def uploaded_file(store, req):
    with store.lock:
        data = _state(store).image_uploads.get(req.match.group(1))
    return (200, data) if data is not None else reply(404, "No such file.")


@route("POST", r"/customer-images")
def add_image(store, req):
    """The customer's new image (a URL of an uploaded picture), shown first."""
    body = req.json()
    customer_id, url = body.get("customer_id"), body.get("image_url")
    if not customer_id:
        return reply(401, "Log in to share an image.")
    if not url:
        return reply(400, "image_url is missing.")
    with store.lock:
        s = _state(store)
        image = {"id": "ci%d" % (len(s.customer_images) + 1), "image_url": url, "customer_id": customer_id,
                 "customer_name": body.get("customer_name", ""), "likes": []}
        s.customer_images.insert(0, image)
    return reply(200, data={"images": {"id": image["id"]}})


@route("POST", "/reviews")
def write_review(store, req):
    """A new review of a product (sku), shown first; each field is needed, the score from 1 to 5."""
    body = req.json()
    for field in ("sku", "email", "display_name", "review_title", "review_content"):
        if not body.get(field):
            return reply(400, "%s is missing." % field)
    if not 1 <= int(body.get("review_score", 0)) <= 5:
        return reply(400, "The score is from 1 to 5.")
    with LOCK:
        PRODUCT["reviews"].setdefault(body["sku"], []).insert(0, {
            "name": body["display_name"], "title": body["review_title"], "content": body["review_content"],
            "score": int(body["review_score"])})
    return reply(200, "Thank you for your review.")


@route("GET", "/delivery")
def delivery(store, req):
    """Whether the product is delivered to a pin code, and in how many days."""
    pin_code = req.arg("pin_code")
    if not pin_code.isdigit():
        return reply(400, PRODUCT["delivery"]["invalid"])
    days = PRODUCT["delivery"]["days"].get(pin_code[:1])
    return reply(200, PRODUCT["delivery"]["unavailable"] if days is None
                 else PRODUCT["delivery"]["available"] % days, deliverable=days is not None)
