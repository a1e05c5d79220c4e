-- Stand-in web-service-id database (DataSource mrmWSIDDS), loaded by org.lanvitro.standin.MSSQLStandInDriver.
CREATE TABLE MRMWSID (userName VARCHAR(255) PRIMARY KEY, securityQuestion VARCHAR(255), securityAnswer VARCHAR(255),
  lastDateUsed CHAR(8), WSID CHAR(32) UNIQUE);
-- the id the test servlets use (context-param aWSIDForTests)
INSERT INTO MRMWSID VALUES ('tests', 'What is this id for?', 'eIqQ8cYnsauRE8nUjm1hpcMduwDNk867SO4HTlJaz40=', '20260101', '0123456789abcdef0123456789abcdef');
