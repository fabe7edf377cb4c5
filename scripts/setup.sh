#!/bin/bash
# Installa e avvia cio' che serve al programma e ai test: PostgreSQL con la banca dati,
# Xvfb, il server FTP (pyftpdlib) con l'utente di ftpAquest, le cartelle /evoluzione.
# Uso: scripts/setup.sh [--reset]   (--reset ricrea la banca dati dai dati iniziali)
set -e
cd "$(dirname "$0")/.."
DB=${BRIVERIA_DB:-briveria}

need=""
command -v pg_ctlcluster >/dev/null || need="$need postgresql"
command -v xvfb-run >/dev/null || need="$need xvfb xauth"
python3 -c 'import pyftpdlib' 2>/dev/null || /usr/bin/python3 -c 'import pyftpdlib' 2>/dev/null || need="$need python3-pyftpdlib"
command -v mvn >/dev/null || need="$need maven"
if [ -n "$need" ]; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq $need >/dev/null
fi

# PostgreSQL
ver=$(ls /usr/lib/postgresql | sort -n | tail -1)
pg_lsclusters -h | grep -q . || pg_createcluster "$ver" main >/dev/null
cluster=$(pg_lsclusters -h | head -1 | awk '{print $1" "$2}')
pg_ctlcluster $cluster start 2>/dev/null || true
for i in $(seq 1 30); do su postgres -c "psql -qAtc 'select 1'" >/dev/null 2>&1 && break; sleep 1; done
su postgres -c "psql -qAtc \"select 1 from pg_roles where rolname='briveria'\"" | grep -q 1 \
    || su postgres -c "psql -qc \"create role briveria login password 'briveria'\""
exists=$(su postgres -c "psql -qAtc \"select 1 from pg_database where datname='$DB'\"")
if [ "$1" = "--reset" ] || [ -z "$exists" ]; then
    su postgres -c "psql -qc 'drop database if exists $DB' -c 'create database $DB owner briveria'" >/dev/null
    PGPASSWORD=briveria psql -q -h localhost -U briveria -d "$DB" -v ON_ERROR_STOP=1 \
        -f 001_briveria/src/main/resources/db/briveria.sql >/dev/null
fi

# cartelle del programma
mkdir -p /evoluzione/log /evoluzione/update /evoluzione/invio /evoluzione/stampe /srv/briveria-ftp

# server FTP sulla porta 21, con utente e password di briveria.ftp.ftpAquest (dalle impostazioni)
if ! (exec 3<>/dev/tcp/127.0.0.1/21) 2>/dev/null; then
    A=${BRIVERIA_CONFIG:-001_briveria/src/main/resources/briveria.properties}
    U=$(sed -n 's/^ftpAquest.utente=//p' $A); P=$(sed -n 's/^ftpAquest.password=//p' $A)
    nohup /usr/bin/python3 -m pyftpdlib -i 127.0.0.1 -p 21 -w -d /srv/briveria-ftp -u "$U" -P "$P" \
        >/evoluzione/log/ftp.log 2>&1 &
    for i in $(seq 1 20); do (exec 3<>/dev/tcp/127.0.0.1/21) 2>/dev/null && break; sleep 0.5; done
fi
