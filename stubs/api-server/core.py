"""Core of the API server stand-in: the state, the route table and the answers.

The state is held in memory, seeded from a JSON data file. Each handlers_*.py module registers
its routes with @route(path); a handler takes (state, params) and returns an answer made by ok()
or fail(). Params are the POST form (or GET query) as a dict of strings; a file part of a
multipart POST is (filename, bytes).
"""
import json
import os
import threading
import uuid

ROUTES = {}
FILES = os.path.join(os.path.dirname(os.path.abspath(__file__)), "files")
FILE_DIRS = [FILES]  # served at /files/<name>; handlers may add folders
NEED_LOGIN = 401
NOT_FOUND = 404
BAD_REQUEST = 400


def route(path):
    def register(handler):
        ROUTES[path] = handler
        return handler
    return register


def ok(data=None):
    return {"code": 0, "msg": "", "data": data}


def fail(code, msg):
    return {"code": code, "msg": msg}


class State:
    def __init__(self, data, base_url=""):
        self.lock = threading.RLock()
        self.base_url = base_url
        self.users = {u["userId"]: u for u in data.get("users", [])}
        self.videos = data.get("videos", [])
        self.follows = [tuple(pair) for pair in data.get("follows", [])]
        self.tokens = {}
        self.data = data  # other seeded collections, by name

    def url(self, path):
        """An absolute URL on this server for a path such as /files/cover.png."""
        if not path or path.startswith("http"):
            return path
        return self.base_url + path

    def login(self, account):
        if account not in self.users:
            return None
        token = uuid.uuid4().hex
        self.tokens[token] = account
        return token

    def current_user(self, params):
        """The signed-in user's id from the request's token, or None."""
        return self.tokens.get(params.get("token", ""))

    def find_video(self, video_id):
        return next((v for v in self.videos if v["videoId"] == video_id), None)

    def is_following(self, follower, followee):
        return (follower, followee) in self.follows

    def followees(self, user_id):
        return [b for a, b in self.follows if a == user_id]

    def fans(self, user_id):
        return [a for a, b in self.follows if b == user_id]

    def user_json(self, user_id, viewer=None):
        """A user as the app reads it, with counts and the viewer's follow state."""
        user = dict(self.users[user_id])
        user["avatar"] = self.url(user.get("avatar"))
        user["fansCount"] = len(self.fans(user_id))
        user["followCount"] = len(self.followees(user_id))
        user["videoCount"] = len([v for v in self.videos if v["userId"] == user_id])
        user["likeCount"] = len([1 for liker, _ in self.data.get("likes", []) if liker == user_id])
        user["followed"] = bool(viewer) and self.is_following(viewer, user_id)
        return user

    def video_json(self, video, viewer=None):
        """A video as the app reads it: absolute URLs (an ad's landing_url too), its author (user_json) in "user", where it plays
        from in "videoPlayUrl", and the viewer's like (1) or dislike (2) in "upDownState"."""
        item = dict(video)
        item["cover"] = self.url(item.get("cover"))
        item["playUrl"] = self.url(item.get("playUrl"))
        if "ad" in item:
            item["ad"] = dict(item["ad"], landing_url=self.url(item["ad"].get("landing_url")))
        item["user"] = self.user_json(video["userId"], viewer)
        item["videoPlayUrl"] = {"playUrl": item["playUrl"], "duration": item.get("duration", 0), "expireTime": 0}
        item["upDownState"] = self.data.get("upDowns", {}).get("%s:%s" % (viewer, video["videoId"]), 0) if viewer else 0
        return item


def page(items, cursor, size):
    """One page of items from a cursor (an index as text, '' for the start) and the next cursor,
    '' at the end."""
    start = int(cursor) if cursor and str(cursor).isdigit() else 0
    end = start + size
    return items[start:end], (str(end) if end < len(items) else "")


def numbered_page(items, params, default_size):
    """One 1-based page of items by the "page" and "size" params, and the next page's number ('' at
    the end); None for a bad page or size."""
    number, size = params.get("page", "1"), params.get("size", str(default_size))
    if not number.isdigit() or not size.isdigit() or int(number) < 1 or int(size) < 1:
        return None
    part, rest = page(items, str((int(number) - 1) * int(size)), int(size))
    return part, (str(int(number) + 1) if rest else "")


def newest_videos(state, params, videos, default_size):
    """The videos as the app reads them, newest first, on the page that numbered_page picks; None
    for a bad page or size."""
    numbered = numbered_page(sorted(videos, key=lambda v: v["createdAt"], reverse=True), params, default_size)
    if numbered is None:
        return None
    viewer = state.current_user(params)
    return [state.video_json(v, viewer) for v in numbered[0]]


def load(path):
    with open(path, encoding="utf-8") as f:
        return json.load(f)
