/*
 * Models a peptide as an unmodifiable list of amino acids. When any modification is present, it
 * also keeps a second list in which modification members stand in for residues, with N- and
 * C-terminal modifications possibly added at the ends. The builders parse a one-letter string,
 * parse a colon-separated modification overlay, apply a modification map, or validate a member
 * list. Each builder walks residues from the C-terminus to the N-terminus so last-occurrence-only
 * rules can be checked, then reverses the result. Mass, fragmentation and subsequence all read
 * getSequence(), which prefers the modified list.
 */
package org.jalberex.aebersoldlab.core.chem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jalberex.aebersoldlab.core.util.LangUtils;

public class PeptideSequence implements IParticle {
    /**
     * In every builder here this holds residues only: terminal modifications are dropped and each
     * modified residue appears as its target amino acid.
     */
    private List<AminoAcid> sequence;
    /**
     * Null when the peptide carries no modification, which is exactly what isModified() tests;
     * when set, it can be up to two entries longer than sequence because of terminal
     * modifications.
     */
    private List<IPeptideSequenceMember> modifiedSequence;

    public static PeptideSequence parseUnmodified(CharSequence peptideSequence) {
        return new PeptideSequence(parseSequence(peptideSequence), null);
    }

    /**
     * The overlay has length+2 colon-separated fields: field 0 is the N-terminal modification,
     * fields 1 to length give one per residue, and the last field is the C-terminal one. An empty
     * field means no modification. Each name is looked up by the residue's or terminus's fully
     * qualified name, so "PEP" with "::Ox::" puts Ox on E.
     */
    public static PeptideSequence parseModified(CharSequence unmodifiedPeptideSequence,
                                                String modificationOverlay,
                                                Map<String, ? extends Modification> modifications) throws InvalidModificationException {
        int length = unmodifiedPeptideSequence.length();
        // A positive limit keeps trailing empty strings, so "::::" on a three-residue peptide
        // still yields five fields.
        String[] modMembers = modificationOverlay.split(":", length + 2);
        if (length + 2 != modMembers.length) {
            throw new IllegalArgumentException("Invalid modificationOverlay length");
        }

        List<AminoAcid> unmodifiedSequence = new ArrayList<AminoAcid>(length);
        List<IPeptideSequenceMember> sequence = new ArrayList<IPeptideSequenceMember>(modMembers.length);
        // Holds the residues already passed while walking from the C-terminus, so a
        // last-occurrence-only modification on an earlier copy is rejected.
        Set<AminoAcid> encountered = new HashSet<AminoAcid>(20);

        String modification;
        String fqn;
        Modification mod;

        // handle C-terminus
        String cTermMod = modMembers[modMembers.length - 1].equals(":") ? null : modMembers[modMembers.length - 1];
        // The modified list is filled back to front, so the C-terminal entry goes in first and
        // ends up last after the reversal.
        if (!LangUtils.nullOrEmpty(cTermMod)) {
            fqn = PeptideTerminus.C.getFullyQualifiedName(cTermMod);
            mod = modifications.get(fqn);
            validateModification(mod, cTermMod, false, true, encountered);
            sequence.add(mod);
        }

        // handle amino acids
        for (int i = length - 1; i >= 0; i--) {
            char member = unmodifiedPeptideSequence.charAt(i);

            AminoAcid aa = AminoAcid.valueOf(member);
            if (aa == null) {
                throw new IllegalArgumentException("Invalid AminoAcid: " + member);
            }
            unmodifiedSequence.add(aa);

            // Field i+1 belongs to residue i because field 0 is the N-terminus.
            modification = modMembers[i + 1];
            if (!LangUtils.nullOrEmpty(modification)) {
                fqn = aa.getFullyQualifiedName(modification);
                mod = modifications.get(fqn);
                validateModification(mod, modification, false, false, encountered);
                sequence.add(mod);
            } else {
                sequence.add(aa);
            }
            // Added after validation, so a residue's own modification is checked before that
            // residue counts as seen.
            encountered.add(aa);
        }

        // handle N-terminus
        String nTermMod = modMembers[0];
        if (!LangUtils.nullOrEmpty(nTermMod)) {
            fqn = PeptideTerminus.N.getFullyQualifiedName(nTermMod);
            mod = modifications.get(fqn);
            validateModification(mod, nTermMod, true, false, encountered);
            sequence.add(mod);
        }

        Collections.reverse(unmodifiedSequence);
        Collections.reverse(sequence);

        return new PeptideSequence(unmodifiedSequence, sequence);
    }

