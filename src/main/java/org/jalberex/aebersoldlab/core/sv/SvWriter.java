package org.jalberex.aebersoldlab.core.sv;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

import org.apache.commons.io.IOUtils;

/**
 * Writes flat separated-value (sv) files.  This writer supports rows containing any number of
 * columns.  Values are joined with the format's delimiter and written as they are, without
 * quoting.
 */
public class SvWriter
{
    public static final SvFormat DEFAULT_FORMAT = SvFormat.CSV;


    public static void write(File file, List<String[]> rows)
        throws IOException
    {
        SvWriter writer = new SvWriter(file);

        try
        {
            writer.write(rows);
        }
        finally
        {
            writer.close();
        }
    }

    public static void write(File file, SvFormat format, List<String[]> rows)
        throws IOException
    {
        SvWriter writer = new SvWriter(file, format);

        try
        {
            writer.write(rows);
        }
        finally
        {
            writer.close();
        }
    }


    private PrintWriter writer;
    private final SvFormat format;

    /**
     * Constructor.
     *
     * @param file The file to which output will be written.
     */
    public SvWriter(File file)
        throws IOException
    {
        this(file, DEFAULT_FORMAT);
    }

    /**
     * Constructor.
     *
     * @param file   The file to which output will be written.
     * @param format The separated-value file format.
     */
    public SvWriter(File file, SvFormat format)
        throws IOException
    {
        if (file == null)
        {
            throw new IllegalArgumentException("'file' cannot be null");
        }

        this.format = format;
        this.writer = new PrintWriter(new FileWriter(file));
    }

    /**
     * Constructor.
     *
     * @param pw The PrintWriter to use for output.
     */
    public SvWriter(PrintWriter pw)
    {
        this(pw, DEFAULT_FORMAT);
    }

    /**
     * Constructor.
     *
     * @param pw     The PrintWriter to use for output.
     * @param format The separated-value file format.
     */
    public SvWriter(PrintWriter pw, SvFormat format)
    {
        this.format = format;
        this.writer = pw;
    }


    /**
     * Writes the given rows as separated values.
     *
     * @param rows The rows to write.
     */
    public void write(List<String[]> rows)
        throws IOException
    {
        for (String[] row : rows)
        {
            write(row);
        }
    }

    /**
     * Writes the given row and terminates with a newline.
     *
     * @param row The row to write.
     */
    public void write(String[] row)
        throws IOException
    {
        StringBuilder buf = new StringBuilder();

        for (int i = 0; i < row.length; ++i)
        {
            if (i > 0)
            {
                buf.append(this.format.getDelimiter());
            }

            buf.append(row[i]);
        }

        this.writer.println(buf.toString());

        if (this.writer.checkError())
        {
            throw new IOException("Error writing separated-value output");
        }
    }

    /**
     * Closes the underlying writer.
     */
    public void close()
    {
        IOUtils.closeQuietly(this.writer);
        this.writer = null;
    }
}
