package org.jalberex.aebersoldlab.core.sv;

import java.io.BufferedReader;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jalberex.aebersoldlab.core.table.TableColumn;

/**
 * A configurable SV (separated value) parser for tables of strict-typed objects.  This parser can
 * be used in a streaming fashion by iterating over it; in this case, you must remember to call
 * 'close()' to close the underlying BufferedReader unless all rows are read.  If this parser is
 * used to parse an entire table, the 'parse()' method reads to the end, which closes the reader.
 * <p/>
 * Each row is parsed into a new element by setting the values of the given columns in order,
 * until either the values or the columns run out.  If the 'strict' parameter is true, a row whose
 * number of values differs from the number of columns raises an error.
 *
 * @param <T> The type of element to parse.
 */
public class TableSvParser<T>
    implements Iterable<T>
{
    /**
     * Parses the given CSV file, instantiating elements of the given type.  The 'columns'
     * parameter designates which object fields should be populated.
     *
     * @param type    The class of element created.
     * @param columns The columns that will appear.
     * @param strict  If true then a row whose number of values differs from the number of
     *                columns designated in the 'columns' parameter raises an error.
     * @param file    A file to be parsed.
     * @return The rows of parsed elements.
     * @throws SvParserException
     */
    public static <T> List<T> parse(File file, Class<T> type, TableColumn<T>[] columns,
                                    boolean strict)
        throws SvParserException
    {
        TableSvParser<T> parser = new TableSvParser<T>(file, type, columns, strict);

        return parser.parse();
    }

    /**
     * Parses the given separated-value file, instantiating elements of the given type.  The
     * 'columns' parameter designates which object fields should be populated.
     *
     * @param type    The class of element created.
     * @param columns The columns that will appear.
     * @param strict  If true then a row whose number of values differs from the number of
     *                columns designated in the 'columns' parameter raises an error.
     * @param file    A file to be parsed.
     * @param format  The separated-value format.
     * @return The rows of parsed elements.
     * @throws SvParserException
     */
    public static <T> List<T> parse(File file, SvFormat format, Class<T> type,
                                    TableColumn<T>[] columns, boolean strict)
        throws SvParserException
    {
        TableSvParser<T> parser = new TableSvParser<T>(file, format, type, columns, strict);

        return parser.parse();
    }


    private SvParser parser;
    private final Class<T> type;
    private final TableColumn<T>[] columns;
    private final boolean strict;


    /**
     * Constructor.
     *
     * @param file    A file to be parsed.
     * @param type    The class of element created.
     * @param columns The columns that will appear.
     * @param strict  If true then a row whose number of values differs from the number of
     *                columns designated in the 'columns' parameter raises an error.
     * @throws SvParserException
     */
    public TableSvParser(File file, Class<T> type, TableColumn<T>[] columns, boolean strict)
        throws SvParserException
    {
        this.parser = new SvParser(file);
        this.type = type;
        this.columns = columns;
        this.strict = strict;
    }

    /**
     * Constructor.
     *
     * @param file    A file to be parsed.
     * @param type    The class of element created.
     * @param columns The columns that will appear.
     * @param strict  If true then a row whose number of values differs from the number of
     *                columns designated in the 'columns' parameter raises an error.
     * @param format  The separated-value file format.
     * @throws SvParserException
     */
    public TableSvParser(File file, SvFormat format, Class<T> type, TableColumn<T>[] columns,
                         boolean strict)
        throws SvParserException
    {
        this.parser = new SvParser(file, format);
        this.type = type;
        this.columns = columns;
        this.strict = strict;
    }

    /**
     * Constructor.
     *
     * @param reader  A BufferedReader from which input will be read.
     * @param format  The separated-value file format.
     * @param type    The class of element created.
     * @param columns The columns that will appear.
     * @param strict  If true then a row whose number of values differs from the number of
     *                columns designated in the 'columns' parameter raises an error.
     */
    public TableSvParser(BufferedReader reader, SvFormat format, Class<T> type,
                         TableColumn<T>[] columns, boolean strict)
    {
        this.parser = new SvParser(reader, format);
        this.type = type;
        this.columns = columns;
        this.strict = strict;
    }


    /**
     * Parses a list of elements from the input.  For very large files, consider using the
     * TableSvParser as an iterable instead of constructing the entire table.
     *
     * @return The parsed table.
     * @throws SvParserException
     */
    public List<T> parse()
        throws SvParserException
    {
        List<T> list = new ArrayList<T>();

        try
        {
            for (T t : this)
            {
                list.add(t);
            }

            return list;
        }
        catch(RuntimeException ex)
        {
            close();
            if (ex.getCause() instanceof SvParserException)
            {
                throw (SvParserException) ex.getCause();
            }
            throw ex;
        }
    }

    @Override
    public Iterator<T> iterator()
    {
        return new Iterator<T>()
               {
                   private final Iterator<String[]> itr;

                   {
                       this.itr = TableSvParser.this.parser.iterator();
                   }

                   @Override
                   public boolean hasNext()
                   {
                       return itr.hasNext();
                   }

                   @Override
                   public T next()
                   {
                       try
                       {
                           return TableSvParser.this.valuesToElement(itr.next());
                       }
                       catch(SvParserException ex)
                       {
                           throw new RuntimeException(ex);
                       }
                   }

                   @Override
                   public void remove()
                   {
                       this.itr.remove();
                   }
               };
    }

    /**
     * Acts like 'Iterator.hasNext()'.
     *
     * @return Whether this TableSvParser contains more elements.
     */
    @SuppressWarnings({"SimplifiableIfStatement"})
    public boolean hasNext()
    {
        return this.parser.hasNext();
    }

    /**
     * Acts like 'Iterator.next()'.
     *
     * @return The next element.
     * @throws SvParserException
     */
    public T next()
        throws SvParserException
    {
        return valuesToElement(this.parser.next());
    }

    /**
     * Closes the underlying SvParser instance.  This should be called in every situation
     * where this TableSvParser is not used to parse an entire table in an atomic fashion using the
     * 'parse()' methods.
     */
    public void close()
    {
        if (this.parser != null)
        {
            this.parser.close();
        }
    }


    protected T valuesToElement(String[] values)
        throws SvParserException
    {
        if (this.strict && values.length != this.columns.length)
        {
            throw new SvParserException("Row does not have required number of columns");
        }

        T element = createElement();
        int size = Math.min(this.columns.length, values.length);

        for (int i = 0; i < size; ++i)
        {
            this.columns[i].setText(values[i], element);
        }

        return element;
    }

    protected T createElement()
    {
        try
        {
            return this.type.newInstance();
        }
        catch(Exception ex)
        {
            throw new RuntimeException(ex);
        }
    }
}
