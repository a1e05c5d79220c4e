/*
 * Defines the CSV and TSV formats. Each one pairs the label that toString returns with the
 * delimiter that SvParser and SvWriter split on or join with.
 */
package org.jalberex.aebersoldlab.core.sv;

/**
 * Enumeration of supported separated-value formats.
 */
public enum SvFormat
{
    /**
     * Comma-separated (csv) format.
     */
    CSV("comma-delimited (.csv)", ','),
    /**
     * Tab-separated (tsv) format.
     */
    TSV("tab-delimited (.tsv)", '\t');

    private final String  displayValue;
    private final char    delimiter;


    private SvFormat(String displayValue, char delimiter)
    {
        this.displayValue = displayValue;
        this.delimiter = delimiter;
    }


    public char getDelimiter()
    {
        return this.delimiter;
    }

    public String getExtension()
    {
        // Derived from the constant name, so CSV gives ".csv" and TSV gives ".tsv".
        return new StringBuilder(".").append(name().toLowerCase()).toString();
    }

    @Override
    public String toString()
    {
        return this.displayValue;
    }
}
