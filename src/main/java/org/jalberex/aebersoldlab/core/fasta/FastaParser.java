package org.jalberex.aebersoldlab.core.fasta;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;

public class FastaParser {

    public static final FastaParser INSTANCE = new FastaParser();

    private static final String SEQUENCE_DELIM = ">";
    private static final String DEFLINE_DELIM = "\u0001";
    private static final String HEADER_DELIM = "=";
    private static final String HEADER_PREFIX = "#";
    private static final String TERM_PREFIX = "\\";

    private static final Pattern strictPattern = Pattern.compile("^[ABCDEFGHIKLMNPQRSTUVWXYZ\\*-]*$");
    
    
    public static FastaFile parseFile(File file) throws FastaParserException {
        return parseFile(file, true);
    }

    public static FastaFile parseFile(File file, boolean strict) throws FastaParserException {
        Reader in = null;
        
        try {
            return parseReader(in = new FileReader(file), strict);
        } catch (IOException ex) {
            throw new FastaParserException("FASTA file does not exist: " + file, ex);
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    public static FastaFile parseStream(InputStream in) throws FastaParserException {
        return parseStream(in, true);
    }

    public static FastaFile parseStream(InputStream in, boolean strict) throws FastaParserException {
        return INSTANCE.parse(new BufferedReader(new InputStreamReader(in)), strict);
    }

    public static FastaFile parseReader(Reader reader) throws FastaParserException {
        return parseReader(reader, true);
    }

    public static FastaFile parseReader(Reader reader, boolean strict) throws FastaParserException {
        if (!BufferedReader.class.isAssignableFrom(reader.getClass())) {
            reader = new BufferedReader(reader);
        }

        return INSTANCE.parse((BufferedReader)reader, strict);
    }


    public FastaFile parse(BufferedReader reader, boolean strict) throws FastaParserException {
        FastaFile result = new FastaFile();
        FastaSequence seq = null;

        try {
            String line;
            boolean inHeader = true;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                
                // Check for header block
                if (inHeader) {
                    if (line.length() == 0) {
                        continue;
                    } else if (parseHeaderBlockLine(line, result)) {
                        continue;
                    } else {
                        inHeader = false;
                    }
                }

                // Process the current sequence line
                if (line.startsWith(SEQUENCE_DELIM)) {
                    // Is there a sequence waiting to be added?
                    if (seq != null) {
                        result.addSequence(seq);
                    }
                    
                    // Create a new sequence
                    line = line.substring(SEQUENCE_DELIM.length());
                    seq = new FastaSequence();
                    if (line.length() > 0) {
                        parseDeflines(line, seq);
                    }
                } else if (seq != null) {
                    if (strict) {
                        line = checkSequence(line);
                    }
                    
                    seq.addSequenceLine(line);
                }
            }
        } catch (IOException ex) {
            throw new FastaParserException("Error reading from FASTA file", ex);
        }

        // Is there a sequence waiting to be added?
        if (seq != null) {
            result.addSequence(seq);
        }

        return result;
    }

    private boolean parseHeaderBlockLine(String line, FastaFile result) {
        if (!line.startsWith(HEADER_PREFIX)) {
            return false;
        }

        if (line.length() > HEADER_PREFIX.length() &&
                line.substring(HEADER_PREFIX.length()).startsWith(TERM_PREFIX)) {
            int sepIdx = line.indexOf(HEADER_DELIM);
            if (sepIdx > 0) {
                String term = line.substring(HEADER_PREFIX.length() + HEADER_DELIM.length(), sepIdx);
                String value = line.substring(sepIdx + 1);
                result.addHeader(term, value);
            }
        }

        // If we got here, then this was definitely a header line
        return true;
    }


    private void parseDeflines(String deflines, FastaSequence seq) {
        for (String line : deflines.split(DEFLINE_DELIM)) {
            FastaDefline defline = new FastaDefline();
            defline.setDefline(line);
            
            int idx = line.indexOf(' ');

            // If no spaces, consume the whole string as the ID
            if (idx < 0) {
                idx = line.length();
            } else {
                String comment = line.substring(idx + 1);
                defline.setComment(comment);
                
                if (comment.startsWith(TERM_PREFIX)) {
                    parseSequenceHeaders(comment, defline);
                }
            }

            // Set the ID in the defline
            defline.setId(line.substring(0, idx));

            seq.addDefline(defline);
        }
    }


    private void parseSequenceHeaders(String headers, FastaDefline defline) {
        int idx = 0;

        while (idx >= 0) {
            // If there are multiple headers, this is the starting point
            idx += TERM_PREFIX.length();
            
            // Get the term to the right of "TERM_PREFIX", which should be delimited by "="
            int sepIdx = headers.indexOf(HEADER_DELIM, idx);
            
            if (sepIdx < 0) {
                // No more header values remaining
                return;
            }
            
            // Parse it
            String term = headers.substring(idx, sepIdx);
            
            // After that is the value
            int valueStartIdx = sepIdx + 1;
            int valueEndIdx;
            
            // Check for a double quote
            if (valueStartIdx < headers.length() && '"' == headers.charAt(valueStartIdx)) {
                valueStartIdx++;
                valueEndIdx = headers.indexOf('"', valueStartIdx);
                idx = headers.indexOf(TERM_PREFIX, valueEndIdx);
            } else {
                idx = headers.indexOf(TERM_PREFIX, valueStartIdx);
                valueEndIdx = (idx < 0 ? headers.length() : idx);
            }
            
            // Abort if the value doesn't appear properly quoted
            if (valueEndIdx < 0) {
                return;
            }
            
            // Get the value
            StringTokenizer valueTok = new StringTokenizer(headers.substring(valueStartIdx, valueEndIdx).trim(), "()");
            String[] values = new String[valueTok.countTokens()];
            for (int i = 0; i < values.length; i++) {
                values[i] = valueTok.nextToken();
            }
            
            defline.addHeaderTerm(term, values);
        }
    }


    private String checkSequence(String sequence) throws FastaParserException {
        sequence = sequence.toUpperCase();

        if (!strictPattern.matcher(sequence).matches()) {
            throw new FastaParserException("Invalid sequence: " + sequence);
        }

        return sequence;
    }


}
