#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that copy-dependencies left in target/aar
# (their classes into target/classes, test ones into target/test-classes, their assets into
# target/assets), then makes R.java and the resource APK with aapt, and Robolectric's config.
set -e
cd "$(dirname "$0")/target"
rm -rf aars r assets
mkdir -p aars r assets classes test-classes/com/android/tools
res=() pkgs=()
for aar in aar/*/*.aar; do
    d=aars/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    out=classes
    [[ $aar == aar/test/* ]] && out=test-classes
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out"
    [ -d "$d/assets" ] && cp -r "$d/assets/." assets
    if [ -n "$(ls "$d/res" 2>/dev/null)" ]; then
        # aapt v1 does not know aapt2's <id name="x"/>
        find "$d/res" -name '*.xml' -exec sed -i 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' {} +
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
    fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J r -A assets -F resources.ap_ \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/../src/main/AndroidManifest.xml
android_resource_apk=$PWD/resources.ap_
android_merged_assets=$PWD/assets
android_custom_package=com.bramerel.phototranslator.cameratranslator
END
