"""Sharing: the page a share link opens, deleting one's own video and reporting a video."""
import time

from core import route, ok, fail, NEED_LOGIN, NOT_FOUND, BAD_REQUEST

FORBIDDEN = 403


@route("/share/page")
def share_page(state, params):
    """What a share link shows: type 0 a video, type 2 a user's page."""
    item_id = params.get("id", "")
    if params.get("type") == "2":
        if item_id not in state.users:
            return fail(NOT_FOUND, "no such user")
        return ok({"type": 2, "user": state.user_json(item_id, state.current_user(params))})
    video = state.find_video(item_id)
    if video is None:
        return fail(NOT_FOUND, "no such video")
    return ok({"type": 0, "videoId": video["videoId"], "title": video["title"],
               "cover": state.url(video["cover"]), "playUrl": state.url(video["playUrl"]),
               "user": state.user_json(video["userId"], state.current_user(params))})


@route("/video/delete")
def delete_video(state, params):
    """The signed-in user deletes one of their own videos."""
    user = state.current_user(params)
    if user is None:
        return fail(NEED_LOGIN, "sign in first")
    video = state.find_video(params.get("videoId", ""))
    if video is None:
        return fail(NOT_FOUND, "no such video")
    if video["userId"] != user:
        return fail(FORBIDDEN, "not your video")
    state.videos.remove(video)
    return ok({"videoId": video["videoId"]})


@route("/video/report")
def report_video(state, params):
    """Records a report of a video (signed in or not) in state.data["reports"]."""
    video_id = params.get("videoId", "")
    if not video_id:
        return fail(BAD_REQUEST, "no videoId")
    if state.find_video(video_id) is None:
        return fail(NOT_FOUND, "no such video")
    reports = state.data.setdefault("reports", [])
    reports.append({"videoId": video_id, "userId": state.current_user(params), "createdAt": int(time.time())})
    return ok({"videoId": video_id, "reports": len([r for r in reports if r["videoId"] == video_id])})
