-- Stand-in spectral-library database "LanviTro" (DataSource mrmLanviTroDS), loaded by org.lanvitro.standin.MSSQLStandInDriver.
-- Schema inferred from the beans' SQL; a small made-up data set: yeast (organism 3, library NISTSc) and human (organism 2, NISTHs).
CREATE SCHEMA dbo;
CREATE TABLE dbo.biosequence (biosequence_id INT PRIMARY KEY, biosequence_name VARCHAR(255) NOT NULL);
CREATE TABLE dbo.default_atlas_build (atlas_build_id INT PRIMARY KEY, organism_id INT NOT NULL);
CREATE TABLE dbo.atlas_build (atlas_build_id INT PRIMARY KEY, atlas_build_name VARCHAR(255));
CREATE TABLE dbo.peptide (peptide_id INT PRIMARY KEY, peptide_sequence VARCHAR(255) NOT NULL);
CREATE TABLE dbo.peptide_instance (peptide_instance_id INT PRIMARY KEY, peptide_id INT REFERENCES dbo.peptide, atlas_build_id INT,
  best_probability REAL, n_observations INT, n_samples INT, n_genome_locations INT);
CREATE TABLE dbo.peptide_mapping (peptide_mapping_id INT PRIMARY KEY, peptide_instance_id INT REFERENCES dbo.peptide_instance,
  matched_biosequence_id INT REFERENCES dbo.biosequence);
CREATE TABLE dbo.modified_peptide_instance (modified_peptide_instance_id INT PRIMARY KEY, peptide_instance_id INT REFERENCES dbo.peptide_instance,
  modified_peptide_sequence VARCHAR(255), monoisotopic_parent_mz DOUBLE PRECISION, peptide_charge INT);
CREATE TABLE dbo.NIST_library (NIST_library_id INT PRIMARY KEY, NIST_library_name VARCHAR(255) NOT NULL);
CREATE TABLE dbo.NIST_spectrum_type (NIST_spectrum_type_id INT PRIMARY KEY, NIST_spectrum_type_name VARCHAR(50) NOT NULL);
CREATE TABLE dbo.NIST_library_spectrum (NIST_library_spectrum_id INT PRIMARY KEY, NIST_library_id INT REFERENCES dbo.NIST_library,
  NIST_spectrum_type_id INT REFERENCES dbo.NIST_spectrum_type, sequence VARCHAR(255), modified_sequence VARCHAR(255),
  mz_exact DOUBLE PRECISION, charge INT);
CREATE TABLE dbo.NIST_library_spectrum_peak (NIST_library_spectrum_peak_id INT PRIMARY KEY,
  NIST_library_spectrum_id INT REFERENCES dbo.NIST_library_spectrum, mz DOUBLE PRECISION, relative_intensity REAL,
  ion_label VARCHAR(50), charge INT);
CREATE TABLE dbo.NIST_library_spectrum_comment (NIST_library_spectrum_comment_id INT PRIMARY KEY,
  NIST_library_spectrum_id INT REFERENCES dbo.NIST_library_spectrum, parameter_key VARCHAR(255), parameter_value VARCHAR(1000));

INSERT INTO dbo.atlas_build VALUES (1, 'Yeast build 2008'), (2, 'Human build 2008');
INSERT INTO dbo.default_atlas_build VALUES (1, 3), (2, 2);
INSERT INTO dbo.biosequence VALUES (1, 'YBL016W'), (2, 'YBR121C'), (3, 'ENSP00000360305'), (4, 'ENSP00000265995');
INSERT INTO dbo.peptide VALUES (1, 'LIDFGLAR'), (2, 'DLKPSNLLLNSNCDLK'), (3, 'VAIGSPEYQK'), (4, 'TSLEEQFK'),
  (5, 'EGLNDIFEAQK'), (6, 'GLNVSLAQR'), (7, 'ALEQDLR'), (8, 'ENFNETSLQK');
-- id, peptide, build, best_probability, n_observations, n_samples, n_genome_locations
INSERT INTO dbo.peptide_instance VALUES (1, 1, 1, 1.0, 250, 20, 1), (2, 2, 1, 0.999, 120, 12, 1), (3, 3, 1, 0.998, 310, 25, 1),
  (4, 4, 1, 0.95, 40, 5, 1), (5, 5, 1, 0.9995, 150, 14, 1), (6, 6, 2, 0.997, 180, 9, 1), (7, 7, 2, 0.999, 60, 7, 2),
  (8, 8, 2, 0.996, 145, 6, 1);
