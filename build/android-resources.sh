#!/usr/bin/env bash
# Run by Maven (pom.xml, generate-sources) in place of Android's Gradle plugin: unpacks each
# library AAR that maven-dependency-plugin copied to target/aar, puts its classes on the class
# path, makes R and the resource apk with Debian's aapt, and tells Robolectric where they are.
set -euo pipefail
base=$1
target=$2
cd "$target"
rm -rf aar-unpacked merged-assets
mkdir -p aar-unpacked merged-assets classes test-classes/com/android/tools generated-sources/r
res=(-S "$base/src/main/res")
packages=()
for scope in main test; do
    out=classes
    [ "$scope" = test ] && out=test-classes
    for aar in aar/"$scope"/*.aar; do
        dir=aar-unpacked/$(basename "$aar" .aar)
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -qo "$jar" -d "$out" -x 'META-INF/MANIFEST.MF'
        done
        [ "$scope" = test ] && continue
        [ -d "$dir/res" ] && res+=(-S "$dir/res")
        [ -d "$dir/assets" ] && cp -r "$dir/assets/." merged-assets/
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    done
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" "${res[@]}" -A merged-assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J generated-sources/r --extra-packages "$(IFS=:; echo "${packages[*]}")" -F resources.ap_
cat > test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$target/merged-assets
android_custom_package=com.norlefen.resbird
PROPS
