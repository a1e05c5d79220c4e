package org.jalberex.aebersoldlab.core.sv;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

import org.jalberex.aebersoldlab.core.table.TableColumn;

public class TableSvWriter<T>
{
    public static <T> void write(File file, TableColumn<T>[] columns, List<T>objects,
                                 boolean writeHeader)
        throws IOException
    {
        TableSvWriter<T> writer = new TableSvWriter<T>(file, columns);

        try
        {
            if (writeHeader)
            {
                writer.writeHeader();
            }

            writer.write(objects);
        }
        finally
        {
            writer.close();
        }
    }

    public static <T> void write(File file, SvFormat format, TableColumn<T>[] columns,
                                 List<T>objects, boolean writeHeader)
        throws IOException
    {
        TableSvWriter<T> writer = new TableSvWriter<T>(file, format, columns);

        try
        {
            if (writeHeader)
            {
                writer.writeHeader();
            }

            writer.write(objects);
        }
        finally
        {
            writer.close();
        }
    }


    private SvWriter writer;
    private TableColumn<T>[] columns;


    /**
     * Constructor.
     *
     * @param file    The file to which output will be written.
     * @param columns The columns to write.
     */
    public TableSvWriter(File file, TableColumn<T>[] columns)
        throws IOException
    {
        this.writer = new SvWriter(file);
        this.columns = columns;
    }

    /**
     * Constructor.
     *
     * @param file    The file to which output will be written.
     * @param format  The separated-value file format.
     * @param columns The columns to write.
     */
    public TableSvWriter(File file, SvFormat format, TableColumn<T>[] columns)
        throws IOException
    {
        this.writer = new SvWriter(file, format);
        this.columns = columns;
    }

    /**
     * Constructor.
     *
     * @param pw      The PrintWriter to use for output.
     * @param columns The columns to write.
     */
    public TableSvWriter(PrintWriter pw, TableColumn<T>[] columns)
        throws IOException
    {
        this.writer = new SvWriter(pw);
        this.columns = columns;
    }

    /**
     * Constructor.
     *
     * @param pw      The PrintWriter to use for output.
     * @param format  The separated-value file format.
     * @param columns The columns to write.
     */
    public TableSvWriter(PrintWriter pw, SvFormat format, TableColumn<T>[] columns)
        throws IOException
    {
        this.writer = new SvWriter(pw, format);
        this.columns = columns;
    }


    /**
     * Writes the column titles as a header row.
     */
    public void writeHeader()
        throws IOException
    {
        String[] values = new String[this.columns.length];

        for (int i = 0; i < this.columns.length; ++i)
        {
            values[i] = this.columns[i].getTitle();
        }

        this.writer.write(values);
    }

    /**
     * Writes the given objects as separated values.
     *
     * @param rows The objects to write.
     */
    public void write(List<T> rows)
        throws IOException
    {
        for (T row : rows)
        {
            write(row);
        }
    }

    /**
     * Writes the object and terminates with a newline.
     *
     * @param row The object to write.
     */
    public void write(T row)
        throws IOException
    {
        String[] values = new String[this.columns.length];

        for (int i = 0; i < this.columns.length; ++i)
        {
            values[i] = this.columns[i].getText(row);
        }

        this.writer.write(values);
    }

    /**
     * Closes the writer.
     */
    public void close()
    {
        if (this.writer != null)
        {
            this.writer.close();
        }
    }
}
