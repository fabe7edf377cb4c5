#!/bin/bash
# Avvia il servizio web (002_service) in Payara Micro 5.2022.5: http://localhost:8080/002_service/webresources/
# Banca dati e servizio SOAP vengono dal file delle impostazioni (BRIVERIA_CONFIG, come -Dbriveria.config);
# PORTA cambia la porta.
set -e
cd "$(dirname "$0")/.."
CONF=${BRIVERIA_CONFIG:-001_briveria/src/main/resources/briveria.properties}
BRIVERIA_DB=$(sed -n 's/^db.nome=//p' "$CONF") bash scripts/setup.sh
[ -f 002_service/target/002_service.war ] && [ -f 002_service/target/payara-micro.jar ] \
    || mvn -B -q package -DskipTests -pl 002_service -am
bash scripts/stubs.sh
mkdir -p /Evoluzione/mercatino/mercatino/web/immagini /Evoluzione/mercatino/mercatino/web/vimmagini
# i nomi di stubs/hosts, piu' quello di questa macchina che Payara cerca all'avvio
HOSTS=${TMPDIR:-/tmp}/briveria-service-hosts
cat stubs/hosts > "$HOSTS"
echo "127.0.0.1 $(hostname)" >> "$HOSTS"
exec java -Djdk.net.hosts.file="$HOSTS" -Dbriveria.config="$CONF" -Djava.awt.headless=true \
    -jar 002_service/target/payara-micro.jar --nocluster --port "${PORTA:-8080}" \
    --systemproperties "$CONF" --deploy 002_service/target/002_service.war
