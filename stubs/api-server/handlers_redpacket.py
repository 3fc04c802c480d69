"""Red packets: the red-packet configuration (the nodes of the home page's float view and popup)."""
from core import route, ok


@route("/redpacket/config")
def config(state, params):
    nodes = state.data.get("redPackets", [])
    return ok([{"imageUrl": state.url(n.get("imageUrl")), "jumpUrl": state.url(n.get("jumpUrl"))} for n in nodes])
