#!/usr/bin/env bash
# Starts the stand-in Paper server in ./server with the freshly built vzBackpack jar in its plugins/ folder.
set -euo pipefail
cd "$(dirname "$0")"
export JAVA_HOME=${JAVA_HOME:-/usr/lib/jvm/temurin-25-jdk-amd64}
mkdir -p server/plugins
cp vzbackpack/target/vzBackpack.jar server/plugins/
cd server
exec "$JAVA_HOME/bin/java" ${STUB_OPTS:-} -jar ../stubs/target/stubs-0.19.3-alpha-server.jar "$@"
