-- The user tables database (data/userTables.mp3) ships empty: pending downloads and purchases are
-- written at run time. Read after user_tables_schema.sql.
-- The locale table Android's SQLite helper expects, and the schema version
-- (UserDataTablesDbHelper.NEW_DATABASE_VERSION).
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata (locale) VALUES ('en_US');
PRAGMA user_version = 1;
