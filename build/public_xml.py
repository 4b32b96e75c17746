#!/usr/bin/env python3
"""Writes res/values/public.xml: every resource that res/ defines and a given R file names,
pinned to the id the given R file gives it, so the R classes aapt writes keep those ids.
Usage: public_xml.py <java dir holding the given R files> <res dir>"""
import os, re, sys

java_dir, res_dir = sys.argv[1], sys.argv[2]
out_path = os.path.join(res_dir, 'values', 'public.xml')

given = {}
for dp, dn, fn in os.walk(java_dir):
    for f in fn:
        if re.match(r'R(\.\d+)?\.java$', f):
            kind = None
            for line in open(os.path.join(dp, f), encoding='utf-8', errors='replace'):
                m = re.search(r'static final class (\w+)', line)
                if m:
                    kind = m.group(1)
                    continue
                v = re.search(r'int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;', line)
                if v and kind and kind != 'styleable':
                    given[(kind, v.group(1))] = int(v.group(2), 0)

defined = set()
for dp, dn, fn in os.walk(res_dir):
    kind = os.path.basename(dp).split('-')[0]
    for f in fn:
        if not f.endswith(('.xml', '.png', '.jpg', '.9.png', '.gif')):
            continue
        path = os.path.join(dp, f)
        if path == out_path:
            continue
        if kind == 'values':
            txt = open(path, encoding='utf-8').read()
            for m in re.finditer(r'<(string|dimen|color|integer|bool|style|attr|string-array|integer-array|array|plurals|fraction)\s+name="([^"]+)"', txt):
                t = m.group(1)
                t = 'array' if t.endswith('array') else t
                defined.add((t, m.group(2).replace('.', '_')))
            for m in re.finditer(r'<item\s+(?:type="(\w+)"\s+name="([^"]+)"|name="([^"]+)"\s+type="(\w+)")', txt):
                defined.add((m.group(1) or m.group(4), m.group(2) or m.group(3)))
        else:
            defined.add((kind, f.split('.')[0]))
            if f.endswith('.xml'):
                txt = open(path, encoding='utf-8').read()
                for m in re.finditer(r'"@\+id/(\w+)"', txt):
                    defined.add(('id', m.group(1)))

seen = set()
lines = ['<?xml version="1.0" encoding="utf-8"?>',
         '<!-- written by build/public_xml.py from the given R files and res/; do not edit -->',
         '<resources>']
for (t, n), i in sorted(given.items(), key=lambda x: x[1]):
    if (t, n) in defined and i >> 24 == 0x7f and i not in seen:
        seen.add(i)
        lines.append('    <public type="%s" name="%s" id="0x%08x"/>' % (t, n, i))
lines.append('</resources>')
text = '\n'.join(lines) + '\n'
if not os.path.exists(out_path) or open(out_path).read() != text:
    open(out_path, 'w').write(text)
