/*
 * Holds a parsed FASTA file: numbered header blocks of key/value pairs and the list of sequences
 * in file order. The parser calls addHeader for each header line in order. A dbcomponent key moves
 * the current block, so the headers that follow land in that block. Lookups without a block index
 * search the blocks in order and return the first match. Keys are lowercased when stored and when
 * looked up, so header names are case-insensitive.
 */
package org.jalberex.aebersoldlab.core.fasta;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FastaFile {

    /**
     * Constants are lowercase because keys are stored lowercased.
     */
    public static final String DATABASE_NUMBER = "dbcomponent";
    public static final String DATABASE_NAME = "name";
    public static final String PRIMARY_IDENTIFIER_TYPE = "primaryidentifiertype";
    public static final String DECOY = "decoy";
    public static final String VERSION = "version";
    public static final String RELEASE_DATE = "releasedate";
    public static final String NUMBER_OF_ENTRIES = "numberofentries";
    public static final String SEQUENCE_TYPE = "sequence_type";

    private List<Map<String, String>> headerBlocks;
    /**
     * Starts at 0, so headers seen before any dbcomponent line go into the first block.
     */
    private int currentHeaderBlock = 0;
    private List<FastaSequence> sequences;

    void addHeader(String key, String value) {
        if (headerBlocks == null) {
            headerBlocks = new ArrayList<Map<String, String>>();
        }

        // Always set header values to lowercase
        key = key.toLowerCase();
        
        if (DATABASE_NUMBER.equalsIgnoreCase(key)) {
            // Dbcomponent=2 selects index 1. A non-numeric value throws NumberFormatException, and
            // 0 or below gives a negative index that getHeaderBlockInternal rejects. The
            // dbcomponent entry itself is stored in the block it selects.
            currentHeaderBlock = Integer.parseInt(value) - 1; // Subtract 1 for list index
        }
        
        // Creating pads the list with empty maps, so a first Dbcomponent=3 produces blocks 0, 1
        // and 2, with only the last filled.
        getHeaderBlockInternal(currentHeaderBlock, true).put(key, value);
    }


    public boolean hasHeaderBlocks() {
        if (countHeaderBlocks() > 0) {
            return true;
        }
        
        return false;
    }
    
    public int countHeaderBlocks() {
        return (headerBlocks == null ? 0 : headerBlocks.size());
    }

    public boolean hasHeader(String term) {
        for (int i = 0; i < countHeaderBlocks(); i++) {
            if (hasHeader(i, term)) {
                return true;
            }
        }
        
        return false;
    }

    public boolean hasHeader(int blockIdx, String term) {
        // An index past the existing blocks throws IllegalArgumentException rather than returning
        // false.
        return getHeaderBlockInternal(blockIdx, false).containsKey(term == null ? null : term.toLowerCase());
    }

    public String getHeader(String term) {
        for (int i = 0; i < countHeaderBlocks(); i++) {
            if (hasHeader(i, term)) {
                return getHeader(i, term);
            }
        }
        
        return null;
    }

    public String getHeader(int blockIdx, String term) {
        // A term present in no map yields null.
        return getHeaderBlockInternal(blockIdx, false).get(term.toLowerCase());
    }

    private Map<String, String> getHeaderBlockInternal(int idx, boolean create) {
        if (idx < 0) {
            throw new IllegalArgumentException("Invalid index: " + idx);
        }

        if (create) {
            if (headerBlocks == null) {
                headerBlocks = new ArrayList<Map<String, String>>(idx + 1);
            }

            // Add maps until we get to the desired index
            while (headerBlocks.size() <= idx) {
                headerBlocks.add(new HashMap<String, String>());
            }
        }

        // Reached with create false when the block does not exist, and also guards the create
        // path.
        if (headerBlocks == null || idx >= headerBlocks.size()) {
            throw new IllegalArgumentException("No such header block: " + idx);
        }

        return headerBlocks.get(idx);
    }


    // Sequence methods

    void addSequence(FastaSequence seq) {
        if (sequences == null) {
            sequences = new ArrayList<FastaSequence>();
        }
        
        sequences.add(seq);
    }

    public int countSequences() {
        return (sequences == null ? 0 : sequences.size());
    }
    
    public FastaSequence getSequence(int index) {
        // This covers both an empty file, where the list was never created, and an index out of
        // range.
        if (sequences == null || index < 0 || index >= sequences.size()) {
            throw new IllegalArgumentException("No such sequence: " + index);
        }
        
        return sequences.get(index);
    }

    public List<FastaSequence> getSequences() {
        List<FastaSequence> sequences;

        if (this.sequences == null) {
            sequences = Collections.emptyList();
        } else {
            // The unmodifiable view still reflects sequences added after it was returned.
            sequences = Collections.unmodifiableList(this.sequences);
        }

        return sequences;
    }
}
