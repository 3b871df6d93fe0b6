#!/usr/bin/env bash
# Brings up the MariaDB server on localhost:3306 with the garment_store schema. Safe to run again.
set -e
cd "$(dirname "$0")"
if [ ! -x /usr/sbin/mariadbd ]; then
    apt-get update
    DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi
mariadb-admin ping >/dev/null 2>&1 || service mariadb start
# The program logs in as root with the password in its code; the socket login stays for this script.
mariadb -e "ALTER USER root@localhost IDENTIFIED VIA mysql_native_password USING PASSWORD('<db-password>') OR unix_socket"
mariadb < src/main/resources/garment_store.sql
