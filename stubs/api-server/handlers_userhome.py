"""A user's home page: the profile, the user's videos and the videos they liked.

/user/info: the user "userId" (State.user_json, with counts) as the page reads it:
{"user": {"details": user, "stats": user}, "extra": {"followed": ...}}, followed telling whether
the signed-in user follows them.
/user/videos, /user/liked: {"videos": [video...]}, the user's own videos or the ones they liked
(state.data["likes"], [userId, videoId] pairs), newest first, paged by 1-based "page" and "size"
(default 10); empty past the last page.
"""
from core import route, ok, fail, newest_videos, NOT_FOUND, BAD_REQUEST

VIDEO_PAGE_SIZE = 10


@route("/user/info")
def user_info(state, params):
    uid = params.get("userId", "")
    if uid not in state.users:
        return fail(NOT_FOUND, "no such user")
    user = state.user_json(uid, state.current_user(params))
    return ok({"user": {"details": user, "stats": user}, "extra": {"followed": user["followed"]}})


def video_page(state, params, videos):
    videos = newest_videos(state, params, videos, VIDEO_PAGE_SIZE)
    return fail(BAD_REQUEST, "bad page or size") if videos is None else ok({"videos": videos})


@route("/user/videos")
def user_videos(state, params):
    uid = params.get("userId", "")
    if uid not in state.users:
        return fail(NOT_FOUND, "no such user")
    return video_page(state, params, [v for v in state.videos if v["userId"] == uid])


@route("/user/liked")
def user_liked(state, params):
    uid = params.get("userId", "")
    if uid not in state.users:
        return fail(NOT_FOUND, "no such user")
    liked = {video for liker, video in state.data.get("likes", []) if liker == uid}
    return video_page(state, params, [v for v in state.videos if v["videoId"] in liked])
