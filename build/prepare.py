#!/usr/bin/env python3
"""Android part of the Maven build (run in generate-sources with the build directory as argument).

1. Unpacks the AARs that maven-dependency-plugin copied to <build>/aar: classes into <build>/classes, resources
   into <build>/aar-x/<name>/res with the textual fixes Debian's aapt needs.
2. Copies the sources of src/main/java that build/left-out.txt does not name into <build>/app-src.
3. Pins the ids of the checked-in R classes with a generated public.xml, compiles src/main/res with the libraries'
   res by aapt into <build>/resources.ap_, and writes the R classes of the libraries and of the in-tree SDKs.
4. Writes the test config through which Robolectric reads the resource APK, the manifest and the assets.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
B = os.path.abspath(sys.argv[1])
SRC = os.path.join(ROOT, "src/main/java")
RES = os.path.join(ROOT, "src/main/res")
ASSETS = os.path.join(ROOT, "src/main/assets")
MANIFEST = os.path.join(ROOT, "src/main/AndroidManifest.xml")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "ru.syvovio.client"
# R classes that are checked in: the code compiles against them, and their values are pinned.
CHECKED_IN_R = {
    APP_PACKAGE: "ru/syvovio/client/R.java",
    "ru.syvovio.client.auth.telegram": "ru/syvovio/client/auth/telegram/R.java",
    "pl.ixdavia.android.slingerlibrary.slinger": "pl/ixdavia/android/slingerlibrary/slinger/R.java",
}
# In-tree SDKs whose R is generated with every symbol, as a library's R is at the app's build.
FULL_R = ["ru.welsavia.channelone.tv1player", "ru.valvoro.ctc_android_adsdk"]
VALUE_TYPES = {"string": "string", "color": "color", "dimen": "dimen", "bool": "bool", "integer": "integer",
               "style": "style", "array": "array", "string-array": "array", "integer-array": "array",
               "plurals": "plurals", "attr": "attr", "id": "id", "drawable": "drawable", "fraction": "fraction"}


def read(p):
    with open(p, encoding="utf-8", errors="replace") as f:
        return f.read()


def write_if_changed(p, text):
    if os.path.exists(p) and read(p) == text:
        return
    os.makedirs(os.path.dirname(p), exist_ok=True)
    with open(p, "w", encoding="utf-8") as f:
        f.write(text)


def fix_library_res(res):
    """The textual fixes that let Debian's aapt (Android 10) read newer library resources."""
    for d, _, files in os.walk(res):
        kind = os.path.basename(d).split("-")[0]
        for n in files:
            if not n.endswith(".xml"):
                continue
            p = os.path.join(d, n)
            s = t = read(p)
            if kind == "values":
                s = re.sub(r"<id name=", '<item type="id" name=', s)
                s = re.sub(r'<attr format="[^"]*" name="android:', '<attr name="android:', s)
                s = re.sub(r'<attr name="android:lStar"\s*/>', "", s)
            elif kind == "layout":
                s = s.replace('"@id/', '"@+id/')
            elif kind == "color":
                s = re.sub(r'\s*android:lStar="[^"]*"', "", s)
            if s != t:
                with open(p, "w", encoding="utf-8") as f:
                    f.write(s)


