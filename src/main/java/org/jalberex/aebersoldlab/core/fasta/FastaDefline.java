/*
 * Holds one definition line of a FASTA entry: the raw text, the identifier before the first space,
 * the remainder as a comment, and optional backslash-prefixed terms parsed from that comment. The
 * setters are package-private and are filled in by FastaParser.parseDeflines. The term map is
 * created on the first added term, so every query method handles a missing map.
 */
package org.jalberex.aebersoldlab.core.fasta;

import java.util.HashMap;
import java.util.Map;

public class FastaDefline {
    
    // Common FASTA header terms
    public static final String ID = "ID";                 // Primary protein identifier
    /**
     * These keys are compared case-sensitively with the term names exactly as they appear after
     * the backslash in the comment.
     */
    public static final String ALT_ACCESSION = "ALT_AC";
    public static final String DESCRIPTION = "DE";
    public static final String ALT_DESCRIPTION = "ALT_DE";
    public static final String NCBI_TAXONOMY_ID = "NCBITAXID";
    public static final String LATIN_TAXONOMY = "TAX_LATIN";
    public static final String COMMON_TAXONOMY = "TAX_COM";
    public static final String MODIFIED_RESIDUE = "MODRES";
    public static final String VARIANT = "VARIANT";
    
    private String defline;
    private String id;
    private String comment;
    
    /**
     * Each term maps to one string per parenthesised token, so ALT_AC=(P00786)(Q22222) gives two
     * elements and a plain value gives one.
     */
    private Map<String, String[]> headerTerms;


    /**
     * @return the defline
     */
    public String getDefline() {
        return defline;
    }


    /**
     * @param defline
     *            the defline to set
     */
    void setDefline(String defline) {
        this.defline = defline;
    }


    /**
     * @return the id
     */
    public String getId() {
        return id;
    }


    /**
     * @param id
     *            the id to set
     */
    void setId(String id) {
        this.id = id;
    }


    /**
     * @return the comment
     */
    public String getComment() {
        return comment;
    }


    /**
     * @param comment
     *            the comment to set
     */
    void setComment(String comment) {
        this.comment = comment;
    }


    void addHeaderTerm(String term, String[] value) {
        if (headerTerms == null) {
            headerTerms = new HashMap<String, String[]>();
        }
        
        // A term that appears twice keeps only its last value.
        headerTerms.put(term, value);
    }


    public boolean hasHeaderTerms() {
        if (countHeaderTerms() > 0) {
            return true;
        }
        
        return false;
    }

    
    public int countHeaderTerms() {        
        return (headerTerms == null ? 0 : headerTerms.size());
    }
    
    public boolean hasHeaderTerm(String term) {
        return (headerTerms == null ? false : headerTerms.containsKey(term));
    }
    
    /**
     * Returns null when the term is absent; a term with an empty value gives an empty array
     * instead.
     */
    public String[] getHeaderTerm(String term) {
        return (headerTerms == null ? null : headerTerms.get(term));
    }


}
