#!/usr/bin/env bash
# Starts the backend stand-in and the app's launcher activity under Robolectric, then reads commands
# from standard input (type help). Build first: the same Maven build as the tests.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/cp.txt >&2 </dev/null
exec java -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED \
    -cp "target/test-classes:target/classes:$(cat target/cp.txt)" com.veltetor.teacher.host.PhoneHost
