-- Schema of the weather-station database, in PostgreSQL's form (the system was written for Oracle).
-- Safe to load twice.

CREATE TABLE IF NOT EXISTS USERS (
	ID SERIAL PRIMARY KEY,
	NAME TEXT,
	ROLE INTEGER,
	PASSWORD TEXT,
	EMAIL TEXT
);

CREATE TABLE IF NOT EXISTS DEVICES (
	ID SERIAL PRIMARY KEY,
	NAME TEXT,
	IP TEXT,
	PORT INTEGER,
	IDUSER INTEGER,
	INTERVAL INTEGER,
	SENSOR TEXT
);

CREATE TABLE IF NOT EXISTS WEATHER (
	IDDEVICE INTEGER,
	TIMESTAMP TIMESTAMP,
	TEMPERATURE DOUBLE PRECISION,
	PRESSURE DOUBLE PRECISION,
	MX INTEGER,
	MY INTEGER,
	MZ INTEGER,
	ACCELEROMETER INTEGER,
	IDUSER INTEGER
);

-- the admin account comes first, so that it gets ID 1
INSERT INTO USERS (NAME, ROLE) SELECT 'admin', 1 WHERE NOT EXISTS (SELECT 1 FROM USERS WHERE ID = 1);

-- Oracle's to_date keeps the hour and minute, PostgreSQL's drops them: this one, ahead of
-- pg_catalog in the search path, keeps them
CREATE OR REPLACE FUNCTION to_date(text, text) RETURNS TIMESTAMP
	AS 'SELECT to_timestamp($1, $2)::TIMESTAMP' LANGUAGE SQL;

ALTER ROLE CURRENT_USER SET search_path = public, pg_catalog;
