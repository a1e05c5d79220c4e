/*
 * Computes peptide masses from one-letter residue codes. Each residue's monoisotopic residue mass
 * is summed from a lookup table and one water mass is added for the termini. An optional charge
 * turns the result into a protonated mass-to-charge value.
 */
package org.jalberex.aebersoldlab.proteinDigestor.util;

import java.util.HashMap;
import java.util.Map;

public class MonoisotopicMassCalculator{

    private Map<String, Float> massMap = new HashMap<String, Float>();

    public MonoisotopicMassCalculator(){
	initMap();
    }


    public void initMap(){

	massMap.put ("G", new Float ("57.02146"));
	massMap.put("A", new Float("71.03711"));
	massMap.put ("A",  new Float("71.03711"));
	massMap.put ("S", new Float("87.03203"));
	massMap.put ("P", new Float("97.05276"));
	massMap.put ("V", new Float("99.06841"));
	massMap.put ("T", new Float("101.04768"));
	massMap.put ("C", new Float("103.00919"));
	massMap.put ("L", new Float("113.08406"));
	massMap.put ("I", new Float("113.08406"));
	massMap.put ("N", new Float("114.04293"));
	massMap.put ("D", new Float("115.02694"));
	massMap.put ("Q", new Float("128.05858"));
	massMap.put ("K", new Float("128.09496"));
	massMap.put ("E", new Float("129.04259"));
	massMap.put ("M", new Float("131.04049"));
	massMap.put ("H", new Float("137.05891"));
	massMap.put ("F", new Float("147.06841"));
	massMap.put ("R", new Float("156.10111"));
	massMap.put ("Y", new Float("163.06333"));
	massMap.put ("W", new Float("186.07931"));
	


    }


    /**
     * Lookup is by single, case-sensitive characters. An unknown character is reported on standard
     * error and adds nothing, and an empty sequence yields 18.01068. For example, "GA" gives
     * 57.02146 + 71.03711 + 18.01068 = 146.06925.
     */
    public Float calculate (String peptideSequence){
	float h = 1.0078f;
	float oh = 18.01068f;
	float tmp = 0f;
	for (int i=0; i<peptideSequence.length(); i++){
	    Float aaMass = massMap.get(String.valueOf (peptideSequence.charAt (i)));

	    if (aaMass != null){
		tmp+=aaMass;
	    }
	    else {
		System.err.println ("Could not find sequence: "+peptideSequence.charAt (i) );
	    }
	}
	tmp+=oh;
	return new Float (tmp);

    }



     /**
      * Adds one proton mass per charge and divides by the charge: "G" at charge 2 gives (75.03214
      * + 2 × 1.0078) / 2 ≈ 38.52387. A charge of 0 produces a float infinity rather than an
      * exception.
      */
     public Float calculate (String peptideSequence, float charge){
	 Float mass = calculate (peptideSequence);
	 if (mass != null){
	     float h = 1.0078f;
	     float tmp = (mass+charge*h)/charge;

	     mass = new Float (tmp);
	 }
	 return mass;

     }






}
