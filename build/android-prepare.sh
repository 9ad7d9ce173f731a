#!/usr/bin/env bash
# Build step (generate-sources): puts the AARs' classes on the class path and makes R and
# the resource table (with the app's assets) with aapt, then tells Robolectric where they are.
# Args: <build dir> <main AARs, ':'-separated> <test AARs> <framework-res.apk> <app package>
set -euo pipefail
out=$1 main_aars=$2 test_aars=$3 framework=$4 package=$5
base=$(cd "$(dirname "$0")/.." && pwd)

unpack() { # <aar list> <aar dir> <classes dir>
  local list=$1 dir=$2 classes=$3 aar name
  rm -rf "$dir"; mkdir -p "$dir" "$classes"
  IFS=: read -ra aars <<< "$list"
  for aar in "${aars[@]}"; do
    [ -n "$aar" ] || continue
    name=$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir/$name"
    for jar in "$dir/$name"/classes.jar "$dir/$name"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$classes"; fi
    done
  done
}
unpack "$main_aars" "$out/aar" "$out/classes"
unpack "$test_aars" "$out/aar-test" "$out/test-classes"

res_args=(-S "$base/src/main/res")
[ -d "$base/stubs/res" ] && res_args+=(-S "$base/stubs/res")
[ -d "$base/src/main/assets" ] && res_args+=(-A "$base/src/main/assets")  # file:///android_asset/ pages
packages=()
for dir in "$out"/aar/*/; do
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
  p=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && packages+=("$p")
done
packages+=(com.huawei.qrcode)  # the bundled QR-code library reads its own R too
extra=$(IFS=:; echo "${packages[*]}")

rm -rf "$out/generated-sources/r"; mkdir -p "$out/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  "${res_args[@]}" --extra-packages "$extra" -J "$out/generated-sources/r" -F "$out/resources.ap_"

mkdir -p "$out/test-classes/com/android/tools"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=$package
PROPS
