#!/bin/bash
# Installs what the build needs when it is missing (Debian's aapt and framework-res.apk), then builds and tests.
set -e
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -q && apt-get install -y -q aapt android-framework-res
fi
mvn -B -ntp verify "$@"
