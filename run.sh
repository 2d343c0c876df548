#!/bin/bash
# Starts the program: the backend and Facebook stand-ins, then the app from its launcher activity under
# Robolectric (001_code/src/test/java/code/AppRun.kt), printing each screen that comes up. Installs what
# the build needs as test.sh does.
cd "$(dirname "$0")"
exec bash test.sh -q -Dtest=AppRun -Dsurefire.failIfNoSpecifiedTests=false "$@"
