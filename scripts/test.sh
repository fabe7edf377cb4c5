#!/bin/bash
# Compila e passa i test su una copia pulita: prepara servizi e banca dati, poi Maven sotto Xvfb.
set -e
cd "$(dirname "$0")/.."
bash scripts/setup.sh --reset
xvfb-run -a -s "-screen 0 1280x1024x24" mvn -B -ntp package "$@"
