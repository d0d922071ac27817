#!/bin/bash
# Unpacks the AARs that Maven copied into target/aar (their classes go to target/classes)
# and makes R with Debian's aapt from src/main/res and the AARs' resources.
set -e
cd "$(dirname "$0")/.."
AAR=target/aar
mkdir -p target/classes target/gen
packages=()
resdirs=()
for f in "$AAR"/*.aar; do
  d="${f%.aar}"
  if [ ! -d "$d" ]; then
    mkdir -p "$d"
    unzip -q -o "$f" -d "$d"
    # aapt 1 does not read <id name="x"/> inside values files
    if [ -f "$d/res/values/values.xml" ]; then
      sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' "$d/res/values/values.xml"
    fi
  fi
  if [ -f "$d/classes.jar" ]; then
    unzip -q -o "$d/classes.jar" -d target/classes -x 'META-INF/*'
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
  [ -d "$d/res" ] && resdirs+=(-S "$d/res")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" \
  -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J target/gen -F target/resources.ap_ --extra-packages "$extra"