INSERT INTO dbo.peptide_mapping VALUES (1, 1, 1), (2, 2, 1), (3, 3, 2), (4, 4, 2), (5, 5, 2), (6, 6, 3), (7, 7, 3), (8, 8, 4);
INSERT INTO dbo.modified_peptide_instance VALUES (1, 1, 'LIDFGLAR', 452.7687, 2), (2, 2, 'DLKPSNLLLNSNC[160]DLK', 943.0021, 2),
  (3, 3, 'VAIGSPEYQK', 546.2846, 2), (4, 3, 'VAIGSPEYQK', 364.5255, 3), (5, 4, 'TSLEEQFK', 498.2478, 2),
  (6, 5, 'EGLNDIFEAQK', 943.3100, 2), (7, 6, 'GLNVSLAQR', 471.7693, 2), (8, 7, 'ALEQDLR', 422.2347, 2),
  (9, 8, 'ENFNETSLQK', 605.2934, 2);
INSERT INTO dbo.NIST_library VALUES (1, 'NISTSc'), (2, 'NISTHs');
INSERT INTO dbo.NIST_spectrum_type VALUES (1, 'Consensus'), (2, 'Replicate');
-- id, library, type, sequence, modified_sequence, mz_exact, charge
INSERT INTO dbo.NIST_library_spectrum VALUES (1, 1, 1, 'LIDFGLAR', NULL, 452.7687, 2),
  (2, 1, 1, 'DLKPSNLLLNSNCDLK', 'DLKPSNLLLNSNC[160]DLK', 943.0021, 2), (3, 1, 1, 'VAIGSPEYQK', NULL, 546.2846, 2),
  (4, 1, 1, 'VAIGSPEYQK', NULL, 364.5255, 3), (5, 1, 1, 'TSLEEQFK', NULL, 498.2478, 2), (6, 1, 2, 'LIDFGLAR', NULL, 452.7690, 2),
  (7, 1, 1, 'EGLNDIFEAQK', NULL, 943.3100, 2), (8, 2, 1, 'GLNVSLAQR', NULL, 471.7693, 2), (9, 2, 1, 'ALEQDLR', NULL, 422.2347, 2),
  (10, 2, 1, 'ENFNETSLQK', NULL, 605.2934, 2);
-- id, spectrum, mz, relative_intensity, ion_label, charge
INSERT INTO dbo.NIST_library_spectrum_peak VALUES
  (101, 1, 660.3817, 1.0, 'y6', 1), (102, 1, 545.3548, 0.7, 'y5', 1), (103, 1, 227.1754, 0.3, 'b2', 1), (104, 1, 330.6945, 0.2, 'y6', 2),
  (201, 2, 1035.5023, 1.0, 'y9', 1), (202, 2, 501.2700, 0.8, 'y4', 1), (203, 2, 357.2133, 0.4, 'b3', 1), (204, 2, 518.2550, 0.5, 'y9', 2),
  (205, 2, 600.1000, 0.2, '', 1),
  (301, 3, 765.3880, 1.0, 'y6', 1), (302, 3, 666.3196, 0.6, 'y5', 1), (303, 3, 271.1765, 0.3, 'b3', 1),
  (401, 4, 765.3880, 1.0, 'y6', 1), (402, 4, 383.1976, 0.5, 'y6', 2),
  (501, 5, 665.3406, 1.0, 'y5', 1), (502, 5, 189.0870, 0.4, 'b2', 1),
  (601, 6, 660.3817, 1.0, 'y6', 1),
  (701, 7, 500.8000, 1.0, 'y4', 1), (702, 7, 749.4093, 0.6, 'y6', 1), (703, 7, 187.0713, 0.2, 'b2', 1),
  (801, 8, 730.4352, 1.0, 'y7', 1), (802, 8, 616.3923, 0.7, 'y6', 1), (803, 8, 171.1128, 0.2, 'b2', 1),
  (901, 9, 631.3464, 1.0, 'y5', 1), (902, 9, 502.3038, 0.5, 'y4', 1),
  (1001, 10, 919.4581, 1.0, 'y8', 1), (1002, 10, 790.4155, 0.6, 'y7', 1), (1003, 10, 244.0928, 0.3, 'b2', 1);
INSERT INTO dbo.NIST_library_spectrum_comment VALUES (1, 2, 'Fullname', 'K.DLKPSNLLLNSNC[160]DLK.Q/2'),
  (2, 7, 'Fullname', 'R.EGLNDIFEAQK.A/2');
