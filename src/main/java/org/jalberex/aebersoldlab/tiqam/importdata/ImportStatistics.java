/*
 * Holds the counts gathered during an import. Protein and peptide names are kept in sets, so a
 * repeated name is counted once. The other figures are plain counters, and traces and MS2 entries
 * also count how many of them matched. start and stop record wall-clock times in milliseconds.
 */
package org.jalberex.aebersoldlab.tiqam.importdata;

import java.util.HashSet;
import java.util.Set;

class ImportStatistics {
    private Set<String> proteins = new HashSet<String>();
    private Set<String> peptides = new HashSet<String>();
    private int transitions = 0;
    private int traces = 0;
    private int traceMatches = 0;
    private int ms2s = 0;
    private int ms2Matches = 0;
    private int ms2Scores = 0;

    private long start = -1;
    private long stop = -1;

    private int unknown = 0;

    void addProtein(String name) {
        proteins.add(name);
    }

    int proteins() {
        return proteins.size();
    }

    void addUnknown() {
        unknown++;
    }

    int unknown() {
        return unknown;
    }

    void addPeptide(String name) {
        peptides.add(name);
    }

    int peptides() {
        return peptides.size();
    }

    void addTransition() {
        transitions++;
    }

    int transitions() {
        return transitions;
    }

    public void addTrace(boolean match) {
        traces++;
        if(match) {
            traceMatches++;
        }
    }

    int traces() {
        return traces;
    }

    public int traceMatches() {
        return traceMatches;
    }

    public void addMs2(boolean match) {
        ms2s++;
        if(match) {
            ms2Matches++;
        }
    }

    int ms2s() {
        return ms2s;
    }

    int ms2Matches() {
        return ms2Matches;
    }

    public void addMs2Score() {
        ms2Scores++;
    }

    int ms2Scores() {
        return ms2Scores;
    }

    void start() {
        start = System.currentTimeMillis();
    }

    void stop() {
        stop = System.currentTimeMillis();
    }

    /**
     * Both times begin at -1, so the result is 0 if neither call was made, and it is meaningful
     * only after start and then stop.
     */
    long elapsedMillis() {
        return stop - start;
    }
}
