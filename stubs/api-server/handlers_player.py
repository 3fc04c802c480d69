"""The player's details page: a video's info, the videos recommended for it, liking it.

/video/info: the videos of "videoIds" (comma-separated; unknown ids are left out), each with its
comment box settings ("commentConfig", "commentInfo"). Answer: {"videos": [video...]}.
/video/recommend: up to 10 other videos for "videoId": the same author's first, then by play
count, each with the reason in "recommendInfo". Answer: {"videos": [video...]}.
/video/updown: the signed-in user likes ("op" 1), dislikes (2) or takes back the like of (-1)
"videoId"; the video's upCount/downCount change with it. The user's state of each video is kept in
state.data["upDowns"] ("uid:videoId" -> 0, 1 or 2).
Answer: {"videoId", "upCount", "downCount", "upDownState"}.
"""
from core import route, ok, fail, NEED_LOGIN, NOT_FOUND, BAD_REQUEST

RECOMMEND_SIZE = 10


def details_json(state, video, viewer):
    item = state.video_json(video, viewer)
    item["commentConfig"] = {"hint": "", "status": 0}
    count = len([c for c in state.data.get("comments", []) if c["videoId"] == video["videoId"] and not c.get("isDel")])
    item["commentInfo"] = {"disabled": False, "commentNum": str(count)}
    return item


@route("/video/info")
def video_info(state, params):
    viewer = state.current_user(params)
    ids = [i for i in params.get("videoIds", "").split(",") if i]
    videos = [state.find_video(i) for i in ids]
    return ok({"videos": [details_json(state, v, viewer) for v in videos if v is not None]})


@route("/video/recommend")
def recommend(state, params):
    viewer = state.current_user(params)
    video = state.find_video(params.get("videoId", ""))
    author = video["userId"] if video else None
    others = [v for v in state.videos if v is not video]
    others.sort(key=lambda v: (v["userId"] != author, -int(v.get("playCount", 0))))
    items = []
    for v in others[:RECOMMEND_SIZE]:
        item = details_json(state, v, viewer)
        same = v["userId"] == author
        item["recommendInfo"] = {"reason": "More from this author" if same else "Popular"}
        items.append(item)
    return ok({"videos": items})


@route("/video/updown")
def up_down(state, params):
    viewer = state.current_user(params)
    if not viewer:
        return fail(NEED_LOGIN, "sign in first")
    video = state.find_video(params.get("videoId", ""))
    if video is None:
        return fail(NOT_FOUND, "no such video")
    op = params.get("op", "")
    if op not in ("1", "2", "-1"):
        return fail(BAD_REQUEST, "bad op")
    states = state.data.setdefault("upDowns", {})
    key = "%s:%s" % (viewer, video["videoId"])
    before = states.get(key, 0)
    after = {"1": 1, "2": 2, "-1": 0}[op]
    if before == after or (op == "-1" and before != 1):
        after = before
    else:
        if before == 1:
            video["upCount"] = int(video.get("upCount", 0)) - 1
        if before == 2:
            video["downCount"] = int(video.get("downCount", 0)) - 1
        if after == 1:
            video["upCount"] = int(video.get("upCount", 0)) + 1
        if after == 2:
            video["downCount"] = int(video.get("downCount", 0)) + 1
        states[key] = after
    return ok({"videoId": video["videoId"], "upCount": video.get("upCount", 0),
               "downCount": video.get("downCount", 0), "upDownState": after})
