package org.jalberex.aebersoldlab.core.fasta;

/**
 * Exception thrown when a FASTA file cannot be parsed.
 */
public class FastaParserException extends Exception {

    private static final long serialVersionUID = 0L;


    public FastaParserException(String message) {
        super(message);
    }

    public FastaParserException(String message, Throwable cause) {
        super(message, cause);
    }

}
