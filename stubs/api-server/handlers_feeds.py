"""The home and follow feeds, recommended users, and the play URL of published videos.

Feeds put the newest video first and page by 1-based "page" and "size" (default 10); past the
last page they are empty. Answer: {"videos": [video...]}.
/feed/index: every video.
/feed/follow: the videos of the users the signed-in user follows ("user_id": "all", or one of
them), with "followCount", how many users they follow.
/user/recommend: the users the signed-in user does not follow, paged the same way: {"users": [user...]}.
/video/playurl: the videos of the comma-separated "videoIds": {"videos": [video...]}.
"""
from core import route, ok, fail, numbered_page, NEED_LOGIN, BAD_REQUEST

FEED_PAGE_SIZE = 10


def _page(params, items):
    numbered = numbered_page(items, params, FEED_PAGE_SIZE)
    return None if numbered is None else numbered[0]


def _videos(state, params, videos):
    part = _page(params, sorted(videos, key=lambda v: v["createdAt"], reverse=True))
    if part is None:
        return None
    viewer = state.current_user(params)
    return [state.video_json(v, viewer) for v in part]


@route("/feed/index")
def index(state, params):
    videos = _videos(state, params, state.videos)
    return fail(BAD_REQUEST, "bad page or size") if videos is None else ok({"videos": videos})


@route("/feed/follow")
def follow_feed(state, params):
    viewer = state.current_user(params)
    if not viewer:
        return fail(NEED_LOGIN, "need login")
    followees = state.followees(viewer)
    wanted = followees if params.get("user_id", "all") == "all" else [params["user_id"]]
    videos = _videos(state, params, [v for v in state.videos if v["userId"] in wanted and v["userId"] in followees])
    if videos is None:
        return fail(BAD_REQUEST, "bad page or size")
    return ok({"videos": videos, "followCount": len(followees)})


@route("/user/recommend")
def recommend(state, params):
    viewer = state.current_user(params)
    if not viewer:
        return fail(NEED_LOGIN, "need login")
    users = _page(params, [u for u in state.users if u != viewer and not state.is_following(viewer, u)])
    if users is None:
        return fail(BAD_REQUEST, "bad page or size")
    return ok({"users": [state.user_json(u, viewer) for u in users]})


@route("/video/playurl")
def play_url(state, params):
    ids = [i for i in params.get("videoIds", "").split(",") if i]
    viewer = state.current_user(params)
    return ok({"videos": [state.video_json(v, viewer) for v in state.videos if v["videoId"] in ids]})
