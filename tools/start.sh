#!/usr/bin/env bash
# The app's start: builds, starts the translation stand-in (stubs/java/translateserver) on
# 127.0.0.1, launches MainActivity under Robolectric (AppStart), prints the screen's texts and
# writes target/main-screen.png; the stand-in is stopped afterwards.
set -euo pipefail
cd "$(dirname "$0")/.."
PORT=${PORT:-8765}
mvn -B -q test-compile
java -cp target/classes translateserver.TranslateServer "$PORT" &
SERVER=$!
trap 'kill $SERVER 2>/dev/null' EXIT
mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false \
    -Dtranslate.server="http://127.0.0.1:$PORT" | grep -v '^\[INFO\] Download'
