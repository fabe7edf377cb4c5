#!/bin/bash
# Avvia il programma desktop (Start.main) con cio' che gli serve.
set -e
cd "$(dirname "$0")/.."
bash scripts/setup.sh
[ -f 001_briveria/target/classpath.txt ] || mvn -B -q package -DskipTests
bash scripts/stubs.sh
exec java -Djdk.net.hosts.file=stubs/hosts -Djava.security.policy=001_briveria/briveria.policy \
    -cp "001_briveria/target/classes:$(cat 001_briveria/target/classpath.txt)" Start "$@"
