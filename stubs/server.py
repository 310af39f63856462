#!/usr/bin/env python3
"""Stand-in for the outside servers that HopLa and MMC call (the download server, the libraries
and the news pages). A proxy on 127.0.0.1: it answers plain proxied GETs and CONNECT tunnels,
over TLS with stubs/gen's certificate, from the files in stubs/<host>/<path>. A folder answers with
a bucket listing of the files below it, as XmlHandler reads it. Started by stubs/start."""
import mimetypes
import os
import ssl
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import unquote, urlsplit
from xml.sax.saxutils import escape

ROOT = os.path.dirname(os.path.abspath(__file__))
TLS = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
TLS.load_cert_chain(os.path.join(ROOT, "gen", "cert.pem"), os.path.join(ROOT, "gen", "key.pem"))


def listing(folder):
    contents = []
    for top, dirs, files in os.walk(folder):
        dirs.sort()
        prefix = os.path.relpath(top, folder).replace(os.sep, "/") + "/"
        if prefix == "./":
            prefix = ""
        else:
            contents.append((prefix, 0))
        for name in sorted(files):
            contents.append((prefix + name, os.path.getsize(os.path.join(top, name))))
    entries = "".join("<Contents><Key>%s</Key><Size>%d</Size></Contents>" % (escape(key), size)
                      for key, size in contents)
    return ('<?xml version="1.0" encoding="UTF-8"?><ListBucketResult>%s</ListBucketResult>' % entries).encode()


class Handler(BaseHTTPRequestHandler):

    def do_CONNECT(self):
        self.send_response(200, "Connection established")
        self.end_headers()
        self.close_connection = True
        tunnel = TLS.wrap_socket(self.connection, server_side=True)
        try:
            Handler(tunnel, self.client_address, self.server)
        finally:
            tunnel.close()

    def do_GET(self):
        url = urlsplit(self.path)
        host = url.hostname or self.headers.get("Host", "").split(":")[0]
        file = os.path.normpath(os.path.join(ROOT, host, unquote(url.path).lstrip("/")))
        inside = host and file.startswith(os.path.join(ROOT, host))
        if inside and os.path.isdir(file):
            body, kind = listing(file), "application/xml"
        elif inside and os.path.isfile(file):
            with open(file, "rb") as f:
                body, kind = f.read(), mimetypes.guess_type(file)[0] or "application/octet-stream"
        else:
            self.send_error(404)
            return
        self.send_response(200)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    port = int(sys.argv[1])
    print("stubs: proxy on 127.0.0.1:%d" % port, flush=True)
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
