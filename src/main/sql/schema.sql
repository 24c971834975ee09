-- schema.sql: the tables of both song databases, mysongs and ensongs; the chord rows both share follow in chords.sql, each file's own rows in mysongs.sql / ensongs.sql.
-- Build: rm -f src/main/assets/mysongs && cat src/main/sql/schema.sql src/main/sql/chords.sql src/main/sql/mysongs.sql | sqlite3 src/main/assets/mysongs
-- Text columns that hold digit strings (chord, fingers, barre, first, pattern columns) are TEXT so "022100" stays a string.
PRAGMA user_version = 1;  -- the helpers are SQLiteOpenHelper version 1: must be 0 or 1

CREATE TABLE android_metadata (locale TEXT DEFAULT 'en_US');

-- env: version must equal R.string.mysongs / R.string.ensongs ("1"); songs with _id > prev_songs are "latest", prev_prev_songs < _id <= prev_songs "last".
CREATE TABLE env (name TEXT PRIMARY KEY NOT NULL, value TEXT NOT NULL);

-- authors: users 0 generic / 1 single artist / 2 band; priority TEXT: '1' = listed under group ПЕС_И_К, '2' = under ПЕС_И_М,
-- '150' / '140' = the two group authors themselves (the values AuthorOtherActivity compares), '0' = ordinary author.
CREATE TABLE authors (_id INTEGER PRIMARY KEY, short_name TEXT NOT NULL UNIQUE, name TEXT NOT NULL CHECK (name <> ''),
  users INTEGER NOT NULL DEFAULT 0 CHECK (users IN (0, 1, 2)), priority TEXT NOT NULL DEFAULT '0');

-- albums: songs.album holds album_order of the album of the same author (not albums._id); album_state 0 album, 1 album_under, 10 album_short.
CREATE TABLE albums (_id INTEGER PRIMARY KEY, album_title TEXT NOT NULL, author_short_name TEXT NOT NULL,
  album_order INTEGER NOT NULL CHECK (album_order > 0), album_state INTEGER NOT NULL DEFAULT 0 CHECK (album_state IN (0, 1, 10)));

-- links: author -> linked_author (both exist in authors).
CREATE TABLE links (_id INTEGER PRIMARY KEY, author TEXT NOT NULL, linked_author TEXT NOT NULL);

-- songs: text is "chords over lyrics", lines end with \n only, last line ends with \n; album 0 = no album.
CREATE TABLE songs (_id INTEGER PRIMARY KEY, title TEXT NOT NULL DEFAULT '', text TEXT NOT NULL DEFAULT '',
  author_short_name TEXT NOT NULL, album INTEGER NOT NULL DEFAULT 0 CHECK (album >= 0), song_order INTEGER NOT NULL DEFAULT 0);
CREATE INDEX songs_author ON songs (author_short_name);

-- patterns: SongActivity reads SELECT * by position: 0 _id, 1 beat, 2 bass_shift, 3 start, 4 stop, 5 fingers, 6 other.
-- beat '1'..'7' = mask of treble rows (bit0 = row 1, top), '0' = none; bass_shift '4'..'6' = thumb on that row;
-- fingers 'a'..'g' = mask (i m a) paired with the beat bits; start/stop only for 'v'/'^' arrows; other '*' muffle, 'c' chord change.
CREATE TABLE patterns (_id INTEGER PRIMARY KEY, beat TEXT NOT NULL, bass_shift TEXT NOT NULL, start TEXT NOT NULL,
  stop TEXT NOT NULL, fingers TEXT NOT NULL, other TEXT NOT NULL);

CREATE TABLE songs_patterns (_id INTEGER PRIMARY KEY, song_id INTEGER NOT NULL, pattern_id INTEGER NOT NULL);

-- chords (guitar, 6 strings, index 0 = low E): chord = 'x' or lowercase hex fret per string; fingers '0' = no label;
-- barre '0' or [fret][fromString][toString] (strings 1..6 from the low E); first = hex fret at the top row;
-- type is the suffix ('' = major), bass '' or a note; inversion: lowest one is shown in the song.
-- Roots: all 12 for '', 'm', '7', 'm7' and X/5th slash chords (so every transposition of the sample songs has a row), plus a few extras.
CREATE TABLE chords (_id INTEGER PRIMARY KEY, root TEXT NOT NULL, type TEXT NOT NULL DEFAULT '', bass TEXT NOT NULL DEFAULT '',
  chord TEXT NOT NULL CHECK (length(chord) = 6), fingers TEXT NOT NULL CHECK (length(fingers) = 6), barre TEXT NOT NULL DEFAULT '0',
  first TEXT NOT NULL DEFAULT '1', inversion INTEGER NOT NULL DEFAULT 1);
CREATE INDEX chords_lookup ON chords (root, type, bass);

-- uk_chords (ukulele, 4 strings, index 0 = G of GCEA): tuning 1 GCEA, 2 DGBE, 3 ADF#B.
-- Ukulele barre strings are numbered 3..6 (the guitar barre image is drawn 100 units to the left), e.g. '156' = fret 1, strings E-A.
CREATE TABLE uk_chords (_id INTEGER PRIMARY KEY, root TEXT NOT NULL, type TEXT NOT NULL DEFAULT '', bass TEXT NOT NULL DEFAULT '',
  chord TEXT NOT NULL CHECK (length(chord) = 4), fingers TEXT NOT NULL CHECK (length(fingers) = 4), barre TEXT NOT NULL DEFAULT '0',
  first TEXT NOT NULL DEFAULT '1', inversion INTEGER NOT NULL DEFAULT 1, tuning INTEGER NOT NULL DEFAULT 1 CHECK (tuning IN (1, 2, 3)));
CREATE INDEX uk_chords_lookup ON uk_chords (root, type, bass, tuning);
