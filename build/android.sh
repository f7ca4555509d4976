#!/bin/sh
# Android build steps that Maven has no plugin for here, run by pom.xml.
#   unpack AAR_DIR: each AAR under AAR_DIR/classes and AAR_DIR/test-classes is unzipped beside
#     itself, and its classes.jar into target/classes or target/test-classes.
#   aapt AAR_DIR APK R_DIR FRAMEWORK_APK: packs the manifest, res/ (with the AARs' res/) and
#     assets into APK, and writes the libraries' own R classes (not the app's) under R_DIR.
set -e
case "$1" in
unpack)
    cd "$2"
    for a in */*.aar; do
        d=${a%.aar}
        out=../${a%%/*}
        mkdir -p "$d" "$out"
        unzip -qo "$a" -d "$d"
        unzip -qo "$d/classes.jar" -x 'META-INF/*' -d "$out"
    done
    ;;
aapt)
    aars=$2 apk=$3 rdir=$4 framework=$5
    res=""
    packages=""
    for r in "$aars"/classes/*/res; do
        res="$res -S $r"
        packages="$packages $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${r%/res}/AndroidManifest.xml")"
    done
    set -- $packages
    first=$1
    shift
    mkdir -p "$rdir"
    aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
        -A src/main/assets -I "$framework" -F "$apk" \
        -m -J "$rdir" --custom-package "$first" --extra-packages "$(echo "$@" | tr ' ' ':')"
    ;;
esac
