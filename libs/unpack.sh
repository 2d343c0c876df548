#!/bin/bash
# unpack.sh AAR_DIR CLASSES_DIR: unpacks every AAR that Maven copied to AAR_DIR, each into AAR_DIR/<name>/
# (its res and manifest are read by the app's aapt step), and its classes.jar and libs/*.jar into CLASSES_DIR.
set -e
mkdir -p "$2"
for aar in "$1"/*.aar; do
  dir="${aar%.aar}"
  rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
  done
done
