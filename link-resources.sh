#!/bin/sh
# Run by the build from target/: Maven puts no AAR on a class path, so this unpacks each AAR that
# maven-dependency-plugin copied, puts its classes beside the project's (test AARs beside the
# tests'), and links the app's resources with the AARs' into R classes and a resource APK.
# Arguments: the project folder and the framework resources to link against.
set -e
base=$1
framework=$2
rm -rf unpacked generated-sources/r
mkdir -p unpacked classes test-classes generated-sources/r
res=''
pkgs=''
for kind in main test; do
  out=classes
  [ $kind = test ] && out=test-classes
  for a in aar/$kind/*.aar; do
    d=unpacked/$(basename "$a" .aar)
    mkdir -p "$d"
    unzip -qo "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $out -x 'META-INF/*'
    if [ $kind = main ] && [ -d "$d/res" ]; then
      res="$res -S $d/res"
      pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
    fi
  done
done
# The app's own resources come first, so they win over a library's of the same name. R ids stay
# constants, since the adapters switch on them.
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" $res \
  -I "$framework" --extra-packages "${pkgs#:}" -J generated-sources/r -F resources.apk
