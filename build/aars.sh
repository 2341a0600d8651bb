#!/usr/bin/env bash
# Puts the AARs that Maven copied on the class path and makes R with Debian's aapt.
# Main AARs: classes into target/classes, res/ and assets/ to aapt. Test AARs: classes into target/test-aar-classes.
set -euo pipefail
base=$(cd "$1" && pwd)
t="$base/target"
fw=/usr/share/android-framework-res/framework-res.apk

unjar() { # unzip's 11 is "nothing matched the exclusion"
    unzip -qq -o "$1" -x 'META-INF/*' -d "$2" 2>/dev/null || [ $? -eq 11 ]
}
unpack() { # $1 aar folder, $2 where the classes go
    mkdir -p "$2"
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir="$t/aars/$(basename "$aar" .aar)"
        if [ ! -d "$dir" ]; then
            mkdir -p "$dir"
            unzip -qq -o "$aar" -d "$dir"
        fi
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -e "$jar" ]; then unjar "$jar" "$2"; fi
        done
    done
}
unpack "$t/aar-files" "$t/classes"
unpack "$t/test-aar-files" "$t/test-aar-classes"

res=(-S "$base/src/main/res")
packages=()
rm -rf "$t/assets" && mkdir -p "$t/assets"
if [ -d "$base/src/main/assets" ]; then cp -r "$base/src/main/assets/." "$t/assets/"; fi
for aar in "$t"/aar-files/*.aar; do
    dir="$t/aars/$(basename "$aar" .aar)"
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    if [ -d "$dir/assets" ]; then cp -rn "$dir/assets/." "$t/assets/"; fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    if [ -n "$pkg" ]; then packages+=("$pkg"); fi
done
extra=$(IFS=:; echo "${packages[*]}")

mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay \
    -J "$t/generated-sources/r" \
    -M "$base/src/main/AndroidManifest.xml" \
    "${res[@]}" -A "$t/assets" \
    -I "$fw" -F "$t/resources.ap_" \
    --extra-packages "$extra"

# Robolectric finds the app's resources and manifest here.
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.jalsatix.commnue
PROPS

# The app keeps its own Manifest.java (its permission names); aapt's copy would be a second one.
rm -f "$t/generated-sources/r/com/jalsatix/commnue/Manifest.java"
