#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin, generate-sources): puts each unpacked AAR's classes
# into target/classes, then runs Debian's aapt once over the app's and the AARs' resources. aapt
# writes R for the app, for each AAR's package and for the other names through which the code reads
# the app's R, and the resource APK that Robolectric reads through test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
mkdir -p target/classes target/generated-sources/r target/test-classes/com/android/tools
res_args=()
pkgs="com.mikelau.croperino:io.intercom.android:com.codeforvictory.android.superimageview:com.sfapps.onboarding"
for a in target/aar/*.aar; do
    d=${a%.aar}
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
    # No raw resources from AARs (the YouTube player's ayp_youtube_player.html): an R.raw would
    # clash with the app's first-commit R$raw, which stands for it.
    rm -rf "$d/res/raw"
    out=target/classes; case "$d" in target/aar/test-*) out=target/test-classes;; esac
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$out" -x 'META-INF/*'; fi
    if [ -d "$d/res" ]; then
        res_args+=(-S "$d/res")
        pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
    -F target/store545.ap_ --extra-packages "$pkgs"
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$root/target/store545.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.normevo.store545
PROPS
