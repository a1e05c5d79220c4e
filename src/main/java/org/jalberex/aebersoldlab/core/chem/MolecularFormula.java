/*
 * Parses a formula string such as "C2H5OH" into counts per element and computes its monoisotopic
 * and average mass. The constructor first checks the whole string against the repeated atom
 * pattern. It then finds each atom token, splits it into a symbol and a digit count, and adds the
 * count to the element's running total. The masses are summed lazily on first request and cached
 * in transient fields.
 */
package org.jalberex.aebersoldlab.core.chem;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jalberex.aebersoldlab.core.util.LangUtils;

/**
 * Provides encapsulation and calculation for chemical formulae.
 * 
 * There should be a util class that does this for you already and this class should just be a wrapper
 */
public class MolecularFormula implements IParticle
{
    /**
     * One capital letter, an optional lower-case letter and an optional count, for example "C",
     * "Cl" or "H12".
     */
    private static final String atomPattern = "([A-Z][a-z]?\\d*)";
    private static final Pattern matchPattern = Pattern.compile(atomPattern);
    /**
     * Requires at least one atom and nothing else, so an empty string, "2H" or "h2" is rejected.
     */
    private static final Pattern validatePattern = Pattern.compile("(" + atomPattern + ")+");

    private final String formula;
    private final Map<Element,Integer> elements = new HashMap<Element,Integer>();

    private transient Float monoisotopicMass;
    private transient Float averageMass;

    /**
     * See the patterns above
     * @param formula
     */
    public MolecularFormula(String formula)
    {
        this.formula = formula;
        // The field is assigned before validation, but a thrown exception means no object is ever
        // returned.
        if (! validatePattern.matcher(formula).matches() ) { throw new IllegalArgumentException("Invalid formula: " + formula); }

        /** each match will be something like C7 or H10000 **/
        Matcher matcher = matchPattern.matcher(formula);
        while (matcher.find()) {
            // For "C2H5OH" the tokens are C2, H5, O and H.
            parseAtom(matcher.group());
        }
    }

    private void parseAtom(String atom)
    {
        String sym = "";
        String num = "";
        for (char c : atom.toCharArray())
        {
            if (Character.isDigit(c))
            {
                num += c;
            }
            else
            {
                sym += c;
            }
        }
        // A symbol that fits the pattern but is not listed, such as "Na", makes Element.valueOf
        // throw IllegalArgumentException.
        Element atomicElement = Element.valueOf(sym);
        if ( atomicElement == null ) { throw new IllegalArgumentException("Invalid element: " + sym); }

        // A missing count means one atom, and repeated symbols are summed: H5 and H in "C2H5OH"
        // give 6 hydrogens.
        elements.merge(atomicElement, LangUtils.nullOrEmpty(num) ? 1 : Integer.valueOf(num), Integer::sum);
    }

    public String getFormula() { return formula; }

    public Collection<Element> getElements() { return elements.keySet(); }

    public int getElementCount(Element elt)
    {
        Integer c = elements.get(elt);
        // Zero for elements the formula does not contain.
        return c == null ? 0 : c;
    }

    public float getMonoisotopicMass() {
        // Elements are fixed after construction, so the cached sum stays valid.
        if ( monoisotopicMass == null ) {
            float mass = 0f;
            for (Map.Entry<Element,Integer> e : elements.entrySet())
            {
                // Example: "OH" gives 15.99491 × 1 + 1.00783 × 1 = 17.00274.
                mass += e.getKey().getMonoisotopicMass() * e.getValue();
            }
            monoisotopicMass = mass;
        }
        return monoisotopicMass;
    }

    public float getAverageMass() {
         if ( averageMass == null ) {
            float mass = 0f;
            for (Map.Entry<Element,Integer> e : elements.entrySet())
            {
                mass += e.getKey().getAverageMass() * e.getValue();
            }
            averageMass = mass;
         }
         return averageMass;
    }
}
