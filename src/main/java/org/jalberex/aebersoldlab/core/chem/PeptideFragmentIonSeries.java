/*
 * Defines six fragment ion series. Each is tied to the terminus its fragments keep and to a fixed
 * mass offset that is added to a fragment's residue masses. The enum constructor sums each offset
 * once from the particles added and removed. The label methods write the series letter, an
 * optional ion number, and one sign character per unit of charge.
 */
package org.jalberex.aebersoldlab.core.chem;

public enum PeptideFragmentIonSeries {
    a(PeptideTerminus.N, new IParticle[]{
            Element.H
    }, new IParticle[]{
            CommonMolecules.CO
    }),

    b(PeptideTerminus.N, new IParticle[]{
            Element.H
    }, null),
    c(PeptideTerminus.N, new IParticle[]{
            CommonMolecules.NH2,
            Element.H,
            Element.H
    }, null),

    x(PeptideTerminus.C, new IParticle[]{
            CommonMolecules.CO,
            CommonMolecules.OH
    }, null),
    y(PeptideTerminus.C, new IParticle[]{
            CommonMolecules.OH,
            Element.H,
            Element.H
    }, null),
    z(PeptideTerminus.C, new IParticle[]{
            Element.O
    }, new IParticle[]{
            Element.N
    });

    private PeptideTerminus terminus;
    /**
     * Both deltas start at zero because instance initializers run before the constructor body,
     * which adds into them.
     */
    private float monoisotopicMassDelta = 0;
    private float averageMassDelta = 0;

    /**
     * A null array means nothing is added or removed. For example, series a adds H and removes CO,
     * so its delta is mass(H) minus mass(CO), for both the monoisotopic and the average mass.
     */
    PeptideFragmentIonSeries(PeptideTerminus terminus, IParticle[] residueAdditions, IParticle[] residueSubtractions) {
        this.terminus = terminus;
        if (residueAdditions != null) {
            for (IParticle addn : residueAdditions) {
                this.monoisotopicMassDelta += addn.getMonoisotopicMass();
                this.averageMassDelta += addn.getAverageMass();
            }
        }
        if (residueSubtractions != null) {
            for (IParticle subn : residueSubtractions) {
                this.monoisotopicMassDelta -= subn.getMonoisotopicMass();
                this.averageMassDelta -= subn.getAverageMass();
            }
        }
    }

    public PeptideTerminus getTerminus() {
        return this.terminus;
    }

    public float getMonoisotopicMassDelta() {
        return this.monoisotopicMassDelta;
    }

    public float getAverageMassDelta() {
        return this.averageMassDelta;
    }

    public String getIonTypeLabel(int chargeState) {
        StringBuilder sb = new StringBuilder();
        sb.append(toString());
        appendChargeChars(sb, chargeState);
        return sb.toString();
    }

    public String getIonLabel(int chargeState, int ionNumber) {
        StringBuilder sb = new StringBuilder();

        sb.append(toString());
        sb.append(ionNumber);
        appendChargeChars(sb, chargeState);

        return sb.toString();
    }

    /**
     * Charge 2 appends "++", charge -1 appends "-", and charge 0 appends nothing; for example,
     * getIonLabel(1, 3) on b gives "b3+".
     */
    private void appendChargeChars(StringBuilder sb, int chargeState) {
        char sign = chargeState >= 0 ? '+' : '-';
        for (int i = 0; i < Math.abs(chargeState); i++) {
            sb.append(sign);
        }
    }
}
