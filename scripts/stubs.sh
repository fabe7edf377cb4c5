#!/bin/bash
# Avvia i sostituti dei server esterni (stubs/server, gia' compilato): il servizio SOAP del negozio
# web (porta 8090) e il server RMI degli aggiornamenti (porta 42333, cartella /srv/briveria-updates).
cd "$(dirname "$0")/.."
CP="stubs/server/target/classes:$(cat stubs/server/target/classpath.txt 2>/dev/null)"
J="java -Djdk.net.hosts.file=stubs/hosts -cp $CP"
aperta() { (exec 3<>/dev/tcp/127.0.0.1/$1) 2>/dev/null; }
avvia() { # porta classe argomenti...
    local porta=$1; shift
    [ -f "stubs/server/target/classes/${1//.//}.class" ] || return 0
    aperta $porta && return 0
    nohup $J "$@" >"/evoluzione/log/${1##*.}.log" 2>&1 &
    for i in $(seq 1 40); do aperta $porta && return 0; sleep 0.5; done
    echo "$1 non si avvia" >&2; return 1
}
mkdir -p /srv/briveria-updates /evoluzione/log
avvia 8090 stubs.server.ServerNegozio
avvia 42333 stubs.server.ServerAggiornamenti /srv/briveria-updates
