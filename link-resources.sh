#!/bin/sh
# Unpacks the AARs that Maven copied into target/aar (the app's) and target/test-aar (the tests'),
# puts the classes of each on the class path by unzipping its classes.jar into target/classes or
# target/test-classes, then links the app's resources with those of the app's AARs using Debian's
# aapt: it writes R for the app and for every library that has resources, and target/resources.ap_.
set -e
unpack() {
    mkdir -p "$2"
    for file in "$1"/*.aar; do
        dir="${file%.aar}"
        rm -rf "$dir" && mkdir "$dir" && (cd "$dir" && jar xf "../$(basename "$file")")
        [ ! -f "$dir/classes.jar" ] || (cd "$2" && jar xf "$OLDPWD/$dir/classes.jar")
    done
}
unpack target/aar target/classes
unpack target/test-aar target/test-classes
res=""
packages=""
for aar in target/aar/*/; do
    [ ! -d "$aar/res" ] || res="$res -S $aar/res"
    if [ -s "$aar/R.txt" ]; then
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml")"
    fi
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
    -F target/resources.ap_ --extra-packages "${packages#:}"
