"""Comments on videos: the list (paged by a cursor), send (a reply carries the encoded id of the
comment it answers), delete one's own, report.

A comment in state.data["comments"]: cmtId, videoId, userId, parentId ('' for a top-level comment,
else the top-level comment it hangs under), replyUserId, comment, createdAt, isDel.
Reports are kept in state.data["commentReports"].
"""
import base64
import binascii
import time

from core import route, ok, fail, NEED_LOGIN, NOT_FOUND, BAD_REQUEST

PAGE_SIZE = 8
MAX_LENGTH = 140
FORBIDDEN = 403


def comments(state):
    return state.data.setdefault("comments", [])


def find(state, cmt_id):
    return next((c for c in comments(state) if c["cmtId"] == cmt_id), None)


def nick_name(state, user_id):
    return state.users.get(user_id, {}).get("nickName", "")


def comment_json(state, c):
    deleted = bool(c.get("isDel"))
    return {"cmtId": c["cmtId"], "videoId": c["videoId"], "userId": c["userId"],
            "nickName": nick_name(state, c["userId"]), "comment": "" if deleted else c["comment"],
            "isDel": 1 if deleted else 0, "replyUserIdReal": c.get("replyUserId", ""),
            "createdAt": c["createdAt"]}


def reply_json(state, r):
    return {"cmtId": r["cmtId"], "videoId": r["videoId"], "userId": r["userId"],
            "userName": nick_name(state, r["userId"]), "comment": r["comment"]}


@route("/comment/list")
def comment_list(state, params):
    """Top-level comments, newest first, each with its replies (oldest first; deleted ones left
    out). The cursor is the id of the last comment of the previous page ('' at the end), so new
    comments do not shift the pages."""
    video_id = params.get("videoId", "")
    if state.find_video(video_id) is None:
        return fail(NOT_FOUND, "no such video")
    tops = sorted(reversed([c for c in comments(state) if c["videoId"] == video_id and not c.get("parentId")]),
                  key=lambda c: c["createdAt"], reverse=True)
    start = 0
    cursor = params.get("cursor", "")
    if cursor:
        ids = [c["cmtId"] for c in tops]
        if cursor not in ids:
            return fail(BAD_REQUEST, "unknown cursor")
        start = ids.index(cursor) + 1
    items = tops[start:start + PAGE_SIZE]
    result = []
    for c in items:
        item = comment_json(state, c)
        item["replies"] = [reply_json(state, r) for r in comments(state)
                           if r.get("parentId") == c["cmtId"] and not r.get("isDel")]
        result.append(item)
    more = start + PAGE_SIZE < len(tops)
    return ok({"comments": result, "cursor": items[-1]["cmtId"] if more else ""})


@route("/comment/send")
def comment_send(state, params):
    user = state.current_user(params)
    if not user:
        return fail(NEED_LOGIN, "please sign in to comment")
    video = state.find_video(params.get("videoId", ""))
    if video is None:
        return fail(NOT_FOUND, "no such video")
    text = params.get("comment", "").strip()
    if not text:
        return fail(BAD_REQUEST, "the comment is empty")
    if len(text) > MAX_LENGTH:
        return fail(BAD_REQUEST, "a comment has at most %d characters" % MAX_LENGTH)
    parent = None
    reply_id = params.get("replyCmtId", "")
    if reply_id:
        try:
            parent_id = base64.urlsafe_b64decode(reply_id + "=" * (-len(reply_id) % 4)).decode("utf-8")
        except (binascii.Error, UnicodeDecodeError):
            return fail(BAD_REQUEST, "bad reply id")
        parent = find(state, parent_id)
        if parent is None or parent.get("isDel") or parent["videoId"] != video["videoId"]:
            return fail(NOT_FOUND, "that comment was deleted")
    top = find(state, parent["parentId"]) if parent and parent.get("parentId") else parent
    number = max([int(c["cmtId"][1:]) for c in comments(state) if c["cmtId"][1:].isdigit()] + [0]) + 1
    comment = {"cmtId": "c%d" % number, "videoId": video["videoId"], "userId": user,
               "parentId": top["cmtId"] if top else "", "replyUserId": parent["userId"] if parent else "",
               "comment": text, "createdAt": int(time.time()), "isDel": 0}
    comments(state).append(comment)
    return ok(comment_json(state, comment))


@route("/comment/delete")
def comment_delete(state, params):
    user = state.current_user(params)
    if not user:
        return fail(NEED_LOGIN, "please sign in")
    comment = find(state, params.get("cmtId", ""))
    if comment is None or comment.get("isDel"):
        return fail(NOT_FOUND, "no such comment")
    if comment["userId"] != user:
        return fail(FORBIDDEN, "you can only delete your own comments")
    comment["isDel"] = 1
    return ok({"cmtId": comment["cmtId"]})


@route("/comment/report")
def comment_report(state, params):
    comment = find(state, params.get("cmtId", ""))
    if comment is None:
        return fail(NOT_FOUND, "no such comment")
    reason = params.get("reason", "")
    if not reason:
        return fail(BAD_REQUEST, "pick a reason")
    state.data.setdefault("commentReports", []).append(
        {"cmtId": comment["cmtId"], "videoId": comment["videoId"], "reason": reason,
         "userId": state.current_user(params) or "", "from": params.get("from", "")})
    return ok()