def unpack_aars():
    """Returns [(package, res dir or None, R.txt or None)] of every AAR."""
    libs = []
    classes = os.path.join(B, "classes")
    os.makedirs(classes, exist_ok=True)
    aar_dir = os.path.join(B, "aar")
    for n in sorted(os.listdir(aar_dir) if os.path.isdir(aar_dir) else []):
        if not n.endswith(".aar"):
            continue
        stem = n[:-4]
        x = os.path.join(B, "aar-x", stem)
        if not os.path.exists(os.path.join(x, ".done")):
            shutil.rmtree(x, ignore_errors=True)
            with zipfile.ZipFile(os.path.join(aar_dir, n)) as z:
                z.extractall(x)
            if os.path.isdir(os.path.join(x, "res")):
                fix_library_res(os.path.join(x, "res"))
            open(os.path.join(x, ".done"), "w").close()
        stamp = os.path.join(classes, ".aar-" + stem)
        if not os.path.exists(stamp):
            jars = [os.path.join(x, "classes.jar")]
            libdir = os.path.join(x, "libs")
            if os.path.isdir(libdir):
                jars += [os.path.join(libdir, j) for j in sorted(os.listdir(libdir)) if j.endswith(".jar")]
            for j in jars:
                if os.path.exists(j):
                    with zipfile.ZipFile(j) as z:
                        for m in z.namelist():
                            if m.endswith((".class", ".kotlin_module")) or not (m.startswith("META-INF/") or m.endswith("/")):
                                z.extract(m, classes)
            open(stamp, "w").close()
        pkg = re.search(r'package="([^"]+)"', read(os.path.join(x, "AndroidManifest.xml"))).group(1)
        res = os.path.join(x, "res")
        rtxt = os.path.join(x, "R.txt")
        libs.append((pkg, res if os.path.isdir(res) and os.listdir(res) else None,
                     rtxt if os.path.exists(rtxt) else None))
    return libs


def left_out():
    p = os.path.join(ROOT, "build/left-out.txt")
    if not os.path.exists(p):
        return set()
    return {l.strip() for l in read(p).splitlines() if l.strip() and not l.startswith("#")}


def sync_sources():
    out = os.path.join(B, "app-src")
    skip = left_out()
    want = set()
    for d, _, files in os.walk(SRC):
        for n in files:
            if not n.endswith((".java", ".kt")):
                continue
            rel = os.path.relpath(os.path.join(d, n), SRC)
            if rel in skip:
                continue
            want.add(rel)
            src, dst = os.path.join(d, n), os.path.join(out, rel)
            st = os.stat(src)
            if os.path.exists(dst):
                dt = os.stat(dst)
                if dt.st_size == st.st_size and int(dt.st_mtime) == int(st.st_mtime):
                    continue
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            shutil.copy2(src, dst)
    for d, _, files in os.walk(out, topdown=False):
        for n in files:
            rel = os.path.relpath(os.path.join(d, n), out)
            if rel not in want:
                os.remove(os.path.join(d, n))
        if d != out and not os.listdir(d):
            os.rmdir(d)
    print(f"prepare: {len(want)} sources built, {len(skip)} left out")


def defined_resources(res_dirs):
    """(type, name) of every resource the res dirs define, names as written (dots kept)."""
    found = set()
    for res in res_dirs:
        for d in sorted(os.listdir(res)):
            kind = d.split("-")[0]
            full = os.path.join(res, d)
            if not os.path.isdir(full):
                continue
            for n in os.listdir(full):
                p = os.path.join(full, n)
                if kind == "values":
                    s = read(p)
                    for tag, attrs in re.findall(r"<([a-z-]+)\b([^>]*)>", s):
                        m = re.search(r'\bname="([^"]+)"', attrs)
                        if not m:
                            continue
                        if tag == "item":
                            t = re.search(r'\btype="([^"]+)"', attrs)
                            if t:
                                found.add((t.group(1), m.group(1)))
                        elif tag == "declare-styleable":
                            continue
                        elif tag in VALUE_TYPES:
                            found.add((VALUE_TYPES[tag], m.group(1)))
                else:
                    found.add((kind, n.split(".")[0]))
                    if n.endswith(".xml"):
                        for i in re.findall(r'"@\+id/([A-Za-z0-9_.]+)"', read(p)):
                            found.add(("id", i))
    return found


def pinned_ids():
    """(type, field) -> id from the checked-in R classes."""
    ids = {}
    for rel in CHECKED_IN_R.values():
        p = os.path.join(SRC, rel)
        if not os.path.exists(p):
            continue
        kind = None
        for line in read(p).splitlines():
            m = re.match(r"\s*public static final class (\w+)", line)
            if m:
                kind = m.group(1)
                continue
            m = re.match(r"\s*public static (?:final )?int (\w+) = (\d+);", line)
            if m and kind and kind != "styleable":
                ids[(kind, m.group(1))] = int(m.group(2))
    return ids


