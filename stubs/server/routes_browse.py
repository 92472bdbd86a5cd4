"""Browsing calls of the stand-in server: the category feature's configuration, the sections
page's categories, the category tree, collections (main menu, custom, smart), products of a
category with paging, sort and filters, search over the catalog, and LimeSpot boxes. Answers are
computed from store.json's "categories" and "products" and from browse.json beside this file."""
import json
import os

from server import route, reply, absolute
import routes_home

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "browse.json"), encoding="utf-8") as f:
    BROWSE = json.load(f)

MY_FEATURES = ("category_tab", "side_menu", "search", "sections")


def category_json(req, category, top):
    """A category as the app reads it: a leaf (no subcategories) has parent_id "-1", which the
    screens take as "list its products"; "title"/"items" repeat the name and children."""
    children = [category_json(req, c, False) for c in category.get("subCategories", [])]
    out = {"category_id": category["category_id"], "category_name": category["category_name"],
           "categoryType": category.get("categoryType", "category"), "title": category["category_name"],
           "parent_id": "-1" if top or not children else category.get("parent_id", "-1"),
           "imageInfo": {"src": absolute(req, category["image"]["src"])} if category.get("image") else None,
           "items": children}
    if children:
        out["subCategories"] = children
    return out


def tree(req):
    return [category_json(req, c, True) for c in req.store.data["categories"]]


def find_category(categories, category_id):
    for c in categories:
        if c["category_id"] == category_id:
            return c
        found = find_category(c.get("subCategories", []), category_id)
        if found:
            return found
    return None


def product_json(req, p):
    out = routes_home.product_json(req, p)
    out.pop("categories", None)
    return out


def price(p):
    return p["variants"][0]["price"] if p.get("variants") else 0


def facets(products):
    """Filter headers: each option name with the values the listed products have."""
    names = {}
    for p in products:
        for o in p.get("options", []):
            values = names.setdefault(o["name"], [])
            values.extend(v for v in o["values"] if v not in values)
    return [{"name": n, "values": [{"id": n, "value": v} for v in vs]} for n, vs in names.items()]


def matches(p, filters):
    """filters: {option name: [values]}; a product matches when, for each name with values, one
    of its values of that option is among them."""
    for name, values in (filters or {}).items():
        if not values:
            continue
        mine = [v for o in p.get("options", []) if o["name"] == name for v in o["values"]]
        if not set(mine) & set(values):
            return False
    return True


def sort_products(products, sort_by):
    if sort_by == "title_asc":
        return sorted(products, key=lambda p: p["title"])
    if sort_by == "price_asc":
        return sorted(products, key=price)
    if sort_by == "price_desc":
        return sorted(products, key=price, reverse=True)
    return products


def page_of(req, products, body):
    size = int(body.get("limit") or BROWSE["page_size"])
    page = int(body.get("page") or 1)
    chunk = products[(page - 1) * size:page * size]
    return reply(200, products=[product_json(req, p) for p in chunk], page=page,
                 products_end=page * size >= len(products), total=len(products),
                 filters=facets(products), sort_items=BROWSE["sort_items"])


def in_category(store, category_id):
    """Products of the category, its subcategories' included; smart collections by their rule."""
    for smart in BROWSE["smart_collections"]:
        if smart["category_id"] == category_id:
            if smart["rule"] == "discount":
                return [p for p in store.data["products"] if any(v.get("total_discount") for v in p["variants"])]
            return [p for p in store.data["products"] if not p.get("outOfStock")]
    category = find_category(store.data["categories"], category_id)
    if category is None:
        return None
    ids = set()

    def collect(c):
        ids.add(c["category_id"])
        for s in c.get("subCategories", []):
            collect(s)
    collect(category)
    return [p for p in store.data["products"] if ids & set(p.get("categories", []))]


