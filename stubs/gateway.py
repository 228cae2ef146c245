#!/usr/bin/env python3
# Stand-in for the app's back-end servers (not here), for runs by hand: a local server that the settings
# -Dmtop.gateway and -Drest.base point the app's requests at (README, "Start" and "Running the jobs").
"""A local back-end for runs by hand: answers the app's MTOP calls (posted to /<api>/<version>/ by the MTOP
stand-in when -Dmtop.gateway=http://127.0.0.1:PORT is given) with DIR/<api>.json as the answer's data, and any
other path /p/a/t/h (GET, POST or PUT) with DIR/rest/p/a/t/h.json as the whole body. Every request is appended to DIR/requests.log.
Usage: gateway.py DIR PORT"""
import http.server, json, os, sys, urllib.parse

DIR, PORT = sys.argv[1], int(sys.argv[2])

class H(http.server.BaseHTTPRequestHandler):
    def handle_any(self):
        n = int(self.headers.get('Content-Length') or 0)
        body = self.rfile.read(n).decode('utf-8', 'replace') if n else ''
        path = urllib.parse.urlparse(self.path).path
        parts = [p for p in path.split('/') if p]
        with open(os.path.join(DIR, 'requests.log'), 'a') as log:
            log.write(f'{self.command} {self.path} {body[:4000]}\n')
        api = parts[0] if parts else ''
        f = os.path.join(DIR, api + '.json')
        if api.startswith('mtop.') or api.startswith('mtop'):
            if os.path.exists(f):
                out = '{"ret":["SUCCESS::ok"],"data":' + open(f).read() + '}'
            else:
                out = '{"ret":["FAIL_SYS_API_NOT_FOUNDED::no such api here"]}'
        else:
            f = os.path.join(DIR, 'rest', *parts) + '.json'
            out = open(f).read() if os.path.exists(f) else '{"code":404,"message":"not here"}'
        b = out.encode()
        self.send_response(200)
        self.send_header('Content-Type', 'application/json;charset=UTF-8')
        self.send_header('Content-Length', str(len(b)))
        self.end_headers()
        self.wfile.write(b)
    do_GET = do_POST = do_PUT = handle_any
    def log_message(self, *a): pass

http.server.ThreadingHTTPServer(('127.0.0.1', PORT), H).serve_forever()
