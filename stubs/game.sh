#!/bin/sh
# Starts the stand-in game with the mod, reading actions from standard input.
# Build first: mvn -f stubs/pom.xml install && mvn compile.   Usage: stubs/game.sh [GAME_DIR]
set -e
ROOT=$(cd "$(dirname "$0")/.." && pwd)
JAVA_HOME=$(ls -d /usr/lib/jvm/temurin-* | tail -1)
JAR=$ROOT/stubs/target/horizonui-stubs-1.0.0.jar
DEPS=$ROOT/stubs/target/deps.classpath
[ "$DEPS" -nt "$ROOT/stubs/pom.xml" ] || mvn -q -f "$ROOT/stubs/pom.xml" dependency:build-classpath -Dmdep.outputFile="$DEPS"
exec "$JAVA_HOME/bin/java" -javaagent:"$JAR" -cp "$ROOT/target/classes:$JAR:$(cat "$DEPS")" \
	net.minecraft.client.main.Main --gameDir "${1:-run}"