def write_stable_ids(res_dirs):
    """aapt2's stable ids for every resource of the checked-in R that is defined, and an ids.xml defining its ids."""
    defined = defined_resources(res_dirs)
    by_field = {(t, re.sub(r"[.:]", "_", n)): n for t, n in defined}
    lines, ids, missing = [], [], []
    for (t, field), v in sorted(pinned_ids().items(), key=lambda kv: kv[1]):
        if t == "id":
            ids.append(f'  <item type="id" name="{field}"/>')
            name = field
        elif (t, field) in by_field:
            name = by_field[(t, field)]
        else:
            missing.append(f"{t}/{field}")
            continue
        lines.append(f"{APP_PACKAGE}:{t}/{name} = 0x{v:08x}")
    write_if_changed(os.path.join(B, "res-ids/values/ids.xml"), "<resources>\n" + "\n".join(ids) + "\n</resources>\n")
    write_if_changed(os.path.join(B, "stable-ids.txt"), "\n".join(lines) + "\n")
    write_if_changed(os.path.join(B, "res-missing.txt"), "\n".join(missing) + "\n")
    print(f"prepare: {len(missing)} resources of the checked-in R not defined yet (see {B}/res-missing.txt)")
    return lines, by_field


def aapt2_compile(res, out, force):
    if force or not os.path.exists(out):
        if os.path.exists(out):
            os.remove(out)
        r = subprocess.run(["aapt2", "compile", "--dir", res, "-o", out], capture_output=True, text=True)
        if r.returncode != 0:
            sys.stderr.write(r.stdout + r.stderr)
            sys.exit(f"prepare: aapt2 compile failed for {res}")
    return out


def parse_rtxt(p):
    out = {}
    for line in read(p).splitlines():
        m = re.match(r"(int(?:\[\])?) (\w+) (\w+) (.*)", line)
        if m:
            out[(m.group(2), m.group(3))] = (m.group(1), m.group(4))
    return out


def restored_styleables(lib, symbols):
    """Styleables of a library that lost framework attrs newer than Debian's framework-res (android:lStar), rebuilt
    with those attrs: the libraries read them, and Robolectric's newer framework has them."""
    out = {}
    for (t, name), (jt, v) in lib.items():
        if t != "styleable" or jt != "int[]":
            continue
        fields = [(n[len(name) + 1:], int(i)) for (tt, n), (jj, i) in lib.items()
                  if tt == "styleable" and jj == "int" and n.startswith(name + "_")
                  and not any(n.startswith(o + "_") and len(o) > len(name) for (t2, o), (j2, _) in lib.items()
                              if t2 == "styleable" and j2 == "int[]")]
        if all(("styleable", f"{name}_{a}") in symbols for a, _ in fields):
            continue
        ids = [int(x, 16) for x in re.findall(r"0x[0-9a-fA-F]+", v)]
        entries = []
        for attr, i in fields:
            if attr.startswith("android_"):
                entries.append((ids[i], attr))
            elif ("attr", attr) in symbols:
                entries.append((int(symbols[("attr", attr)][1], 16), attr))
        entries.sort()
        out[("styleable", name)] = ("int[]", "{ " + ", ".join(f"0x{i:08x}" for i, _ in entries) + " }")
        for k, (_, attr) in enumerate(entries):
            out[("styleable", f"{name}_{attr}")] = ("int", str(k))
    return out


def r_class(pkg, symbols):
    types = {}
    for (t, n), (jt, v) in sorted(symbols.items()):
        if jt == "int[]":
            v = "{ " + v.strip("{} ").strip() + " }"
        types.setdefault(t, []).append(f"    public static {jt} {n} = {v};")
    body = "".join(f"  public static final class {t} {{\n" + "\n".join(f) + "\n  }\n" for t, f in sorted(types.items()))
    return f"package {pkg};\n\n/** Generated by build/prepare.py from aapt's symbols. */\npublic final class R {{\n{body}}}\n"


