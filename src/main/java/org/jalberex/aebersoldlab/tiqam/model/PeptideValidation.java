/*
 * Each constant carries a lower-case display label, which toString returns instead of the constant
 * name.
 */
package org.jalberex.aebersoldlab.tiqam.model;

public enum PeptideValidation {
    
    UNKNOWN("unknown"),
    
    NOT_VALID("not valid"),
    
    WEAK("weak"),
    
    MEDIUM("medium"),
    
    STRONG("strong");
    
    private String displayValue;
    
    private PeptideValidation(String displayValue) {
        this.displayValue = displayValue;
    }
    
    /**
     * So UI components that render this enum show, for example, "not valid" rather than NOT_VALID.
     */
    public String toString() {
        return displayValue;
    }

}
