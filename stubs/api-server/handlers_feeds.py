"""The home and follow feeds, recommended users, and the play URL of published videos.

Feeds put the newest video first and page by 1-based "page" and "size" (default 10); past the
last page they are empty. Answer: {"videos": [video...]}.
/feed/index: every video.
/feed/follow: the videos of the users the signed-in user follows ("user_id": "all", or one of
them), with "followCount", how many users they follow.
/user/recommend: the users the signed-in user does not follow, paged the same way: {"users": [user...]}.
/video/playurl: the videos of the comma-separated "videoIds": {"videos": [video...]}.
"""
from core import route, ok, fail, numbered_page, newest_videos, NEED_LOGIN, BAD_REQUEST

FEED_PAGE_SIZE = 10


@route("/feed/index")
def index(state, params):
    videos = newest_videos(state, params, state.videos, FEED_PAGE_SIZE)
    return fail(BAD_REQUEST, "bad page or size") if videos is None else ok({"videos": videos})


@route("/feed/follow")
def follow_feed(state, params):
    viewer = state.current_user(params)
    if not viewer:
        return fail(NEED_LOGIN, "need login")
    followees = state.followees(viewer)
    wanted = followees if params.get("user_id", "all") == "all" else [params["user_id"]]
    videos = newest_videos(state, params, [v for v in state.videos if v["userId"] in wanted and v["userId"] in followees], FEED_PAGE_SIZE)
    if videos is None:
        return fail(BAD_REQUEST, "bad page or size")
    return ok({"videos": videos, "followCount": len(followees)})


@route("/user/recommend")
def recommend(state, params):
    viewer = state.current_user(params)
    if not viewer:
        return fail(NEED_LOGIN, "need login")
    numbered = numbered_page([u for u in state.users if u != viewer and not state.is_following(viewer, u)], params, FEED_PAGE_SIZE)
    if numbered is None:
        return fail(BAD_REQUEST, "bad page or size")
    return ok({"users": [state.user_json(u, viewer) for u in numbered[0]]})


@route("/video/playurl")
def play_url(state, params):
    ids = [i for i in params.get("videoIds", "").split(",") if i]
    viewer = state.current_user(params)
    return ok({"videos": [state.video_json(v, viewer) for v in state.videos if v["videoId"] in ids]})
