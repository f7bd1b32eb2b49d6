#!/bin/bash
# Unpacks the AARs, puts their classes on the class path and makes R and the resource package with Debian's aapt.
set -e
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/aars $T/test-classes/com/android/tools $T/generated-sources/r
sed 's/${applicationId}/com.tordaro.tornerix/g' src/main/AndroidManifest.xml > $T/AndroidManifest.xml
for a in $T/aar-files/*.aar; do
  d=$T/aars/$(basename "$a" .aar)
  [ -d "$d" ] || unzip -qo "$a" -d "$d"
done
RES=(-S src/main/res)
PKGS=()
for d in $T/aars/*/; do
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/*' 2>/dev/null
  for j in "$d"libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes -x 'META-INF/*' 2>/dev/null; done
  [ -d "$d/res" ] && RES+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && PKGS+=("$p")
done
mkdir -p src/main/assets
aapt package -f -m -M $T/AndroidManifest.xml "${RES[@]}" --auto-add-overlay \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -I /usr/share/android-framework-res/framework-res.apk \
  -A src/main/assets -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/$T/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.tordaro.tornerix
P
