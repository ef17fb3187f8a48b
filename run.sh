#!/usr/bin/env bash
# Starts the stand-in client with the mod: builds both, then runs the launcher with the mixin agent, reading
# commands from standard input. Arguments go to the launcher (e.g. --gameDir DIR).
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q -f stubs/pom.xml install -DskipTests
mvn -B -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
CP="target/classes:$(cat target/classpath.txt)"
STUBS=$(tr ':' '\n' < target/classpath.txt | grep bulgarianutils-stubs)
RUN=(java -javaagent:"$STUBS" -cp "$CP" net.fabricmc.loader.launch.Launcher "$@")
if [ -z "${DISPLAY:-}" ] && command -v xvfb-run >/dev/null; then
    RUN=(xvfb-run -a -s "-screen 0 2560x1440x24" "${RUN[@]}")
fi
exec "${RUN[@]}"
