#!/bin/sh
# Makes R.java and the resource apk from src/main/res and the AARs' res (Debian's aapt), and
# puts the AARs' classes where javac and Robolectric find them.
set -e
cd "$(dirname "$0")/.."
T=$(pwd)/target
RES="-S src/main/res"
PKGS=""
for aar in "$T"/aar/*.aar; do
  d="${aar%.aar}"
  rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
  [ -d "$d/res" ] && RES="$RES -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && PKGS="$PKGS${PKGS:+:}$p"
  [ -f "$d/classes.jar" ] && (mkdir -p "$T/classes" && cd "$T/classes" && unzip -q -o "$d/classes.jar" -x 'META-INF/*' >/dev/null 2>&1 || true)
done
mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  -M src/main/AndroidManifest.xml $RES -A src/main/assets --extra-packages "$PKGS" \
  -I /usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes/com/android/tools"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$T/resources.ap_" \
  "$(pwd)/src/main/AndroidManifest.xml" > "$T/classes/com/android/tools/test_config.properties"
