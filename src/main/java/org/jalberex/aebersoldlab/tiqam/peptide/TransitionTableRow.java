/*
 * Holds one transition's values for the transition table; TransitionDao fills it and
 * TransitionTableColumn reads it, showing null fields as empty text.
 */
package org.jalberex.aebersoldlab.tiqam.peptide;

public class TransitionTableRow {
    public Float getCollisionEnergy() {
        return collisionEnergy;
    }

    public void setCollisionEnergy(Float collisionEnergy) {
        this.collisionEnergy = collisionEnergy;
    }

    public Float getQ1() {
        return q1;
    }

    public void setQ1(Float q1) {
        this.q1 = q1;
    }

    public Float getQ3() {
        return q3;
    }

    public void setQ3(Float q3) {
        this.q3 = q3;
    }

    public String getQ3Label() {
        return q3Label;
    }

    public void setQ3Label(String label) {
        this.q3Label = label;
    }

    public Float getDwellTime() {
        return dwellTime;
    }

    public void setDwellTime(Float dwellTime) {
        this.dwellTime = dwellTime;
    }

    public Integer getZ1() {
        return this.z1;
    }

    public void setZ1(Integer z1) {
        this.z1 = z1;
    }

    /**
     * Feeds the "c/s" column and the view's best MRM score. It may be null, and such rows are
     * skipped when the best score is chosen.
     */
    public Float getMrmMaxIntensity() {
        return mrmMaxIntensity;
    }

    public void setMrmMaxIntensity(Float mrmMaxIntensity) {
        this.mrmMaxIntensity = mrmMaxIntensity;
    }

    private Float q1;
    private Float q3;
    private Integer z1;
    private Float dwellTime;
    private Float collisionEnergy;
    private Float mrmMaxIntensity;
    /**
     * The transient modifier keeps the fragment label out of Java serialization.
     */
    private transient String q3Label;
}
