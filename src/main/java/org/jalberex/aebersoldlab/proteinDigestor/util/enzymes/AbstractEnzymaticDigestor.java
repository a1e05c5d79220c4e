/*
 * Holds the filter settings shared by enzyme digestors (a mass window, a minimum peptide length,
 * and include and exclude peptide pattern lists) and gives subclasses checks for the mass and
 * length limits. Subclasses do the cleaving and call isWithinMassRange and isMinimumLength on each
 * fragment. They read the pattern lists through the getters and apply those lists themselves. The
 * settings are plain mutable fields, so they should be set before digesting.
 */
package org.jalberex.aebersoldlab.proteinDigestor.util.enzymes;

import java.util.ArrayList;
import java.util.List;

import org.jalberex.aebersoldlab.proteinDigestor.model.convenience.DigestionEnzyme;
import org.jalberex.aebersoldlab.proteinDigestor.util.MonoisotopicMassCalculator;

public abstract class AbstractEnzymaticDigestor implements IEnzymaticDigestor {
   private final DigestionEnzyme enzyme;
   private Integer minimumPeptideLength;
   private Float minimumMass;
   private Float maximumMass;
   /**
    * Both lists start empty, which TrypsinDigestor treats as no filter. The setters store the
    * given list object without copying it, and the getters return that same object.
    */
   private List<PeptidePattern> includePatterns = new ArrayList<PeptidePattern>();
   private List<PeptidePattern> excludePatterns = new ArrayList<PeptidePattern>();
   /**
    * Supplies the mass used by isWithinMassRange.
    */
   private final MonoisotopicMassCalculator massCalculator = new MonoisotopicMassCalculator();


   /**
    * Until the setters change them, fragments pass only if they have at least 5 residues and a
    * mass from 500 to 5000 inclusive.
    */
   protected AbstractEnzymaticDigestor(DigestionEnzyme enzyme) { // default values
      this.enzyme = enzyme;
      this.minimumMass = 500f;
      this.maximumMass = 5000f;
      this.minimumPeptideLength = 5;
   }

   public DigestionEnzyme getEnzyme() {
      return enzyme;
   }

   public Integer getMinimumPeptideLength() {
      return minimumPeptideLength;
   }

   public void setMinimumPeptideLength(Integer minimumPeptideLength) {
      this.minimumPeptideLength = minimumPeptideLength;
   }

   public List<PeptidePattern> getExcludePatterns() {
      return excludePatterns;
   }

   public void setExcludePatterns(String excludePatterns) {
      setExcludePatterns(toPatternList(excludePatterns));
   }

   public void setExcludePatterns(List<PeptidePattern> excludePatterns) {
      this.excludePatterns = excludePatterns;
   }

   public List<PeptidePattern> getIncludePatterns() {
      return includePatterns;
   }

   public void setIncludePatterns(List<PeptidePattern> includePatterns) {
      this.includePatterns = includePatterns;
   }

   public void setIncludePatterns(String includePatterns) {
      setIncludePatterns(toPatternList(includePatterns));
   }

   /**
    * Splits on runs of whitespace, so "K.AE. R" yields two patterns. If any token is invalid,
    * PeptidePattern.parse throws IllegalArgumentException, the exception escapes, and the existing
    * list stays unchanged.
    */
   private List<PeptidePattern> toPatternList(String patternString) {
      String[] pats = patternString.split("\\s+");
      List<PeptidePattern> patterns = new ArrayList<PeptidePattern>(pats.length);
      for (String p : pats) {
         patterns.add(PeptidePattern.parse(p));
      }
      return patterns;
   }

   public Float getMaximumMass() {
      return maximumMass;
   }

   public void setMaximumMass(Float maximumMass) {
      this.maximumMass = maximumMass;
   }

   public Float getMinimumMass() {
      return minimumMass;
   }

   public void setMinimumMass(Float minimumMass) {
      this.minimumMass = minimumMass;
   }

   /**
    * Both bounds are inclusive: with the defaults, a fragment of mass exactly 500 or exactly 5000
    * passes.
    */
   protected boolean isWithinMassRange(String sequence) {
      float mass = massCalculator.calculate(sequence);
      if (mass >= this.minimumMass && mass <= this.maximumMass) {
         return true;
      }
      return false;
   }

   /**
    * A length equal to the minimum passes. With the default of 5, "GASPD" is kept and "GASP" is
    * dropped.
    */
   protected boolean isMinimumLength(String sequence) {
      if (sequence.length() < this.minimumPeptideLength) {
         return false;
      }
      return true;
   }
}
