package org.jalberex.aebersoldlab.core.sv;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import org.apache.commons.io.IOUtils;

/**
 * A configurable SV (separated value) parser.  It supports rows containing any number of columns.
 * This parser can be used in a streaming fashion by iterating over it.  In this case, you must
 * remember to call 'close()' to close the underlying BufferedReader instance unless all rows
 * are read.  If this parser is used to parse an entire table, the static 'parse()' methods take
 * care of closing the reader.
 */
public class SvParser
    implements Iterable<String[]>
{
    public static final SvFormat      DEFAULT_FORMAT = SvFormat.CSV;
    public static final char          DEFAULT_QUOTE_CHARACTER = '"';
    public static final int           DEFAULT_SKIP_LINES = 0;


    /**
     * Parses the given CSV file.
     *
     * @param file The file.
     * @return The rows of parsed data.
     * @throws SvParserException
     */
    public static List<String[]> parse(File file)
        throws SvParserException
    {
        return parse(file, DEFAULT_FORMAT);
    }

    /**
     * Parses the given separated-value file.  The underlying BufferedReader is closed when the
     * end of the file is reached.
     *
     * @param file   The file.
     * @param format The separated-value format.
     * @return The rows of parsed data.
     */
    public static List<String[]> parse(File file, SvFormat format)
        throws SvParserException
    {
        SvParser reader = new SvParser(file, format);
        List<String[]> elements = new ArrayList<String[]>();

        for (String[] t : reader)
        {
            elements.add(t);
        }

        return elements;
    }


    private BufferedReader reader;
    private final SvFormat format;
    private final char quoteChar = DEFAULT_QUOTE_CHARACTER;
    private final int skipLines = DEFAULT_SKIP_LINES;

    private boolean started = false;
    private boolean done = false;
    private String[] next;
    private SvParserException ex;


    /**
     * Constructor.
     *
     * @param file A file to be parsed.
     * @throws SvParserException
     */
    public SvParser(File file)
        throws SvParserException
    {
        this(file, DEFAULT_FORMAT);
    }

    /**
     * Constructor.
     *
     * @param file   A file to be parsed.
     * @param format The separated-value file format.
     * @throws SvParserException
     */
    public SvParser(File file, SvFormat format)
        throws SvParserException
    {
        if (file == null)
        {
            throw new IllegalArgumentException("'file' cannot be null");
        }
        if (!file.exists())
        {
            throw new IllegalArgumentException(new StringBuilder("File does not exist: ")
                .append(file).toString());
        }

        this.format = format;
        try
        {
            this.reader = new BufferedReader(new FileReader(file));
        }
        catch(IOException ex)
        {
            throw new SvParserException(new StringBuilder("Could not open file ")
                .append(file).toString(), ex);
        }
    }

    /**
     * Constructor.
     *
     * @param reader A BufferedReader from which input will be read.
     * @param format The separated-value format.
     */
    public SvParser(BufferedReader reader, SvFormat format)
    {
        this.format = format;
        this.reader = reader;
    }


    @Override
    public Iterator<String[]> iterator()
    {
        return new Iterator<String[]>()
               {
                   @Override
                   public boolean hasNext()
                   {
                       return SvParser.this.hasNext();
                   }

                   @Override
                   public String[] next()
                   {
                       try
                       {
                           return SvParser.this.next();
                       }
                       catch(SvParserException ex)
                       {
                           throw new RuntimeException(ex);
                       }
                   }

                   @Override
                   public void remove()
                   {
                       throw new UnsupportedOperationException();
                   }
               };
    }

    /**
     * Acts like 'Iterator.hasNext()'.
     *
     * @return Whether this SvParser contains more elements.
     */
    @SuppressWarnings({"SimplifiableIfStatement"})
    public boolean hasNext()
    {
        try
        {
            parseNext();
        }
        catch(SvParserException ex)
        {
            this.ex = ex;
            return true;
        }

        if (this.next != null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Acts like 'Iterator.next()'.
     *
     * @return The next element.
     * @throws SvParserException
     */
    public String[] next()
        throws SvParserException
    {
        if (this.ex != null)
        {
            SvParserException ex = this.ex;
            this.ex = null;
            throw ex;
        }

        parseNext();

        if (this.next == null)
        {
            throw new NoSuchElementException();
        }

        String[] elt = this.next;
        this.next = null;

        return elt;
    }


    private void parseNext()
        throws SvParserException
    {
        if (!done && this.next == null)
        {
            try
            {
                // Read the next line.
                String line = readNextLine();

                // Parse the line into element.
                this.next = parseLine(line);

                return;
            }
            catch(IOException ex)
            {
                close();
                throw new SvParserException(ex);
            }
        }
    }

    private String[] parseLine(String line)
        throws IOException
    {
        // Check for end-of-file.
        if (line == null)
        {
            return null;
        }

        // Parse the line.
        List<String>  tokens = new ArrayList<String>();
        char          delimiter = this.format.getDelimiter();
        StringBuilder buf = new StringBuilder();
        boolean       inQuotes = false;

        while(true)
        {
            for (int i = 0; i < line.length(); ++i)
            {
                char c = line.charAt(i);

                if (this.quoteChar == c)
                {
                    if (inQuotes && line.length() > i + 1 && this.quoteChar == line.charAt(i + 1))
                    {
                        buf.append(line.charAt(i + 1));
                        ++i;
                    }
                    else
                    {
                        inQuotes = !inQuotes;

                        // A quote that is not next to a delimiter is also kept as text.
                        if (i > 2 && delimiter != line.charAt(i - 1) && line.length() > i + 1  && delimiter != line.charAt(i + 1))
                        {
                            buf.append(c);
                        }
                    }
                }
                else if (delimiter == c && !inQuotes)
                {
                    tokens.add(buf.toString());
                    buf = new StringBuilder();
                }
                else
                {
                    buf.append(c);
                }
            }

            // A quoted value spanning lines continues on the next line.
            if (inQuotes)
            {
                buf.append("\n");
                line = readNextLine();

                if (line == null)
                {
                    break;
                }
            }
            else
            {
                break;
            }
        }

        // Add the final element.
        tokens.add(buf.toString());

        return tokens.toArray(new String[tokens.size()]);
    }

    private String readNextLine()
        throws IOException
    {
        if (!this.started)
        {
            for (int i = 0; i < this.skipLines; ++i)
            {
                this.reader.readLine();
            }

            this.started = true;
        }

        String nextLine = this.reader.readLine();

        if (nextLine == null)
        {
            close();
        }

        return nextLine;
    }

    /**
     * Closes the underlying BufferedReader instance.  This should be called in every situation
     * where this SvParser is not used to parse an entire table in an atomic fashion using the
     * static 'parse()' methods.
     */
    public void close()
    {
        IOUtils.closeQuietly(this.reader);
        this.reader = null;
        this.done = true;
    }
}
