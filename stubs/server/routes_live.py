"""Live streaming: the store's live stream, as live.json beside this file holds it, or
as the data file's own "livestreaming" entry (null: no stream). start_in and sale_ends_in are
seconds from now; the reply gives them as start_time and live_sale_end_time (epoch seconds).
Buying from the stream (request 31) fills the cart of routes_home.py (POST /cart/lines).

GET /livestreaming -> {"livestreaming": {id, name, status, start_time, live_sale_end_time,
last_modified, video_url, arrangement: [{"id"}]}}, without it when there is no stream.
"""
import json
import os
import time

from server import route, reply, absolute

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "live.json"), encoding="utf-8") as f:
    LIVE = json.load(f)


@route("GET", "/livestreaming")
def live_stream(store, req):
    stream = store.data.get("livestreaming", LIVE["livestreaming"])
    if stream is None:
        return reply(200)
    now = int(time.time())
    out = {k: v for k, v in stream.items() if k not in ("start_in", "sale_ends_in")}
    out["start_time"] = now + stream.get("start_in", 0)
    out["live_sale_end_time"] = now + stream.get("sale_ends_in", 0)
    out["video_url"] = absolute(req, stream.get("video_url", ""))
    return reply(200, livestreaming=out)