    /**
     * Applies modifications keyed by terminus or amino acid rather than by name. A
     * last-occurrence-only residue modification lands only on the C-terminal-most copy: for
     * "PEPE", walking from the end modifies E at index 3, and E at index 1 is already encountered,
     * so it stays plain. The modified list is built even when the map is empty.
     */
    public static PeptideSequence modify(String unmodifiedPeptideSequence, Map<IModifiable, ? extends Modification> modifications) {
        List<AminoAcid> unmodifiedSequence = parseSequence(unmodifiedPeptideSequence);

        List<IPeptideSequenceMember> sequence = new ArrayList<IPeptideSequenceMember>(unmodifiedSequence.size() + 2);
        Set<AminoAcid> encountered = new HashSet<AminoAcid>(20);

        if (modifications.containsKey(PeptideTerminus.C)) {
            sequence.add(modifications.get(PeptideTerminus.C));
        }
        for (int i = unmodifiedSequence.size() - 1; i >= 0; i--) {
            AminoAcid aa = unmodifiedSequence.get(i);
            IPeptideSequenceMember target = aa;

            if (modifications.containsKey(aa)) {
                Modification mod = modifications.get(aa);
                if (!mod.isModifiesLastOccurrenceOnly() || !encountered.contains(aa)) {
                    target = mod;
                }
            }

            sequence.add(target);
            encountered.add(aa);
        }
        if (modifications.containsKey(PeptideTerminus.N)) {
            sequence.add(modifications.get(PeptideTerminus.N));
        }

        Collections.reverse(sequence);
        return new PeptideSequence(unmodifiedSequence, sequence);
    }

    private static List<AminoAcid> parseSequence(CharSequence peptideSequence) {
        int length = peptideSequence.length();
        List<AminoAcid> sequence = new ArrayList<AminoAcid>(length);

        for (int i = 0; i < length; i++) {
            char member = peptideSequence.charAt(i);

            AminoAcid aa = AminoAcid.valueOf(member);
            if (aa == null) {
                throw new IllegalArgumentException("Invalid AminoAcid: " + member);
            }

            sequence.add(aa);
        }

        return sequence;
    }

    /**
     * Each Boolean has three states: null skips that terminus check, true requires the
     * modification to target that terminus, and false forbids it. A null lookup result, a terminus
     * mismatch, or a last-occurrence-only residue modification whose amino acid is already
     * encountered raises InvalidModificationException. Otherwise such an amino acid is recorded.
     */
    private static void validateModification(Modification mod, String name, Boolean mustBeNTerm, Boolean mustBeCTerm, Set<AminoAcid> encountered) throws InvalidModificationException {
        if (mod == null) {
            throw new InvalidModificationException("Invalid Modification: " + name);
        }

        if (mustBeNTerm != null) {
            boolean isNTerm = PeptideTerminus.N == mod.getTarget();
            if (isNTerm && !mustBeNTerm) {
                throw new InvalidModificationException("N-terminal modification found at non-N-terminus: " + mod);
            }

            if (!isNTerm && mustBeNTerm) {
                throw new InvalidModificationException("Non-N-terminal modification found at N terminus: " + mod);
            }
        }

        if (mustBeCTerm != null) {
            boolean isCTerm = PeptideTerminus.C == mod.getTarget();
            if (isCTerm && !mustBeCTerm) {
                throw new InvalidModificationException("C-terminal modification found at non-C-terminus: " + mod);
            }

            if (!isCTerm && mustBeCTerm) {
                throw new InvalidModificationException("Non-C-terminal modification found at C terminus: " + mod);
            }
        }

        if (!mod.isTerminal() && mod.isModifiesLastOccurrenceOnly()) {
            AminoAcid aa = (AminoAcid) mod.getTarget();
            if (encountered.contains(aa)) {
                throw new InvalidModificationException("Modification may only modify the C-terminal amino acid: " + mod);
            }
            encountered.add(aa);
        }
    }

