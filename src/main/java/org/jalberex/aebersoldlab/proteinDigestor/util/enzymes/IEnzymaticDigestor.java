package org.jalberex.aebersoldlab.proteinDigestor.util.enzymes;

import java.util.List;

import org.jalberex.aebersoldlab.proteinDigestor.model.Protein;
import org.jalberex.aebersoldlab.proteinDigestor.model.convenience.DigestionEnzyme;

public interface IEnzymaticDigestor {


   /**
    * Applies an enzyme to a protein and returns a list of peptides whose
    * mass falls between the digestor's minimum and maximum mass.
    *
    * @param protein the protein to be cleaved.
    * @return the predicted peptide fragments.
    */
   List<String> digest(Protein protein);

   DigestionEnzyme getEnzyme();

   Integer getMinimumPeptideLength();

   void setMinimumPeptideLength(Integer minimumPeptideLength);

   Float getMinimumMass();

   void setMinimumMass(Float minimumMass);

   Float getMaximumMass();

   void setMaximumMass(Float maximumMass);

   List<PeptidePattern> getIncludePatterns();

   void setIncludePatterns(List<PeptidePattern> includePatterns);

   void setIncludePatterns(String includePatterns);

   List<PeptidePattern> getExcludePatterns();

   void setExcludePatterns(List<PeptidePattern> excludePatterns);

   void setExcludePatterns(String excludePatterns);


}
