/*
 * Checked exception that SvParser and TableSvParser throw when a file cannot be opened, reading
 * fails, or a strict row has the wrong column count.
 */
package org.jalberex.aebersoldlab.core.sv;

public class SvParserException
    extends Exception
{
    private static final long serialVersionUID = 0L;

    public SvParserException()
    {
        super();
    }

    public SvParserException(String message)
    {
        super(message);
    }

    public SvParserException(Throwable cause)
    {
        super(cause);
    }

    public SvParserException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
