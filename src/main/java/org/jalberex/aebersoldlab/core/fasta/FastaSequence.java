/*
 * Holds one FASTA entry: its definition lines in file order and its residues. Residue lines are
 * appended to a buffer as the parser reads them. The joined string is built on the first
 * getSequence call and cached until the next append or setSequence.
 */
package org.jalberex.aebersoldlab.core.fasta;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FastaSequence {

    private List<FastaDefline> deflines = new ArrayList<FastaDefline>();
    private StringBuilder sequenceBuffer;
    private String sequence;
    
    public boolean hasDeflines() {        
        if (countDeflines() > 0) {
            return true;
        }
        
        return false;
    }
    
    public int countDeflines() {
        return deflines.size();
    }
    
    /** Get the first defline for this sequence */
    public FastaDefline getDefline() {
        return (deflines.isEmpty() ? null : getDefline(0));
    }
    
    public FastaDefline getDefline(int idx) {
        if (idx < 0 || idx >= deflines.size()) {
            throw new IllegalArgumentException("Invalid index: " + idx);
        }
        
        return deflines.get(idx);
    }
    
    public List<FastaDefline> getDeflines() {
        return Collections.unmodifiableList(deflines);
    }

    void addDefline(FastaDefline defline) {
        deflines.add(defline);
    }


    /**
     * @return the sequence
     */
    public String getSequence() {
        // Returns null when no lines were appended and no sequence was set.
        if (sequence == null && sequenceBuffer != null) {
            sequence = sequenceBuffer.toString();
        }
        
        return sequence;
    }


    void addSequenceLine(String line) {
        if (sequenceBuffer == null) {
            // If a sequence was set earlier, the buffer starts from it, so new lines are appended
            // after it rather than replacing it.
            sequenceBuffer = (sequence == null ? new StringBuilder() : new StringBuilder(sequence));
        }

        sequenceBuffer.append(line);
        // Clears the cached string so the next getSequence rebuilds it with this line.
        sequence = null;
    }


    /**
     * @param sequence
     *            the sequence to set
     */
    void setSequence(String sequence) {
        this.sequence = sequence;
        // Dropping the buffer means the set value replaces any lines appended before.
        this.sequenceBuffer = null;
    }

}
