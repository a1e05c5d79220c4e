/*
 * Serves the modifications loaded from ModificationManager to a list viewer, labelled by name, and
 * maps selected positions back to ModificationBean objects.
 */
package org.jalberex.aebersoldlab.proteinDigestor.views.providers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLStreamException;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.jalberex.aebersoldlab.tiqam.modifications.ModificationBean;
import org.jalberex.aebersoldlab.tiqam.modifications.ModificationManager;

public class ModificationContentProvider extends LabelProvider implements IStructuredContentProvider {

    private List<ModificationBean> objList = new ArrayList<ModificationBean>();

    /**
     * create a Modification Content Provider
     */
    public ModificationContentProvider() {
        this.refresh();
    }

    /**
     * On IOException or XMLStreamException a message is printed and objList keeps its previous
     * contents, which is the empty list when this runs from the constructor.
     */
    public void refresh(){
        try{
			this.objList = ModificationManager.getModifications();
        } catch(IOException ex){
            System.err.println("can't find modifications.xml file");
        } catch(XMLStreamException ex){
            System.err.println("XML parsing error: modifications.xml file.");
        }
    }

    /**
     * Get list of all modifications
     * @return List<ModificationBean>
     */
    public List<ModificationBean> getObjList() {
        return this.objList;
    }

    @Override
    public Object[] getElements(Object inputElement) {
        return objList.toArray();
    }

    @Override
    public void dispose() {
    }

    @Override
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
    }

    public String getText(Object obj) {
        // Casts without checking; null gets an empty label.
        return obj == null ? "" : ((ModificationBean)obj).getName();
    }

    /**
     * Indices refer to objList as it is now, so a refresh between showing and reading a selection
     * can change which beans they pick; each index must be in range.
     */
    public List<ModificationBean> getSelectedModifications(int[] sel){
        List<ModificationBean> iList = new ArrayList<ModificationBean>();

        for (int i = 0; i < sel.length; i++) {
            iList.add(this.objList.get(sel[i]));
        }

        return iList;
    }

}