@route("POST", "/config")
def config(store, req):
    body = req.json()
    feature = body.get("feature")
    if feature == "product_details" and body.get("product_id") in BROWSE["product_recommendations"]:
        # A product page with a LimeSpot box of recommendations as its integration.
        import routes_product
        return reply(200, **dict(routes_product.PRODUCT["config"],
                                 integration=BROWSE["product_recommendations"][body["product_id"]]))
    if feature not in MY_FEATURES:
        return None  # another area's configuration: the next /config route takes it
    req.store = store
    if feature == "side_menu":
        menu = BROWSE["side_menu"]
        return reply(200, list=tree(req), theme=menu["theme"], config=menu["config"])
    if feature == "search":
        return reply(200, keywords=BROWSE["search_keywords"], sort_items=BROWSE["sort_items"],
                     categories=tree(req), filters=facets(store.data["products"]))
    if feature == "sections":
        return sections_config(store, req, body)
    feature_id = body.get("app_feature_id")
    layout = next((f.get("layout_id", "1") for f in store.data["features"]
                   if f.get("app_feature_id") == feature_id or (not feature_id and f.get("feature_id") == "2")), None)
    if layout is None:
        return reply(404, "No category feature %s." % feature_id)
    return reply(200, config=BROWSE["category_config"], layout_id=layout, source={"url": "categories"})


def sections_config(store, req, body):
    """The sections page's categories: the store's top ones. A page that taps to refresh (its
    elements_json's "tap_to_refresh") and last showed other ones ("shown", their ids) keeps those,
    and the store's list waits as "updates" behind its updates bar."""
    page = next((f for f in store.data["features"] if f.get("app_feature_id") == body.get("app_feature_id")), None)
    if page is None:
        return reply(404, "No sections feature %s." % body.get("app_feature_id"))
    tap = bool(page.get("elements_json", {}).get("tap_to_refresh"))
    current = tree(req)
    shown = body.get("shown") or []
    newer = bool(shown) and shown != [c["category_id"] for c in current]
    listed = [c for c in current if c["category_id"] in shown] if newer and tap else current
    return reply(200, tap_to_refresh=tap, is_new_updates_available=newer, categories=listed, updates=current)


@route("GET", "/categories")
def categories(store, req):
    req.store = store
    return reply(200, categories=tree(req))


@route("GET", "/collections/(main-menu|custom|smart)")
def collections(store, req):
    """The category screen's chain: the main menu (the tree), then custom collections (every
    category, flat) and smart collections (browse.json), page by page."""
    req.store = store
    kind = req.match.group(1)
    if kind == "main-menu":
        return reply(200, categories=tree(req), page=1, end=True)
    if kind == "custom":
        flat = []

        def walk(c):
            flat.append(dict(category_json(req, c, True), subCategories=None, items=[]))
            for s in c.get("subCategories", []):
                walk(s)
        for c in store.data["categories"]:
            walk(c)
    else:
        flat = [{"category_id": s["category_id"], "category_name": s["category_name"], "title": s["category_name"],
                 "categoryType": "category", "parent_id": "-1", "items": []} for s in BROWSE["smart_collections"]]
    size = BROWSE["collection_page_size"]
    page = int(req.arg("page", "1"))
    return reply(200, categories=flat[(page - 1) * size:page * size], page=page, end=page * size >= len(flat))


@route("POST", "/products")
def products(store, req):
    body = req.json()
    listed = in_category(store, body.get("category_id", ""))
    if listed is None:
        return reply(404, "No such category.")
    listed = [p for p in listed if matches(p, body.get("filters"))]
    return page_of(req, sort_products(listed, body.get("sort_by")), body)


@route("POST", "/search")
def search(store, req):
    body = req.json()
    query = (body.get("query") or "").strip().lower()
    if not query:
        return reply(400, "Type something to search for.")
    found = [p for p in store.data["products"] if query in p["title"].lower() or query in p.get("description", "").lower()]
    found = sort_products([p for p in found if matches(p, body.get("filters"))], body.get("sort_by"))
    req.store = store
    status, out = page_of(req, found, body)
    out["categories"] = [c for c in (category_json(req, c, True) for c in store.data["categories"])
                         if query in c["category_name"].lower()]
    out["keywords"] = [k for k in BROWSE["search_keywords"] if query in k or k in query]
    return status, out


@route("POST", "/limespot")
def limespot(store, req):
    body = req.json()
    ids = BROWSE["limespot"].get(body.get("id", ""))
    if ids is None:
        return reply(404, "No such box.")
    by_id = {p["product_id"]: p for p in store.data["products"]}
    return page_of(req, [by_id[i] for i in ids if i in by_id], body)
