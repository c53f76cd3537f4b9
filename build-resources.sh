#!/usr/bin/env bash
# Maven's generate-sources step for the Android parts (see pom.xml): unpacks the AARs that
# copy-dependencies put in target/aars onto the class path, links src/main/res with theirs through
# Debian's aapt into R.java and the resource package, and tells Robolectric where both are.
set -euo pipefail
pkg=$1
cd "$(dirname "$0")"
top=$PWD
target=$top/target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"

res_args=(-S "$top/src/main/res")
extra=()
for aar in "$target"/aars/*.aar; do
    [ -e "$aar" ] || continue
    dir=${aar%.aar}
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir" && mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        # aapt v1 reads <id name=".."/> in values files, and a format on an android: attribute, as errors.
        find "$dir/res" -path '*/values*/*.xml' -exec sed -i -e 's|<id name=|<item type="id" name=|g' \
            -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' {} + 2>/dev/null || true
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -e "$jar" ] && (cd "$target/classes" && jar xf "$jar" && rm -rf META-INF)
        done
        touch "$dir"
    fi
    if [ -d "$dir/res" ]; then
        res_args+=(-S "$dir/res")
        extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

# The bundled ad SDK's resources live in src/main/res; it reads them through its own R.
extra+=(com.pridalio.admanager)
asset_args=()
[ -d "$top/src/main/assets" ] && asset_args=(-A "$top/src/main/assets")
extra_args=()
if [ ${#extra[@]} -gt 0 ]; then
    extra_args=(--extra-packages "$(IFS=:; echo "${extra[*]}")")
fi
aapt package -f -m --auto-add-overlay \
    -M "$top/src/main/AndroidManifest.xml" "${res_args[@]}" \
    "${asset_args[@]}" \
    -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" "${extra_args[@]}"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$top/src/main/assets
android_custom_package=$pkg
EOF