def compile_resources(libs):
    lib_res = [r for _, r, _ in libs if r]
    app_res = [RES] if os.path.isdir(RES) else []
    stable, by_field = write_stable_ids(app_res + lib_res)
    flat = os.path.join(B, "flat")
    os.makedirs(flat, exist_ok=True)
    # Overlays, lowest priority first: the libraries, then the ids of the checked-in R, then the app's res.
    inputs = [aapt2_compile(r, os.path.join(flat, os.path.basename(os.path.dirname(r)) + ".zip"), False)
              for r in reversed(lib_res)]
    inputs.append(aapt2_compile(os.path.join(B, "res-ids"), os.path.join(flat, "_ids.zip"), True))
    inputs += [aapt2_compile(r, os.path.join(flat, "_app.zip"), True) for r in app_res]
    gen = os.path.join(B, "aapt")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt2", "link", "--auto-add-overlay", "--no-version-vectors", "--manifest", MANIFEST, "-I", FRAMEWORK,
           "-o", os.path.join(B, "resources.ap_"), "--java", gen, "--output-text-symbols", os.path.join(gen, "R.txt"),
           "--stable-ids", os.path.join(B, "stable-ids.txt")]
    for i in inputs:
        cmd += ["-R", i]
    if os.path.isdir(ASSETS):
        cmd += ["-A", ASSETS]
    for attempt in range(2):
        r = subprocess.run(cmd, capture_output=True, text=True)
        if r.returncode != 0:
            sys.stderr.write(r.stdout + r.stderr)
            sys.exit("prepare: aapt2 link failed")
        symbols = parse_rtxt(os.path.join(gen, "R.txt"))
        # A library resource must not take the id that R.java gives a resource not written yet: move it up.
        pinned = {v: k for k, v in pinned_ids().items()}
        moved, top = [], {}
        for (t, n), (jt, v) in sorted(symbols.items()):
            if jt == "int" and t != "styleable" and int(v, 16) in pinned and pinned[int(v, 16)] != (t, n):
                type_id = int(v, 16) & 0xffff0000
                top[type_id] = top.get(type_id, 0x3000) + 1
                moved.append(f"{APP_PACKAGE}:{t}/{by_field.get((t, n), n)} = 0x{type_id | top[type_id]:08x}")
        if not moved:
            break
        write_if_changed(os.path.join(B, "stable-ids.txt"), "\n".join(stable + moved) + "\n")
    out = os.path.join(B, "generated-sources/r")
    per_pkg = {}
    for pkg, _, rtxt in libs:
        if rtxt and pkg not in CHECKED_IN_R:
            names = parse_rtxt(rtxt)
            per_pkg.setdefault(pkg, {}).update({k: symbols[k] for k in names if k in symbols})
            per_pkg[pkg].update(restored_styleables(names, symbols))
    for pkg in FULL_R:
        per_pkg[pkg] = symbols
    want = set()
    for pkg, syms in per_pkg.items():
        p = os.path.join(out, pkg.replace(".", "/"), "R.java")
        want.add(p)
        write_if_changed(p, r_class(pkg, syms))
    for d, _, files in os.walk(out):
        for n in files:
            if os.path.join(d, n) not in want:
                os.remove(os.path.join(d, n))


def write_test_config():
    props = {
        "android_resource_apk": os.path.join(B, "resources.ap_"),
        "android_merged_manifest": MANIFEST,
        "android_merged_assets": ASSETS,
        "android_custom_package": APP_PACKAGE,
    }
    write_if_changed(os.path.join(B, "test-classes/com/android/tools/test_config.properties"),
                     "".join(f"{k}={v}\n" for k, v in props.items()))


libs = unpack_aars()
sync_sources()
compile_resources(libs)
write_test_config()
