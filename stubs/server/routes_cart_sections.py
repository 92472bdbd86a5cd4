"""The cart page's sections: its configuration (POST /config, feature "cart": the config
{title, restricted_action_ids}, its integrations - order notes, the do-not-track box, web
integrations -, and its LimeSpot boxes, whose products POST /limespot of routes_browse.py serves)
and the web integrations' pages (GET /cart-widgets/<id>.html?cart_token=T), which show what the
cart of the token (routes_home.py) still needs for free shipping.

cart_sections.json beside this file holds the integrations that a store may have; the store data's
"cart_integrations" names those that it has (none when absent).
"""
import json
import os

import routes_home
from server import route, reply, absolute

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "cart_sections.json"), encoding="utf-8") as f:
    SECTIONS = json.load(f)


@route("POST", "/config")
def cart_config(store, req):
    if req.json().get("feature") != "cart":
        return None
    installed = store.data.get("cart_integrations", [])
    integrations = [dict(i, value=absolute(req, i["value"])) if i.get("value") else i
                    for i in SECTIONS["integrations"] if i["integration_id"] in installed]
    return reply(200, config=SECTIONS["config"], integrations=integrations,
                 limespot=[i for i in SECTIONS["limespot"] if i["integration_id"] in installed])


@route("GET", r"/cart-widgets/([\w-]+)\.html")
def cart_widget(store, req):
    page = SECTIONS["widgets"].get(req.match.group(1))
    if page is None:
        return reply(404, "No such widget.")
    with store.lock:
        subtotal = routes_home.cart_json(store, req, req.arg("cart_token"))["subtotal"]
    left = SECTIONS["free_shipping_over"] - subtotal
    progress = "Free shipping on this order." if left <= 0 else "$%.2f more for free shipping." % left
    return 200, (page % {"progress": progress}).encode("utf-8")
