#!/bin/bash
# Unpacks the AAR dependencies (classes onto the class path, res into the aapt call), runs aapt to make
# R and the binary resources, and writes Robolectric's test_config.properties.
# Usage: scripts/android-resources.sh <target dir> <framework-res.apk>
set -euo pipefail
mkdir -p "$1"; T="$(cd "$1" && pwd)"; FRAMEWORK="$2"
BASE="$(pwd)"
mkdir -p "$T/classes" "$T/test-aar-classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/aar"
unpack() { # <aar dir> <classes dir>
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d="$T/aar/$(basename "$aar" .aar)"
    if [ ! -f "$d/.done" ]; then
      rm -rf "$d"; mkdir -p "$d"
      unzip -qo "$aar" -d "$d"
      touch "$d/.done"
    fi
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -e "$j" ]; then unzip -qqo "$j" -d "$2" -x "META-INF/*" || [ $? -eq 11 ]; fi # 11: an empty jar
    done
  done
}
unpack "$T/aars/main" "$T/classes"
unpack "$T/aars/test" "$T/test-aar-classes" # a class path element of surefire, kept out of its test scan

RES_ARGS=(-S src/main/res)
PACKAGES="com.pelraria.business:com.pelraria.happymonkey:com.fenvenex.mediation:com.kwad.sdk:com.qq.e"
for aar in "$T"/aars/main/*.aar; do
  d="$T/aar/$(basename "$aar" .aar)"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES_ARGS+=(-S "$d/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && PACKAGES="$PACKAGES:$pkg"
  fi
done
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/walkmonkey.ap_" --extra-packages "$PACKAGES"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/walkmonkey.ap_
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_custom_package=com.pelraria.walkmonkey
PROPS
