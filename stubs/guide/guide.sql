-- Sample guide export (stand-in for the guide server's bundle database), installed as guide 1 by Start and the tests.
CREATE TABLE guide (id INTEGER, name TEXT, time_zone TEXT);
INSERT INTO guide VALUES (1, 'Sample Expo 2027', 'Europe/Berlin');
CREATE TABLE poi (id INTEGER PRIMARY KEY, name TEXT, image TEXT, links TEXT);
INSERT INTO poi VALUES
 (1, 'Main Hall', 'hall.png', '[{"name":"Sessions here","links":[{"image":"","title":"Opening Keynote","gb_url":"gb://guide/1/event?id=1","start_time":"2027-05-04T09:00:00+02:00","end_time":"2027-05-04T10:00:00+02:00"}]},
  {"name":"Nearby","links":[{"image":"","title":"Cafe","gb_url":"gb://guide/1/poi?id=4","label":"Food"},{"image":"","title":"VIP Lounge","gb_url":"gb://guide/1/poi?id=3","label":"Members only","rank":1}]}]'),
 (2, 'Demo Stage', '', '[{"name":"Watch","links":[{"image":"","title":"Stage tour","gb_url":"gb://guide/1/video?template=https://video.events-app.example/tour.mp4","label":"2 min"}]}]'),
 (3, 'VIP Lounge', '', NULL),
 (4, 'Cafe', NULL, NULL);
CREATE TABLE poi_category (id INTEGER PRIMARY KEY, name TEXT);
INSERT INTO poi_category VALUES (1, 'Halls'), (2, 'VIP areas'), (3, 'Food');
CREATE TABLE GUIDE_POI_CATEGORY_LOOKUP (_id INTEGER PRIMARY KEY, POI_ID INTEGER, POI_CATEGORY_ID INTEGER);
INSERT INTO GUIDE_POI_CATEGORY_LOOKUP VALUES (1, 1, 1), (2, 2, 1), (3, 3, 2), (4, 4, 3);
CREATE TABLE event (id INTEGER PRIMARY KEY, name TEXT, image TEXT, links TEXT, attendees_only INTEGER);
INSERT INTO event VALUES
 (1, 'Opening Keynote', NULL, '[{"name":"Where","links":[{"image":"","title":"Main Hall","gb_url":"gb://guide/1/poi?id=1","label":"Hall A"},{"image":"","title":"VIP Lounge","gb_url":"gb://guide/1/poi?id=3","label":"After-party"}]},
  {"name":"Next","links":[{"image":"","title":"Workshop","gb_url":"gb://guide/1/event?id=2","start_time":"2027-05-04T11:00:00+02:00","end_time":"2027-05-04T12:30:00+02:00"}]}]', 0),
 (2, 'Workshop', NULL, '[{"name":"Where","links":[{"image":"","title":"Cafe","gb_url":"gb://guide/1/poi?id=4","label":"Room 2"}]}]', 1);
CREATE TABLE attendee (id INTEGER PRIMARY KEY, email TEXT);
INSERT INTO attendee VALUES (1, 'vip@mail.example'), (2, 'guest@mail.example');
CREATE TABLE gated_feature (content_type TEXT, content_id TEXT, allowed_attendee_ids TEXT);
INSERT INTO gated_feature VALUES ('custom_list', '2', '1');
