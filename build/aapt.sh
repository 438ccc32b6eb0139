#!/usr/bin/env bash
# Unpacks each AAR (classes into the class output, res/ for aapt) and runs Debian's aapt:
# R for com.bravalin.o and every library package, and the resource apk that Robolectric reads.
# Arguments: AAR folder, R source folder, class output folder, resource apk, and the test AAR folder and
# test class folder (the classes of AARs only the tests use go there).
set -e
aars=$1 rdir=$2 classes=$3 apk=$4 testaars=$5 testclasses=$6
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$rdir" "$classes"
res=() pkgs=()
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  fi
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes"
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J "$rdir" -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res[@]}" -A "$base/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" -F "$apk"
# src/main/java holds the app's Manifest.java (its permission constant) already
rm -f "$rdir/com/bravalin/o/Manifest.java"
mkdir -p "$testclasses"
for aar in "$testaars"/*.aar; do
  [ -f "$aars/$(basename "$aar")" ] && continue
  dir=${aar%.aar}
  [ -d "$dir" ] || { mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"; }
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$testclasses"
done
