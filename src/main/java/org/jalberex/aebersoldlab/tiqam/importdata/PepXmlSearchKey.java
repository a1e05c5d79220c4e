package org.jalberex.aebersoldlab.tiqam.importdata;

import org.jalberex.aebersoldlab.core.util.LangUtils;

/**
 * Represents the unique key of a pepXML search hit.
 */
class PepXmlSearchKey {
    
    // INSTANCE VARIABLES =======================================================
    
    private String sourceId;
    
    private Integer scan;
    
    // CONSTRUCTOR ==============================================================
    
    /** Creates a new PepXmlSearchKey instance. */
    PepXmlSearchKey() {
    }
    
    /**
     * Creates a new PepXmlSearchKey instance.
     * @param sourceId  the source id of the peptide/protein hit.
     * @param scan  the scan number of the mass spectrum containing the result.
     */
    PepXmlSearchKey(String sourceId, Integer scan) {
        this.sourceId = sourceId;
        this.scan = scan;
    }
    
    // GETTERS/SETTERS ==========================================================
    
    /** Gets the source id of the peptide/protein hit. */
    String getSourceId() {
        return sourceId;
    }
    
    /** Sets the source id of the peptide/protein hit. */
    void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }
    
    /** Gets the scan number of the mass spectrum containing the result. */
    Integer getScan() {
        return scan;
    }
    
    /** Sets the scan number of the mass spectrum containing the result. */
    void setScan(Integer scan) {
        this.scan = scan;
    }
    
    // INSTANCE METHODS =========================================================
    
    @Override
    public int hashCode() {
        int sourceIdHash = (sourceId == null) ? 0 : sourceId.hashCode();
        int scanHash = (scan == null) ? 0 : scan.hashCode();
        return LangUtils.hashCode(new int[] { sourceIdHash, scanHash });
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof PepXmlSearchKey)) {
            return false;
        }
        PepXmlSearchKey other = (PepXmlSearchKey) obj;
        return (LangUtils.nullOrEqual(sourceId, other.sourceId) &&
                LangUtils.nullOrEqual(scan, other.scan));
    }
}
