#!/usr/bin/env python3
"""Points old support-library references in class files at their AndroidX names (what Jetifier does in an Android
build), so that libraries built on the support library (Glide 4.8.0, ...) run beside AndroidX.
Usage: jetify.py <folder of classes>"""
import os, struct, sys

MAP = [(b"android/support/v4/util/", b"androidx/collection/"),  # ArrayMap, SimpleArrayMap; Pools below
       (b"androidx/collection/Pools", b"androidx/core/util/Pools"),
       (b"android/support/v4/app/", b"androidx/fragment/app/"),
       (b"android/support/v4/content/res/", b"androidx/core/content/res/"),
       (b"android/support/v4/content/", b"androidx/core/content/"),
       (b"android/support/v4/view/", b"androidx/core/view/"),
       (b"android/support/v7/content/res/", b"androidx/appcompat/content/res/"),
       (b"android/support/v7/view/", b"androidx/appcompat/view/"),
       (b"android/support/v7/widget/", b"androidx/appcompat/widget/"),
       (b"android/support/annotation/", b"androidx/annotation/")]
SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}


def jetify(data):
    out, pos = [data[:10]], 10
    count = struct.unpack(">H", data[8:10])[0]
    i = 1
    while i < count:
        tag = data[pos]
        if tag == 1:
            length = struct.unpack(">H", data[pos + 1:pos + 3])[0]
            text = data[pos + 3:pos + 3 + length]
            for old, new in MAP:
                text = text.replace(old, new)
            out.append(b"\x01" + struct.pack(">H", len(text)) + text)
            pos += 3 + length
        else:
            out.append(data[pos:pos + 1 + SIZES[tag]])
            pos += 1 + SIZES[tag]
            if tag in (5, 6):
                i += 1
        i += 1
    out.append(data[pos:])
    return b"".join(out)


for folder, _, names in os.walk(sys.argv[1]):
    for name in names:
        path = os.path.join(folder, name)
        if name.endswith(".class"):
            data = open(path, "rb").read()
            if b"android/support/" in data:
                open(path, "wb").write(jetify(data))
