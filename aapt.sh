#!/usr/bin/env bash
# Build step run by pom.xml in generate-sources: unpacks the AARs that Maven copied to target/aar,
# puts their classes beside the app's (compile scope) or the tests' (test scope), makes R and the
# resource apk with Debian's aapt, and writes the settings Robolectric reads to find them.
set -e
cd "$(dirname "$0")"
target=$PWD/target
res=() packages=()
for aar in "$target"/aar/compile/*.aar "$target"/aar/test/*.aar; do
    dir=${aar%.aar}
    scope=$(basename "$(dirname "$aar")")
    [ "$scope" = test ] && [ -e "$target/aar/compile/$(basename "$aar")" ] && continue
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    classes=$target/classes
    [ "$scope" = test ] && classes=$target/test-classes
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes" -x 'META-INF/*'
    [ "$scope" = compile ] || continue
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" 2>&1
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
EOF
