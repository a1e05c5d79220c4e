/*
 * Reads tsv annotation files whose value column holds booleans.
 */
package org.jalberex.aebersoldlab.tiqam.annotation.tsv;

import java.util.List;

import org.jalberex.aebersoldlab.tiqam.annotation.BooleanAnnotation;
import org.jalberex.aebersoldlab.tiqam.annotation.BooleanAnnotationFilterFactory;
import org.jalberex.aebersoldlab.tiqam.annotation.IAnnotationFilterFactory;

public class BooleanTsvAnnotationFactory extends AbstractTsvAnnotationFactory<Boolean, BooleanAnnotation> {
    public BooleanTsvAnnotationFactory() {
        super("boolean", Boolean.class, 5, BooleanAnnotation.class);
    }

    @Override
    protected Boolean convert(String value) {
        // Boolean.valueOf gives true only for "true" in any letter case and false for anything
        // else, including null, so convert never throws and every cell validates; "yes" becomes
        // false.
        return Boolean.valueOf(value);
    }

    @Override
    protected BooleanAnnotation createAnnotation(String name) {
        return new BooleanAnnotation(name);
    }

    /**
     * The same shared filter factory is returned whatever the annotations hold.
     */
    public IAnnotationFilterFactory<Boolean> createFilterFactory(List<BooleanAnnotation> annotations) {
        return BooleanAnnotationFilterFactory.INSTANCE;
    }
}
