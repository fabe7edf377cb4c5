#!/bin/bash
# Avvia il programma desktop (Start.main) con cio' che gli serve.
set -e
cd "$(dirname "$0")/.."
bash scripts/setup.sh
[ -f 001_briveria/target/classpath.txt ] || mvn -B -q package -DskipTests
bash scripts/stubs.sh
# dalla cartella 001_briveria, dove si trovano le icone (briveria/image/...)
cd 001_briveria
exec java -Djdk.net.hosts.file=../stubs/hosts -Djava.security.policy=briveria.policy \
    -cp "target/classes:$(cat target/classpath.txt)" Start "$@"
