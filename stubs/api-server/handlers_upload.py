"""Publishing: a new video's cover and video files, uploaded in one multipart POST."""
import atexit
import os
import shutil
import tempfile
import time
import uuid

import core
from core import route, ok, fail, NEED_LOGIN, BAD_REQUEST

UPLOADS = []  # the folder of this server's uploads, made at the first upload


def uploads():
    if not UPLOADS:
        UPLOADS.append(tempfile.mkdtemp(prefix="api-server-uploads-"))
        core.FILE_DIRS.append(UPLOADS[0])
        atexit.register(shutil.rmtree, UPLOADS[0], True)
    return UPLOADS[0]


def number(value):
    try:
        return int(float(value))
    except (TypeError, ValueError):
        return 0


@route("/video/upload")
def upload(state, params):
    """Stores the files (served at /files/<name>) and adds a video of the signed-in user."""
    user = state.current_user(params)
    if user is None:
        return fail(NEED_LOGIN, "sign in first")
    paths = {}
    for key in ("cover", "video"):
        part = params.get(key)
        if not isinstance(part, tuple) or not part[1]:
            return fail(BAD_REQUEST, "no %s file" % key)
        name = uuid.uuid4().hex + os.path.splitext(part[0])[1]
        with open(os.path.join(uploads(), name), "wb") as f:
            f.write(part[1])
        paths[key] = "/files/" + name
    ids = {v["videoId"] for v in state.videos}
    n = len(state.videos) + 1
    while "v%d" % n in ids:
        n += 1
    video = {"videoId": "v%d" % n, "userId": user, "title": params.get("title", ""), "description": "",
             "cover": paths["cover"], "playUrl": paths["video"], "duration": number(params.get("duration")),
             "playCount": 0, "upCount": 0, "downCount": 0, "commentCount": 0, "createdAt": int(time.time())}
    state.videos.append(video)
    return ok({"videoId": video["videoId"], "cover": state.url(video["cover"]), "playUrl": state.url(video["playUrl"])})