    /**
     * Position 0 gets a null N-terminal check and the last position a null C-terminal check, so
     * only they may hold terminal modifications; every inner position must hold neither. The
     * modified list is kept only if some member is a modification.
     */
    public PeptideSequence(List<? extends IPeptideSequenceMember> sequence) throws InvalidModificationException {
        List<AminoAcid> unmodifiedSequence = new ArrayList<AminoAcid>(sequence.size());
        Set<AminoAcid> encountered = new HashSet<AminoAcid>(sequence.size());
        boolean modified = false;

        for (int i = sequence.size() - 1; i >= 0; i--) {
            IPeptideSequenceMember member = sequence.get(i);

            Boolean isNTerm = i == 0 ? null : false;
            Boolean isCTerm = sequence.size() - 1 == i ? null : false;

            if (member.isModification()) {
                Modification mod = (Modification) member;
                validateModification(mod, mod.getName(), isNTerm, isCTerm, encountered);

                // Terminal modifications add no residue, so only residue modifications contribute
                // their target amino acid.
                if (!mod.isTerminal()) {
                    unmodifiedSequence.add((AminoAcid) mod.getTarget());
                }

                modified = true;
            } else {
                unmodifiedSequence.add((AminoAcid) member);
                encountered.add((AminoAcid) member);
            }
        }

        Collections.reverse(unmodifiedSequence);

        this.sequence = Collections.unmodifiableList(unmodifiedSequence);
        if (modified) {
            this.modifiedSequence = Collections.unmodifiableList(new ArrayList<IPeptideSequenceMember>(sequence));
        }
    }

    /**
     * Performs no validation. Both lists are copied into new unmodifiable lists, so later changes
     * to the caller's lists or subList views do not reach this instance.
     */
    public PeptideSequence(List<AminoAcid> sequence, List<IPeptideSequenceMember> modifiedSequence) {
        this.sequence = Collections.unmodifiableList(new ArrayList<AminoAcid>(sequence));
        if (modifiedSequence != null) {
            this.modifiedSequence = Collections.unmodifiableList(new ArrayList<IPeptideSequenceMember>(modifiedSequence));
        }
    }

    /**
     * Counts residues only and excludes terminal modifications.
     */
    public int size() {
        return getUnmodifiedSequence().size();
    }

    public boolean isModified() {
        if (this.modifiedSequence != null) {
            return true;
        }
        return false;
    }

    public boolean isNTerminusModified() {
        if (!isModified()) {
            return false;
        }

        IPeptideSequenceMember first = getSequence().get(0);
        if (first.isModification() && ((Modification) first).getTarget() instanceof PeptideTerminus && PeptideTerminus.N == (PeptideTerminus) ((Modification) first).getTarget()) {
            return true;
        }
        return false;
    }

    public boolean isCTerminusModified() {
        if (!isModified()) {
            return false;
        }

        List<? extends IPeptideSequenceMember> modSeq = getSequence();
        IPeptideSequenceMember last = modSeq.get(modSeq.size() - 1);
        if (last.isModification() && ((Modification) last).getTarget() instanceof PeptideTerminus && PeptideTerminus.C == (PeptideTerminus) ((Modification) last).getTarget()) {
            return true;
        }

        return false;
    }

    public List<AminoAcid> getUnmodifiedSequence() {
        return this.sequence;
    }

    public String getUnmodifiedSequenceString() {
        List<AminoAcid> aas = getUnmodifiedSequence();
        StringBuilder sb = new StringBuilder(aas.size());
        for (AminoAcid aa : aas) {
            sb.append(aa.getOneLetterCode());
        }
        return sb.toString();
    }

    public List<? extends IPeptideSequenceMember> getSequence() {
        return isModified() ? this.modifiedSequence : this.sequence;
    }

    /**
     * Writes the overlay format that parseModified reads. It starts with a ':' unless the first
     * member is an N-terminal modification, writes each modification's name, and puts a ':' after
     * every member except a C-terminal modification. For example, P, E with Ox, P gives "::Ox::",
     * and adding an N-terminal Ac gives "Ac::Ox::".
     */
    public String getModificationString() {
        StringBuilder sb = new StringBuilder();
        for (IPeptideSequenceMember m : getSequence()) {
            boolean isFirst = sb.length() == 0;
            boolean isMod = m.isModification();
            Modification mod = null;
            boolean isNTerm = false;
            boolean isCTerm = false;

            if (isMod) {
                mod = (Modification) m;
                isNTerm = PeptideTerminus.N == mod.getTarget();
                isCTerm = PeptideTerminus.C == mod.getTarget();
            }

            if (isFirst && !isNTerm) {
                sb.append(':');
            }
            if (isMod) {
                sb.append(mod.getName());
            }
            if (!isCTerm) {
                sb.append(':');
            }
        }

        return sb.toString();
    }

