#!/bin/bash
# Build step run by Maven (antrun, generate-sources): puts each AAR's classes on the class path and
# makes R.java from src/main/res (with the AARs' resources) through Debian's aapt.
# Arguments: <folder of copied AARs> <generated sources folder> <classes folder> <target folder>
set -e
aars=$1; gen=$2; classes=$3; target=$4
mkdir -p "$gen" "$classes" "$target/test-classes/com/android/tools"
res=(-S src/main/res)
pkgs=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar-unpacked/$name"
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes" -x 'META-INF/*'
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    pkgs+=("$pkg")
    # androidx redefines the support library's attributes in other formats: its R takes the support ones
    case "$pkg" in androidx.*) ;; *) res+=(-S "$dir/res") ;; esac
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay ${extra:+--extra-packages "$extra"} -J "$gen" \
  -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"
# aapt writes the manifest's permission class too; src/main/java holds it already
rm -f "$gen/garrifen/com/Manifest.java"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(cd "$target" && pwd)/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=garrifen.com
PROPS
