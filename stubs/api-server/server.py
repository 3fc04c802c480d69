#!/usr/bin/env python3
"""API server stand-in for the app (the real server cannot be had): answers the app's API paths
from a state held in memory, seeded from a JSON data file, and serves the files in files/.

    python3 server.py [--port 0] [--data data.json]

It prints "listening on PORT" once it accepts requests; --port 0 picks a free port.
"""
import argparse
import glob
import importlib
import json
import mimetypes
import os
import re
import signal
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
sys.path.insert(0, HERE)
import core  # noqa: E402

for module in sorted(glob.glob(os.path.join(HERE, "handlers_*.py"))):
    importlib.import_module(os.path.basename(module)[:-3])


def multipart(content_type, body):
    """The parts of a multipart/form-data body by name: text as str, a file as (filename, bytes)."""
    boundary = content_type.split("boundary=", 1)[1].strip('"').encode()
    fields = {}
    for part in body.split(b"--" + boundary)[1:-1]:
        head, _, data = part[2:-2].partition(b"\r\n\r\n")
        disposition = dict(re.findall(r'(\w+)="([^"]*)"', head.decode("utf-8")))
        filename = disposition.get("filename")
        fields[disposition["name"]] = [(filename, data) if filename is not None else data.decode("utf-8")]
    return fields


class Handler(BaseHTTPRequestHandler):
    state = None

    def do_GET(self):
        self.answer(parse_qs(urlparse(self.path).query))

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        body = self.rfile.read(length)
        params = parse_qs(urlparse(self.path).query)
        content_type = self.headers.get("Content-Type", "")
        if content_type.startswith("multipart/form-data"):
            params.update(multipart(content_type, body))
        else:
            params.update(parse_qs(body.decode("utf-8"), keep_blank_values=True))
        self.answer(params)

    def answer(self, params):
        path = urlparse(self.path).path
        if path.startswith("/files/"):
            return self.send_file(os.path.basename(path))
        handler = core.ROUTES.get(path)
        if handler is None:
            return self.send(404, b"not found", "text/plain")
        params = {k: v[-1] for k, v in params.items()}
        with self.state.lock:
            result = handler(self.state, params)
        self.send(200, json.dumps(result).encode("utf-8"), "application/json")

    def send_file(self, name):
        paths = [os.path.join(folder, name) for folder in core.FILE_DIRS]
        path = next((p for p in paths if os.path.isfile(p)), None)
        if path is None:
            return self.send(404, b"not found", "text/plain")
        with open(path, "rb") as f:
            self.send(200, f.read(), mimetypes.guess_type(name)[0] or "application/octet-stream")

    def send(self, status, body, content_type):
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, fmt, *args):
        pass


def main():
    parser = argparse.ArgumentParser()
    parser.add_argument("--port", type=int, default=8765)
    parser.add_argument("--data", default=os.path.join(HERE, "data.json"))
    args = parser.parse_args()
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    port = server.server_address[1]
    Handler.state = core.State(core.load(args.data), "http://127.0.0.1:%d" % port)
    signal.signal(signal.SIGTERM, lambda *_: sys.exit(0))  # a normal exit: atexit work runs
    print("listening on %d" % port, flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
