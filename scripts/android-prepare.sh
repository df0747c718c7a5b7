#!/usr/bin/env bash
# Called by maven-antrun-plugin (pom.xml). Unpacks the Android libraries (AARs) that Maven
# resolved, since Maven puts no AAR on a class path. For the main scope it also makes R.java and
# the resource package (target/app.ap_) with Debian's aapt, and tells Robolectric where they are.
# Usage: android-prepare.sh main|test BASEDIR AAR[:AAR...]
set -euo pipefail
scope=$1
base=$2
target=$base/target
classes=$target/classes
[ "$scope" = test ] && classes=$target/test-classes
mkdir -p "$classes"

IFS=: read -ra aars <<< "${3:-}"
for aar in "${aars[@]}"; do
    [ -n "$aar" ] || continue
    dir=$target/aar/$scope/$(basename "$aar" .aar)
    rm -rf "$dir"
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then (cd "$classes" && jar xf "$jar"); fi
    done
done
[ "$scope" = main ] || exit 0

res=(-S "$base/src/main/res")
for dir in "$target"/aar/main/*/res; do
    [ -d "$dir" ] && res+=(-S "$dir")
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" "${res[@]}" -A "$base/src/main/assets" \
    --extra-packages android.support.compat:android.support.coordinatorlayout:android.support.v7.appcompat:android.support.v7.recyclerview \
    -F "$target/app.ap_"

config=$target/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/app.ap_
android_custom_package=com.Obretec.WoodenHouse.NextDesignGeneration
EOF
