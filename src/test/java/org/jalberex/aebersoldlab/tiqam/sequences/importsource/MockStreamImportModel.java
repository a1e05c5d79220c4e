/*
 * Feeds a fixed list of strings to an import parser, one byte stream per string in the order
 * given, for use in tests.
 */
package org.jalberex.aebersoldlab.tiqam.sequences.importsource;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import org.jalberex.aebersoldlab.tiqam.sequence.importsource.IStreamImportModel;

public class MockStreamImportModel implements IStreamImportModel {
    private final List<String> strings;
    private Iterator<String> itr;

    public MockStreamImportModel(String... strings) {
        this.strings = Arrays.asList(strings);
    }

    public int countSources() {
        return strings.size();
    }

    /**
     * The iterator is created on the first call and never reset, so the strings can be read only
     * once.
     */
    public boolean hasNextStream() {
        if (itr == null) {
            itr = strings.iterator();
        }
        return itr.hasNext();
    }

    public InputStream nextStream() throws IOException {
        if (hasNextStream()) {
            // Encodes with the platform default charset.
            return new ByteArrayInputStream(itr.next().getBytes());
        }
        // Reached once every string has been returned.
        throw new NoSuchElementException();
    }
}
