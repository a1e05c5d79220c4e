-- proteinDigestor tables in catalog trans (from the Hibernate mappings; the program does not create them)
SET FOREIGN_KEY_CHECKS=0;
CREATE TABLE IF NOT EXISTS `modification` (
  `id` bigint(20) NOT NULL AUTO_INCREMENT,
  `name` varchar(255) NOT NULL,
  `targetType` varchar(255) DEFAULT NULL,
  `target` int(11) DEFAULT NULL,
  `monoisotopicMassDelta` double DEFAULT NULL,
  `averageMassDelta` double DEFAULT NULL,
  `modifiesLastOccurrenceOnly` bit(1) DEFAULT NULL,
  `deleted` bit(1) DEFAULT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;
CREATE TABLE IF NOT EXISTS `pd_project` (
  `id` bigint(20) NOT NULL AUTO_INCREMENT,
  `name` varchar(255) NOT NULL,
  `description` longtext DEFAULT NULL,
  PRIMARY KEY (`id`),
  UNIQUE KEY `name` (`name`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;
CREATE TABLE IF NOT EXISTS `peptide` (
  `id` bigint(20) NOT NULL AUTO_INCREMENT,
  `sequence` varchar(255) DEFAULT NULL,
  `protein_id` bigint(20) DEFAULT NULL,
  PRIMARY KEY (`id`),
  KEY `FKD773FD51A2438548` (`protein_id`),
  CONSTRAINT `FKD773FD51A2438548` FOREIGN KEY (`protein_id`) REFERENCES `protein` (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;
CREATE TABLE IF NOT EXISTS `protein` (
  `id` bigint(20) NOT NULL AUTO_INCREMENT,
  `name` varchar(255) DEFAULT NULL,
  `description` longtext DEFAULT NULL,
  `pd_project_id` bigint(20) DEFAULT NULL,
  `protein_sequence_id` bigint(20) DEFAULT NULL,
  PRIMARY KEY (`id`),
  UNIQUE KEY `protein_sequence_id` (`protein_sequence_id`),
  KEY `FKED94D783FA9DCCBF` (`pd_project_id`),
  KEY `FKED94D783290D786F` (`protein_sequence_id`),
  CONSTRAINT `FKED94D783290D786F` FOREIGN KEY (`protein_sequence_id`) REFERENCES `protein_sequence` (`id`),
  CONSTRAINT `FKED94D783FA9DCCBF` FOREIGN KEY (`pd_project_id`) REFERENCES `pd_project` (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;
CREATE TABLE IF NOT EXISTS `protein_sequence` (
  `id` bigint(20) NOT NULL AUTO_INCREMENT,
  `sequence` longtext DEFAULT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;
CREATE TABLE IF NOT EXISTS `transition_table_row` (
  `id` bigint(20) NOT NULL AUTO_INCREMENT,
  `modifiedPeptideSequence` varchar(255) DEFAULT NULL,
  `q1` double DEFAULT NULL,
  `z1` int(11) DEFAULT NULL,
  `q3` double DEFAULT NULL,
  `z3` int(11) DEFAULT NULL,
  `q3Label` varchar(255) DEFAULT NULL,
  `ionSeries` varchar(255) DEFAULT NULL,
  `ionNumber` int(11) DEFAULT NULL,
  `time_value` float DEFAULT NULL,
  `peptide_id` bigint(20) DEFAULT NULL,
  PRIMARY KEY (`id`),
  KEY `FK8C460F7F73130A88` (`peptide_id`),
  CONSTRAINT `FK8C460F7F73130A88` FOREIGN KEY (`peptide_id`) REFERENCES `peptide` (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;
SET FOREIGN_KEY_CHECKS=1;
