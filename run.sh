#!/usr/bin/env bash
# Starts the stand-in client with the mod: builds both, then runs the launcher with the mixin agent, reading
# commands from standard input. Arguments go to the launcher (e.g. --gameDir DIR; default: the working directory).
set -euo pipefail
ROOT=$(cd "$(dirname "$0")" && pwd)
mvn -B -q -f "$ROOT/stubs/pom.xml" install -DskipTests
mvn -B -q -f "$ROOT/pom.xml" compile dependency:build-classpath -Dmdep.outputFile="$ROOT/target/classpath.txt"
CP="$ROOT/target/classes:$(cat "$ROOT/target/classpath.txt")"
STUBS=$(tr ':' '\n' < "$ROOT/target/classpath.txt" | grep bulgarianutils-stubs)
RUN=(java -javaagent:"$STUBS" -cp "$CP" net.fabricmc.loader.launch.Launcher "$@")
if [ -z "${DISPLAY:-}" ] && command -v xvfb-run >/dev/null; then
    RUN=(xvfb-run -a -s "-screen 0 2560x1440x24" "${RUN[@]}")
fi
exec "${RUN[@]}"
