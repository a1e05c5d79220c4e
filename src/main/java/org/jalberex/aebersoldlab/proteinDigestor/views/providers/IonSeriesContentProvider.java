/*
 * Lists every ProductIonType for a viewer and converts between constants and their positions.
 * Positions equal ordinals because getElements returns values() in declaration order; the viewer
 * input is not consulted.
 */
package org.jalberex.aebersoldlab.proteinDigestor.views.providers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.jalberex.aebersoldlab.proteinDigestor.model.convenience.ProductIonType;

/**
 * Content Provider to support ion series lists
 *
 */
public class IonSeriesContentProvider extends LabelProvider implements IStructuredContentProvider {

    /**
     * create an Ion Series Content Provider
     */
    public IonSeriesContentProvider() {

    }

    /**
     * Get list of all product ion types
     * @return List<ProductIonType>
     */
    public List<ProductIonType> getObjList() {
        return Arrays.asList(ProductIonType.values());
    }

    @Override
    public Object[] getElements(Object inputElement) {
        return ProductIonType.values();
    }

    @Override
    public void dispose() {
    }

    @Override
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
    }

    public String getText(Object obj) {
        // Casts without checking, so a non-ProductIonType argument throws ClassCastException; null
        // gets an empty label.
        return obj == null ? "" : ((ProductIonType)obj).toString();
    }

    public int getSelectedIndex(ProductIonType ionSeries){
        // Inverse of getSelectedIonSeriesEnum: getSelectedIonSeriesEnum(getSelectedIndex(x))
        // returns x.
        return ionSeries.ordinal();
    }

    public ProductIonType getSelectedIonSeriesEnum(int sel){
        if (sel >= 0 && sel < ProductIonType.values().length) {
            return ProductIonType.values()[sel];
        } else {
            return null;
        }
    }

    public List<ProductIonType> getSelectedIonSeries(int[] sel){
        List<ProductIonType> iList = new ArrayList<ProductIonType>();

        // Indices are not range-checked; a negative or too large one throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < sel.length; i++) {
            iList.add(ProductIonType.values()[sel[i]]);
        }

        return iList;
    }

}
