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
# flexible-adapter 5.1.0 as served holds Java 21 class files (major 65) with nothing newer than Java 7 in
# them; the build runs on Java 17, whose javac and JVM refuse them, so their version is set to 61.
find "$2" -name '*.class' -print0 | xargs -0 perl -e 'for $f (@ARGV) { open(F, "+<", $f) or die; binmode F;
  seek(F, 6, 0); read(F, $v, 2); if (unpack("n", $v) > 61) { seek(F, 6, 0); print F pack("n", 61); } close F; }'
