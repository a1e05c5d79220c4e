/*
 * Describes how one page type is written as a separated-values file: its columns, file format,
 * extension and whether a header line comes first.
 */
package org.jalberex.aebersoldlab.tiqam.report;

import org.jalberex.aebersoldlab.core.sv.SvFormat;
import org.jalberex.aebersoldlab.core.table.TableColumn;

public interface ReportFormat<T> {


   public boolean writeHeader();
   public TableColumn<T>[] getColums();
   public SvFormat getFileFormat();
   public String getFileExtension();
}
