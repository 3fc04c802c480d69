"""A user's followed users and fans.

The user is the "userId" param, else the signed-in user (token). Both lists put the newest
follow first; /user/follows pages by a pageToken cursor, /user/fans by 1-based page and size.
Answer: {"users": [user...], "nextPageToken": "..." ("" after the last page)}.
"""
from core import route, ok, fail, page, NEED_LOGIN, NOT_FOUND, BAD_REQUEST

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
    number, size = params.get("page", "1"), params.get("size", "30")
    if not number.isdigit() or not size.isdigit() or int(number) < 1 or int(size) < 1:
        return fail(BAD_REQUEST, "bad page or size")
    number, size = int(number), int(size)
    users, rest = page(state.fans(user_id)[::-1], str((number - 1) * size), size)
    return _answer(state, params, users, str(number + 1) if rest else "")
