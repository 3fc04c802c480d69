#!/usr/bin/env bash
# Build step (called by Maven in generate-sources): unpacks each AAR's classes into target/classes,
# runs Debian's aapt over the app's res/ and the AARs' res/ to write R for every R package the code
# imports, and writes the resource apk and test_config.properties that Robolectric reads.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
target="$root/target"
aars="$target/aars"
exploded="$target/aars-exploded"
gen="$target/generated-sources/r"
# R packages the code imports besides the manifest's own (com.acos.player).
packages="video.yixia.tv.bbfeedplayer:com.smart.video:com.lizi.video:video.perfection.com.commonbusiness:com.kuaigeng.commonview"
res_args=(-S "$root/src/main/res")
mkdir -p "$target/classes" "$exploded" "$gen"
for aar in "$aars"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir="$exploded/$name"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
    fi
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        [ -n "$pkg" ] && packages="$packages:$pkg"
    fi
done
aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$gen" -F "$target/resources.ap_" --extra-packages "$packages"
config="$target/test-classes/com/android/tools"
mkdir -p "$config"
printf 'android_resource_apk=%s\nandroid_custom_package=com.acos.player\n' "$target/resources.ap_" > "$config/test_config.properties"
