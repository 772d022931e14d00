#!/usr/bin/env python3
"""Stand-in, on this machine, for the servers that the app calls (they can't be reached here).

Usage: standin.py DATA_FILE STATE_DIR

HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443, with a certificate for www.googleapis.com and
www.google.com made at start in STATE_DIR (cert.pem, key.pem and truststore.p12, password
"standin", for the JVM that runs the app). Every answer is computed from the request and the data
file; "{server}" in the data stands for this server's HTTP address.
- GET /                          200, the app's connection check
- POST /<value>                  the endpoint that an encoded value from the app stands for
                                 (the data's "routes"), by the form fields its caller posts
- POST /chapters, /questions     the endpoints of the chapter and question screens
- GET /files/<name>              a file of the folder "files" beside the data file
- GET /youtube/v3/playlists?id=a,b / playlistItems?playlistId=&maxResults=&pageToken= /
  videos?id=a,b                  the YouTube Data API's answers, each only with a non-empty key
"""
import json
import os
import ssl
import subprocess
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

# endpoint: (the form fields that select the list, the key of the list in the answer)
ENDPOINTS = {
    "subjects": (["cid"], "subject"),
    "videoCategories": (["parentid"], "sublist"),
    "tests": (["sid"], "test"),
    "classes": (["bid", "lang"], "class"),
    "chapters": (["sid"], "chapter"),
    "questions": (["eid"], "question"),
}
SERVER = "http://127.0.0.1"
TYPES = {".pdf": "application/pdf", ".png": "image/png", ".jpg": "image/jpeg"}


def make_certificate(state):
    os.makedirs(state, exist_ok=True)
    cert, key, store = (os.path.join(state, n) for n in ("cert.pem", "key.pem", "truststore.p12"))
    subprocess.run(["openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-days", "7",
                    "-keyout", key, "-out", cert, "-subj", "/CN=www.googleapis.com",
                    "-addext", "subjectAltName=DNS:www.googleapis.com,DNS:www.google.com"],
                   check=True, capture_output=True)
    if os.path.exists(store):
        os.remove(store)
    subprocess.run(["keytool", "-importcert", "-noprompt", "-alias", "standin", "-file", cert,
                    "-keystore", store, "-storetype", "PKCS12", "-storepass", "standin"],
                   check=True, capture_output=True)
    return cert, key


class Handler(BaseHTTPRequestHandler):
    data = {}
    files = ""

    def answer(self, status, body, content_type="application/json"):
        if isinstance(body, (dict, list)):
            body = json.dumps(body).replace("{server}", SERVER).encode()
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        url = urlsplit(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        if url.path == "/":
            self.answer(200, b"OK", "text/plain")
        elif url.path.startswith("/files/"):
            self.send_file(os.path.basename(unquote(url.path)))
        elif url.path.startswith("/youtube/v3/"):
            if not query.get("key"):
                self.answer(403, {"error": {"code": 403, "message": "The request is missing a valid API key."}})
            else:
                self.youtube(url.path[len("/youtube/v3/"):], query)
        else:
            self.answer(404, {"error": "not found"})

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        form = {k: v[0] for k, v in parse_qs(self.rfile.read(length).decode()).items()}
        name = unquote(urlsplit(self.path).path[1:])
        endpoint = name if name in ENDPOINTS else self.data["routes"].get(name)
        if endpoint is None:
            self.answer(404, {"error": "not found"})
            return
        fields, key = ENDPOINTS[endpoint]
        rows = self.data[endpoint].get(":".join(form.get(f, "") for f in fields))
        self.answer(200, {"status": "true", "data": {key: rows}} if rows else {"status": "false"})

    def send_file(self, name):
        path = os.path.join(self.files, name)
        if not os.path.isfile(path):
            self.answer(404, {"error": "not found"})
            return
        with open(path, "rb") as f:
            self.answer(200, f.read(), TYPES.get(os.path.splitext(name)[1], "application/octet-stream"))

    def youtube(self, what, query):
        if what == "playlists":
            items = [self.playlist(i) for i in query.get("id", "").split(",") if i in self.data["playlists"]]
            self.answer(200, {"kind": "youtube#playlistListResponse", "items": items})
        elif what == "playlistItems":
            playlist = self.data["playlists"].get(query.get("playlistId"))
            if playlist is None:
                self.answer(404, {"error": {"code": 404, "message": "playlistNotFound"}})
                return
            start = int(query.get("pageToken") or 0)
            end = start + min(int(query.get("maxResults") or 5), 50)
            ids = playlist["videos"]
            page = {"kind": "youtube#playlistItemListResponse",
                    "pageInfo": {"totalResults": len(ids), "resultsPerPage": end - start},
                    "items": [{"id": "%s-%d" % (query["playlistId"], n),
                               "snippet": self.snippet(v, playlist["channel"]),
                               "contentDetails": {"videoId": v}} for n, v in enumerate(ids[start:end], start)]}
            if end < len(ids):
                page["nextPageToken"] = str(end)
            self.answer(200, page)
        elif what == "videos":
            ids = [i for i in query.get("id", "").split(",") if i in self.data["videos"]]
            self.answer(200, {"kind": "youtube#videoListResponse",
                              "items": [{"id": v, "snippet": self.snippet(v, "CBSE Class 11"),
                                         "contentDetails": {"duration": "PT10M"}} for v in ids]})
        else:
            self.answer(404, {"error": {"code": 404, "message": "not found"}})

    def playlist(self, pid):
        p = self.data["playlists"][pid]
        return {"id": pid, "snippet": dict(self.snippet(None, p["channel"]), title=p["title"]),
                "contentDetails": {"itemCount": len(p["videos"])}}

    def snippet(self, video, channel):
        return {"title": self.data["videos"].get(video, ""), "channelTitle": channel,
                "thumbnails": {"high": {"url": "{server}/files/thumb.png"}}}

    def log_message(self, fmt, *args):
        sys.stderr.write("standin: " + fmt % args + "\n")


def main():
    data_file, state = sys.argv[1], sys.argv[2]
    with open(data_file) as f:
        Handler.data = json.load(f)
    Handler.files = os.path.join(os.path.dirname(os.path.abspath(data_file)), "files")
    cert, key = make_certificate(state)
    http = ThreadingHTTPServer(("127.0.0.1", 80), Handler)
    https = ThreadingHTTPServer(("127.0.0.1", 443), Handler)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(cert, key)
    https.socket = context.wrap_socket(https.socket, server_side=True)
    threading.Thread(target=https.serve_forever, daemon=True).start()
    print("standin: ready", flush=True)
    http.serve_forever()


if __name__ == "__main__":
    main()
