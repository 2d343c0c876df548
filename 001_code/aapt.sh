#!/bin/bash
# Makes R.java for shag.vmore, code and every library package that has resources, and the resource apk
# that Robolectric loads, from src/main/res and the res of each AAR that ../libs unpacked.
set -e
cd "$(dirname "$0")"
res=() pkgs=code
for manifest in ../libs/target/aar/*/AndroidManifest.xml; do
  dir=$(dirname "$manifest")
  if [ -d "$dir/res" ]; then
    res+=(-S "$dir/res")
    pkgs+=:$(grep -o 'package="[^"]*"' "$manifest" | cut -d'"' -f2)
  fi
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$pkgs" \
  -J target/generated-sources/r -F target/resources.ap_
