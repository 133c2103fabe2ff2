#!/usr/bin/env bash
# Puts the AARs that Maven copied into target/aar (and target/aar-test) to use: their classes go into
# target/classes (target/test-classes), and Debian's aapt links src/main/res with each AAR's res into
# R (target/generated-sources/r) and target/resources.ap_, which Robolectric loads through
# com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aar-unpacked" "$t/generated-sources/r"
mkdir -p "$t/aar-unpacked" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"

res_args=()
packages=()
for dir in aar aar-test; do
    [ -d "$t/$dir" ] || continue
    out="$t/classes"
    [ "$dir" = aar-test ] && out="$t/test-classes"
    for aar in "$t/$dir"/*.aar; do
        name=$(basename "$aar" .aar)
        u="$t/aar-unpacked/$name"
        unzip -q -o "$aar" -d "$u"
        [ -f "$u/classes.jar" ] && unzip -q -o "$u/classes.jar" -d "$out"
        if [ "$dir" = aar ] && [ -d "$u/res" ]; then
            res_args+=(-S "$u/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$u/AndroidManifest.xml" | head -1)")
        fi
    done
done

rm -rf "$t/classes/META-INF" "$t/test-classes/META-INF"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -J "$t/generated-sources/r" \
    -M src/main/AndroidManifest.xml \
    -S src/main/res "${res_args[@]}" -A src/main/assets \
    --extra-packages "$extra" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -F "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$(pwd)/$t/resources.ap_
android_custom_package=com.galmerel.tourguide
EOF
