"""A user's followed users and fans.

The user is the "userId" param, else the signed-in user (token). Both lists put the newest
follow first; /user/follows pages by a pageToken cursor, /user/fans by 1-based page and size.
Answer: {"users": [user...], "nextPageToken": "..." ("" after the last page)}.
"""
from core import route, ok, fail, page, numbered_page, NEED_LOGIN, NOT_FOUND, BAD_REQUEST

FOLLOWS_PAGE_SIZE = 20


def _user(state, params):
    user_id = params.get("userId") or state.current_user(params)
    if not user_id:
        return None, fail(NEED_LOGIN, "need login")
    if user_id not in state.users:
        return None, fail(NOT_FOUND, "no such user")
    return user_id, None


def _answer(state, params, users, next_token):
    viewer = state.current_user(params)
    return ok({"users": [state.user_json(u, viewer) for u in users], "nextPageToken": next_token})


@route("/user/follows")
def follows(state, params):
    user_id, error = _user(state, params)
    if error:
        return error
    users, next_token = page(state.followees(user_id)[::-1], params.get("pageToken", ""), FOLLOWS_PAGE_SIZE)
    return _answer(state, params, users, next_token)


@route("/user/fans")
def fans(state, params):
    user_id, error = _user(state, params)
    if error:
        return error
    numbered = numbered_page(state.fans(user_id)[::-1], params, 30)
    if numbered is None:
        return fail(BAD_REQUEST, "bad page or size")
    return _answer(state, params, *numbered)
