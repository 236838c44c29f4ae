#!/usr/bin/env bash
# Called by Maven in generate-sources. Reads target/aars.txt (the AARs Maven resolved), rewrites the
# ones built against the old support library to androidx (Jetifier), unpacks every AAR, puts its
# classes into target/classes, gathers the assets (src/main/assets plus the app font, a copy of a CJK
# font this machine has), and runs aapt: R.java for the app and every AAR package, and the resource
# apk Robolectric loads (target/resources.ap_).
set -euo pipefail
cd "$(dirname "$0")"
T=target
FW=/usr/share/android-framework-res/framework-res.apk
FONT=/usr/share/fonts/truetype/arphic-gbsn00lp/gbsn00lp.ttf
if ! command -v aapt >/dev/null || [ ! -f "$FW" ] || [ ! -f "$FONT" ]; then
  echo "android-res.sh: needs 'apt-get install -y aapt android-framework-res fonts-arphic-gbsn00lp'" >&2; exit 1
fi
rm -rf "$T/aars" "$T/jetified" "$T/generated-sources/r" "$T/assets"
mkdir -p "$T/aars" "$T/jetified" "$T/classes" "$T/generated-sources/r" "$T/assets"
IFS=: read -r -a list < "$T/aars.txt" || true
pkg_of() { grep -o 'package="[^"]*"' | head -1 | cut -d'"' -f2; }

jet=()   # pairs: in.aar out.aar, for every AAR that is not androidx/material itself
for i in "${!list[@]}"; do
  case "$(unzip -p "${list[$i]}" AndroidManifest.xml | pkg_of)" in
    androidx.*|com.google.android.material*) ;;
    *) out="$T/jetified/$(basename "${list[$i]}")"; jet+=("${list[$i]}" "$out"); list[$i]="$out" ;;
  esac
done
if [ ${#jet[@]} -gt 0 ]; then "${JAVA:-java}" -cp "$JETIFIER_CP" tools/Jetify.java "${jet[@]}"; fi

res=() pkgs=()
for aar in "${list[@]}"; do
  d="$T/aars/$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$T/classes"; fi
  done
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  pkgs+=("$(pkg_of < "$d/AndroidManifest.xml")")
done
if [ -d src/main/assets ]; then cp -r src/main/assets/. "$T/assets/"; fi
cp "$FONT" "$T/assets/HYXinRenWenSongW.ttf"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A "$T/assets" \
  -I "$FW" -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)"
