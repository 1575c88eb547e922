#!/usr/bin/env bash
# Unpacks the AARs (their classes into target/aar-classes), then makes R (the app's and every AAR's, with the same ids)
# and the resources APK with Debian's aapt.
# Usage: build-res.sh <target dir> <framework-res.apk>
set -euo pipefail
out=$1; framework=$2; root=$(cd "$(dirname "$0")" && pwd)
args=(); pkgs=()
for f in "$out"/aars/*.aar; do
  dir="$out/aar/$(basename "$f" .aar)"
  [ -d "$dir" ] && continue
  mkdir -p "$dir" && unzip -q -o "$f" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$out/aar-classes" -x 'META-INF/MANIFEST.MF'
  done
done
# support-library references (Glide 4.8.0, ...) pointed at AndroidX, as Jetifier does
python3 "$root/jetify.py" "$out/aar-classes"
for aar in "$out"/aar/*/; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    # this aapt (API 29) takes no <id name=".."/> in values, nor a format on an android: attribute
    find "$aar/res" -path '*/values*' -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
      -e 's/<attr format="[a-z|]*" name="android:/<attr name="android:/g' {} +
    args+=(-S "$aar/res")
  fi
done
mkdir -p "$out/generated-sources/r"
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx com.pelbetro.duriantree | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${args[@]}" \
  -I "$framework" --extra-packages "$extra" -J "$out/generated-sources/r" -F "$out/resources.ap_"