    /**
     * The member sum excludes the OH and H that end the chain, so they are added here.
     */
    public float getMonoisotopicMass() {
        return getResidueMonoisotopicMass() + CommonMolecules.OH.getMonoisotopicMass() + Element.H.getMonoisotopicMass();
    }

    /**
     * Adds one hydrogen mass per unit of charge.
     */
    public float getMonoisotopicMass(int chargeState) {
        return getMonoisotopicMass() + Element.H.getMonoisotopicMass() * chargeState;
    }

    /**
     * Iterates getSequence(), so when the peptide is modified, its modification members, terminal
     * ones included, contribute their own masses.
     */
    public float getResidueMonoisotopicMass() {
        List<? extends IPeptideSequenceMember> sequence = getSequence();
        float mass = 0;

        for (IPeptideSequenceMember member : sequence) {
            mass += member.getMonoisotopicMass();
        }

        return mass;
    }

    public float getAverageMass() {
        return getResidueAverageMass() + CommonMolecules.OH.getAverageMass() + Element.H.getAverageMass();
    }

    public float getAverageMass(int chargeState) {
        return getAverageMass() + Element.H.getAverageMass() * chargeState;
    }

    public float getResidueAverageMass() {
        List<? extends IPeptideSequenceMember> sequence = getSequence();
        float mass = 0;

        for (IPeptideSequenceMember member : sequence) {
            mass += member.getAverageMass();
        }

        return mass;
    }

    /**
     * Returns NaN for charge zero instead of dividing; otherwise the result is (M + charge times
     * H) divided by charge.
     */
    public float getMz(int chargeState) {
        if (chargeState == 0) {
            return Float.NaN;
        }
        return getMonoisotopicMass(chargeState) / chargeState;
    }

    /**
     * Makes one fragment per length from 1 to size()-1, each taken from the series' terminus. Its
     * mass is the residue sum plus the series delta plus one hydrogen per charge beyond the first.
     * For example, at charge 2, fragment 3 has three residues plus one extra H. A one-residue
     * peptide yields an empty list.
     */
    public List<PeptideFragment> fragment(PeptideFragmentIonType ionType) {
        int fragCount = size() - 1;
        List<PeptideFragment> frags = new ArrayList<PeptideFragment>(fragCount);

        for (int i = 1; i <= fragCount; i++) {
            PeptideSequence fragSeq = subsequence(ionType.getIonSeries().getTerminus(), i);

            int protons = ionType.getChargeState() - 1;

            float monoMass = fragSeq.getResidueMonoisotopicMass() + ionType.getIonSeries().getMonoisotopicMassDelta() + Element.H.getMonoisotopicMass() * protons;
            float avgMass = fragSeq.getResidueAverageMass() + ionType.getIonSeries().getAverageMassDelta() + Element.H.getAverageMass() * protons;
            frags.add(new PeptideFragment(this, ionType, i, monoMass, avgMass));
        }

        return frags;
    }

    /**
     * Takes the first or last length residues. The modified window widens by one to include a
     * terminal modification on the starting side: for an N-modified list of size 8 and length 3,
     * it takes [0,4). A modification on the far terminus is left out.
     */
    public PeptideSequence subsequence(PeptideTerminus startTerminus, int length) {
        boolean isNTerm = PeptideTerminus.N == startTerminus;

        int seqStart = isNTerm ? 0 : size() - length;
        int seqEnd = isNTerm ? length : size();

        List<AminoAcid> sequence = this.sequence.subList(seqStart, seqEnd);

        List<IPeptideSequenceMember> modifiedSequence = null;
        if (isModified()) {
            int modSize = this.modifiedSequence.size();
            // On the C side, starting one position earlier pulls in the trailing C-terminal
            // modification.
            int modStart = isNTerm ? 0 : isCTerminusModified() ? modSize - length - 1 : modSize - length;
            int modEnd = isNTerm ? (isNTerminusModified() ? length + 1 : length) : modSize;
            modifiedSequence = this.modifiedSequence.subList(modStart, modEnd);
        }

        return new PeptideSequence(sequence, modifiedSequence);
    }
}
