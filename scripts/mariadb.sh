#!/usr/bin/env bash
# Starts the local MariaDB (Debian's mariadb-server) and creates the catalogs and users that the
# programs' default database preferences name: tiqam/tiqam/password (current tiqam),
# mrm/tiqam/password (older tiqam, plug-in mrm), trans/m/mmm (proteinDigestor).
set -euo pipefail
service mariadb start > /dev/null || service mysql start > /dev/null
mysql -uroot <<'SQL'
CREATE DATABASE IF NOT EXISTS tiqam;
CREATE DATABASE IF NOT EXISTS mrm;
CREATE DATABASE IF NOT EXISTS trans;
CREATE USER IF NOT EXISTS 'tiqam'@'localhost' IDENTIFIED BY 'password';
CREATE USER IF NOT EXISTS 'm'@'localhost' IDENTIFIED BY 'mmm';
GRANT ALL ON tiqam.* TO 'tiqam'@'localhost';
GRANT ALL ON mrm.* TO 'tiqam'@'localhost';
GRANT ALL ON trans.* TO 'm'@'localhost';
FLUSH PRIVILEGES;
SQL
# proteinDigestor's tables (its program does not create them)
mysql -um -pmmm trans < "$(dirname "$0")/../bundles/proteinDigestor/schema/trans.sql"
