/*
 * Shows one annotation of a PeptideRow per table cell, looked up by the column title, so each
 * title has to match the key the row stores the annotation under.
 */
package org.jalberex.aebersoldlab.proteinDigestor.views.providers;

import org.eclipse.swt.SWT;
import org.jalberex.aebersoldlab.core.util.LangUtils;
import org.jalberex.aebersoldlab.rcp.widgets.table.AbstractTableWidgetColumn;
import org.jalberex.aebersoldlab.tiqam.annotation.IAnnotation;

/**
 * table column for a tiqam annotation property
 */
public class AnnotationColumn extends AbstractTableWidgetColumn<PeptideRow> {

    private final Class<?> annotationType;

    AnnotationColumn(final String name, final Class<?> type, final int width) {
        // Number and its subclasses, such as Integer or Double, are right-aligned; every other
        // type is left-aligned.
        super(name, Number.class.isAssignableFrom(type) ? SWT.RIGHT : SWT.LEFT, width,
                PeptideRow.class, 1);
        this.annotationType = type;
    }

    public Class<?> getAnnotationType() {
        return this.annotationType;
    }

    @Override
    public String getText(final PeptideRow element) {
        final IAnnotation<?> annotation = getValue(element);
        // A missing annotation, or one holding a null value, shows as an empty cell.
        if (annotation == null || annotation.getValue() == null) {
            return "";
        }
        return annotation.getValue().toString();
    }

    @Override
    public IAnnotation<?> getValue(final PeptideRow element) {

        return element.getAnnotation(getTitle());
    }

    @Override
    public int doCompare(final PeptideRow o1, final PeptideRow o2) {

        return LangUtils.compare(o1.getAnnotation(getTitle()), o2.getAnnotation(getTitle()));
    }
}
