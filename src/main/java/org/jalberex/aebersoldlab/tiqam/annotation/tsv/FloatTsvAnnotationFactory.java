/*
 * Reads tsv annotation files whose value column holds floats, and filters them over the range of
 * values found.
 */
package org.jalberex.aebersoldlab.tiqam.annotation.tsv;

import java.util.List;

import org.jalberex.aebersoldlab.tiqam.annotation.FloatAnnotation;
import org.jalberex.aebersoldlab.tiqam.annotation.FloatAnnotationFilterFactory;
import org.jalberex.aebersoldlab.tiqam.annotation.IAnnotationFilterFactory;

public class FloatTsvAnnotationFactory extends AbstractTsvAnnotationFactory<Float, FloatAnnotation> {
    public FloatTsvAnnotationFactory() {
        super("float", Float.class, 10, FloatAnnotation.class);
    }

    @Override
    protected Float convert(String value) {
        // Non-numeric text makes Float.valueOf throw NumberFormatException, which is how the value
        // column rejects such cells during validation.
        return Float.valueOf(value);
    }

    @Override
    protected FloatAnnotation createAnnotation(String name) {
        return new FloatAnnotation(name);
    }

    public IAnnotationFilterFactory<Float> createFilterFactory(List<FloatAnnotation> annotations) {
        // The bounds start inverted so that the first non-null value sets both; with the values
        // 1.5 and -2 the range is -2 to 1.5.
        float minValue = Float.MAX_VALUE;
        float maxValue = -Float.MAX_VALUE;

        float value;
        for(FloatAnnotation annotation : annotations) {
            if(annotation.getValue() == null)
                continue;

            value = annotation.getValue();

            if(value < minValue)
                minValue = value;

            if(value > maxValue)
                maxValue = value;
        }

        return new FloatAnnotationFilterFactory(minValue, maxValue);
    }
}
