#!/usr/bin/env python3
"""Pins every resource that src/main/res (and the unpacked pull-to-refresh res) defines to its value in the committed
R.java, writing res/values/public.xml, and res/values/ids.xml for the layout ids (aapt wants a pinned id defined)."""
import glob, os, re

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
res_dirs = [os.path.join(root, "src/main/res"), os.path.join(root, "target/apklib/pulltorefresh/res")]
r_ids, kind = {}, None
for line in open(os.path.join(root, "src/main/java/com/fendetro/zs119/chongqing/R.java"), encoding="utf-8"):
    m = re.match(r"\s*public static final class (\w+)", line)
    if m:
        kind = m.group(1)
    m = re.match(r"\s*public static final int (\w+) = (0x[0-9a-f]+);", line)
    if m and kind != "styleable":
        r_ids[(kind, m.group(1))] = m.group(2)

defined = {}  # (type, R name) -> declared name
def add(t, name):
    defined[(t, name.replace(".", "_"))] = name
ids = set()
VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "style": "style", "string-array": "array",
              "integer-array": "array", "array": "array", "attr": "attr", "drawable": "drawable", "bool": "bool",
              "integer": "integer"}
for res in res_dirs:
    for f in glob.glob(os.path.join(res, "*/*")):
        folder, base = os.path.basename(os.path.dirname(f)), os.path.basename(f)
        t = folder.split("-")[0]
        text = open(f, encoding="utf-8", errors="ignore").read() if f.endswith(".xml") else ""
        if t == "values":
            if base in ("public.xml", "ids.xml"):
                continue
            for tag, name in re.findall(r"<(\w[\w-]*)\s+[^>]*?name=\"([^\"]+)\"", text):
                if tag in VALUE_TAGS:
                    add(VALUE_TAGS[tag], name)
                elif tag == "item":
                    m = re.search(r"<item\s+[^>]*type=\"(\w+)\"[^>]*name=\"%s\"|<item\s+name=\"%s\"[^>]*type=\"(\w+)\"" % (re.escape(name), re.escape(name)), text)
                    if m:
                        add(m.group(1) or m.group(2), name)
        else:
            add(t, base.split(".")[0])
        ids.update(re.findall(r"@\+id/(\w+)", text))

ids = sorted(i for i in ids if ("id", i) in r_ids)
with open(os.path.join(root, "src/main/res/values/ids.xml"), "w", encoding="utf-8") as out:
    out.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<!-- written by tools/pin_resources.py -->\n<resources>\n")
    out.writelines("    <item type=\"id\" name=\"%s\"/>\n" % i for i in ids)
    out.write("</resources>\n")
for i in ids:
    defined[("id", i)] = i
pins = sorted((t, declared, r_ids[(t, n)]) for (t, n), declared in defined.items() if (t, n) in r_ids)
with open(os.path.join(root, "src/main/res/values/public.xml"), "w", encoding="utf-8") as out:
    out.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<!-- written by tools/pin_resources.py: ids of the committed R.java -->\n<resources>\n")
    out.writelines("    <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n" % p for p in pins)
    out.write("</resources>\n")
print("pinned %d resources (%d ids)" % (len(pins), len(ids)))
