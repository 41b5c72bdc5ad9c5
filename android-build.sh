#!/usr/bin/env bash
# Unpacks each library AAR (under target/aar) and puts its classes in target/classes, so that they are
# on the compile and test class paths; then makes R (under target/generated-sources/r) and the
# resource package that Robolectric loads, with Debian's aapt: src/main/res linked with the res
# folders of the AARs, against framework-res.
set -euo pipefail
aars=$1 framework=$2 target=$3 pkg=$4
classes=$target/classes
mkdir -p "$classes"
for a in "$aars"/*.aar; do
    d=${a%.aar}
    [ "$d" -nt "$a" ] && continue
    rm -rf "$d" && mkdir -p "$d"
    (cd "$d" && jar xf "$a")
    # this aapt knows <item type="id"> but not the <id> tag of newer libraries
    # <attr name="android:lStar"/> (API 31) is unknown to this framework-res: R gets it back below
    [ -d "$d/res/values" ] && sed -i -E -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e '/<attr name="android:lStar"\/>/d' "$d"/res/values/*.xml
    # material's time picker layouts want constraintlayout 2 attributes; nothing in the app shows them
    rm -f "$d"/res/layout*/material_clock_period_toggle*.xml "$d"/res/layout*/material_*timepicker*.xml
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && (cd "$classes" && jar xf "$j")
    done
    # Crashlytics' entry point needs a Firebase project (google-services config) that the app does not
    # have: stubs/ holds its stand-in
    rm -f "$classes"/com/google/firebase/crashlytics/FirebaseCrashlytics*.class
    touch "$d"
done
res=(-S src/main/res)
# the app's own copies of the in-app messaging UI read their resources through these R classes, and
# two views read ids through the sign-in library's R
extra=(com.appboy com.appboy.ui com.facebook.login)
for d in "$aars"/*/; do
    [ -d "$d/res" ] || continue
    res+=(-S "$d/res")
    [ -s "$d/R.txt" ] && extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
    -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${extra[*]}")"
# puts android:lStar (0x01010647) back into each styleable that a library declares it in, in id order
python3 - "$target/generated-sources/r" "$aars" <<'PY'
import glob, re, sys
lstar = 0x01010647
styleables = set()
for r in glob.glob(sys.argv[2] + "/*/R.txt"):
    styleables.update(re.findall(r"int styleable (\w+)_android_lStar ", open(r).read()))
for f in glob.glob(sys.argv[1] + "/**/R.java", recursive=True):
    s = open(f).read()
    for st in styleables:
        m = re.search(r"(public static final int\[\] %s = \{\s*)([^}]*?)(\s*\};)" % st, s)
        if not m or "_android_lStar" in s:
            continue
        ids = sorted([int(x, 16) for x in re.findall(r"0x[0-9a-f]+", m.group(2))] + [lstar])
        pos = ids.index(lstar)
        s = s[:m.start(2)] + ", ".join("0x%08x" % i for i in ids) + s[m.end(2):]
        s = re.sub(r"(public static final int %s_\w+ = )(\d+);" % st,
                   lambda f: f.group(1) + str(int(f.group(2)) + (int(f.group(2)) >= pos)) + ";", s)
        s = s.replace(m.group(0)[:len(m.group(1))], "public static final int %s_android_lStar = %d;\n        %s" % (st, pos, m.group(1)), 1)
    open(f, "w").write(s)
PY
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=$pkg
PROPS
