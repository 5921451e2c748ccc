#!/usr/bin/env bash
# The build's resource step (run by Maven): unpacks the AARs gathered in target/aar, puts their
# classes in target/classes, and has Debian's aapt compile the app's and their resources into
# target/resources.ap_, writing the libraries' R classes (not the app's own R) to target/gen.
set -euo pipefail
cd "$(dirname "$0")/target"
res=() pkgs=()
mkdir -p aar-x gen
for aar in aar/*.aar; do
  d=aar-x/$(basename "$aar" .aar)
  rm -rf "$d" && unzip -qo "$aar" -d "$d"
  [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d classes
  [ -d "$d/res" ] || continue
  # aapt 1 takes no <id name="…"/> among values; <item type="id" …/> says the same.
  find "$d/res" -path '*values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
  res+=(-S "$d/res")
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
done
extra=$(printf '%s\n' "${pkgs[@]}" | grep -vx androidx.appcompat | paste -sd:)
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -A ../src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J gen \
  --custom-package androidx.appcompat --extra-packages "$extra" -F resources.ap_
