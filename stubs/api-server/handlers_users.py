"""Sign-in and users."""
from core import route, ok, fail, NOT_FOUND


@route("/user/login")
def login(state, params):
    account = params.get("account", "")
    token = state.login(account)
    if token is None:
        return fail(NOT_FOUND, "no such account")
    return ok({"token": token, "user": state.user_json(account, account)})
