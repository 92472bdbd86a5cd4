"""The payment page's calls, for web payment and 3-D Secure.

GET /payment_web/config: {"checkout_backpress": whether Back may leave the page, "call_back": the url
parts whose loading ends the payment (the web checkout's thank-you page)}.
"""
from server import route, reply


@route("GET", "/payment_web/config")
def payment_web_config(store, req):
    return reply(200, checkout_backpress=True, call_back=["/thank_you"])
