#!/bin/bash
# Debian's aapt over the app's res/ and every AAR's res/: the app's R (nested classes made
# non-final), a small R for each library package that extends it, resources.ap_, merged assets,
# and the test_config.properties through which Robolectric finds them.
set -e
cd "$(dirname "$0")"
root=$(cd .. && pwd)
out=$(pwd)/target
gen=$out/generated-sources/r
rm -rf "$gen" "$out/assets" && mkdir -p "$gen" "$out/assets" "$out/test-classes/com/android/tools"
res=()
for dir in ../aars/target/aar/*/; do
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$out/assets/"
done
cp -r "$root/src/main/assets/." "$out/assets/"
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res[@]}" \
    -A "$out/assets" -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$out/resources.ap_"
appR=$gen/com/elvara/movie/R.java
sed -i 's/public static final class/public static class/' "$appR"
kinds=$(grep -o 'public static class [a-z_]*' "$appR" | awk '{print $4}')
for manifest in ../aars/target/aar/*/AndroidManifest.xml; do
    pkg=$(grep -o 'package="[^"]*"' "$manifest" | head -1 | cut -d'"' -f2)
    dir=$gen/${pkg//.//}
    [ -f "$dir/R.java" ] && continue
    mkdir -p "$dir"
    {
        echo "package $pkg;"
        echo "public final class R {"
        for kind in $kinds; do echo "    public static final class $kind extends com.elvara.movie.R.$kind {}"; done
        echo "}"
    } > "$dir/R.java"
done
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_merged_assets=$out/assets
android_custom_package=com.elvara.movie
PROPS
