#!/bin/bash
# Compila e passa i test su una copia pulita: prepara servizi e banca dati, compila, avvia i
# sostituti dei server (stubs/server), poi i test Maven sotto Xvfb.
set -e
cd "$(dirname "$0")/.."
bash scripts/setup.sh --reset
mvn -B -ntp -q package -DskipTests
bash scripts/stubs.sh
xvfb-run -a -s "-screen 0 1280x1024x24" mvn -B -ntp package "$@"
