"""Search, and following or unfollowing a user.

/search: the users whose nickName and the videos whose title contain the "keyword" param
(case-insensitive; an empty keyword finds nothing), users first, paged by 1-based "page" and
"size" (default 10). Answer: {"users": [user...], "videos": [video...]}, the page's part of each;
both are empty past the last page.
/user/follow: the signed-in user follows ("follow" 1) or unfollows ("follow" 0) the user "uid".
Answer: {"uid": ..., "followed": true/false}.
"""
from core import route, ok, fail, numbered_page, NEED_LOGIN, NOT_FOUND, BAD_REQUEST

SEARCH_PAGE_SIZE = 10


@route("/search")
def search(state, params):
    keyword = params.get("keyword", "").strip().lower()
    found = []
    if keyword:
        found += [("user", u) for u in state.users.values() if keyword in u.get("nickName", "").lower()]
        found += [("video", v) for v in state.videos if keyword in v.get("title", "").lower()]
    numbered = numbered_page(found, params, SEARCH_PAGE_SIZE)
    if numbered is None:
        return fail(BAD_REQUEST, "bad page or size")
    part = numbered[0]
    viewer = state.current_user(params)
    return ok({"users": [state.user_json(u["userId"], viewer) for kind, u in part if kind == "user"],
               "videos": [state.video_json(v, viewer) for kind, v in part if kind == "video"]})


@route("/user/follow")
def follow(state, params):
    viewer = state.current_user(params)
    if not viewer:
        return fail(NEED_LOGIN, "need login")
    uid = params.get("uid", "")
    if uid not in state.users:
        return fail(NOT_FOUND, "no such user")
    if uid == viewer:
        return fail(BAD_REQUEST, "cannot follow yourself")
    followed = params.get("follow") == "1"
    if followed and not state.is_following(viewer, uid):
        state.follows.append((viewer, uid))
    elif not followed and state.is_following(viewer, uid):
        state.follows.remove((viewer, uid))
    return ok({"uid": uid, "followed": followed})
