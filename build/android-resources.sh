#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class path, and runs Debian's aapt
# once: it writes every R class that the sources import and the resources APK Robolectric reads.
# Usage: android-resources.sh <project dir> <build dir>
set -euo pipefail
base=$1
target=$2
framework=/usr/share/android-framework-res/framework-res.apk
rdir=$target/generated-sources/r
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$rdir"
rm -rf "$target/aar-unpacked" "$rdir"/*

resdirs=()
packages=()
for aar in "$target"/aar/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=$target/aar-unpacked/$name
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -e "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
  done
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  if [ -d "$dir/res" ]; then
    # aapt 1 wants <item type="id"> where the AARs write <id>.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec \
      sed -i 's/<id name="\([^"]*\)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g' {} +
    resdirs+=(-S "$dir/res")
  fi
done

# The module packages whose R the sources import.
while read -r pkg; do
  packages+=("$pkg")
done < <(grep -rhoE 'com\.zenbefen\.android\.factory\.[a-z0-9_]+\.R\b' "$base/src/main/java" "$base/stubs" 2>/dev/null \
  | sed 's/\.R$//' | sort -u)

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
  "${resdirs[@]}" "${assets[@]}" -I "$framework" -J "$rdir" --extra-packages "$extra" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.zenbefen.android.factory
PROPS
