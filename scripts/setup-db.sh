#!/usr/bin/env bash
# Prepares the local PostgreSQL that stands in for the Oracle server: installs Debian's package when
# it is missing, starts it, creates the role and the database "weather" (password "weather") and
# loads the schema. Run as root; safe to run twice.
set -euo pipefail
cd "$(dirname "$0")/.."

if ! ls /usr/lib/postgresql/*/bin/postgres >/dev/null 2>&1; then
	apt-get update
	DEBIAN_FRONTEND=noninteractive apt-get install -y postgresql
fi
version=$(ls /usr/lib/postgresql | sort -n | tail -n 1)
pg_lsclusters -h | grep -q "^$version main " || pg_createcluster "$version" main
pg_lsclusters -h | grep -q "^$version main .* online" || pg_ctlcluster "$version" main start

as_postgres() { runuser -u postgres -- "$@"; }
as_postgres psql -tAc "SELECT 1 FROM pg_roles WHERE rolname = 'weather'" | grep -q 1 ||
	as_postgres psql -qc "CREATE ROLE weather LOGIN PASSWORD 'weather'"
as_postgres psql -tAc "SELECT 1 FROM pg_database WHERE datname = 'weather'" | grep -q 1 ||
	as_postgres createdb -O weather weather
PGPASSWORD=weather PGOPTIONS="-c client_min_messages=warning" psql -h localhost -U weather -d weather -qv ON_ERROR_STOP=1 -f src/main/resources/schema.sql
