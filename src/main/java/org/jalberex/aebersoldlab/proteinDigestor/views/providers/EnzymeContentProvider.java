package org.jalberex.aebersoldlab.proteinDigestor.views.providers;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.jalberex.aebersoldlab.proteinDigestor.model.convenience.DigestionEnzyme;

public class EnzymeContentProvider extends LabelProvider implements IStructuredContentProvider {

    protected List<String> objList = new ArrayList<String>();

    /**
     * create an Enzyme Content Provider
     */
    public EnzymeContentProvider() {
        for (DigestionEnzyme enzyme: DigestionEnzyme.values()){
            this.objList.add(enzyme.toString());
        }

    }

    /**
     * Get list of all enzyme names
     * @return List<String>
     */
    public List<String> getObjList() {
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
        String text = null;
        if (obj instanceof String) {
            text = ((String)obj).toString();
        }
        return text;
    }

    /**
     * Get the index of an enzyme (string) in the objList
     * @param enzyme
     * @return index of that enzyme
     */
    public int getSelectedIndex(String enzyme){
        return this.objList.indexOf(enzyme);
    }

    /**
     * Match an index int to an enzyme
     * @param sel
     * @return
     */
    public DigestionEnzyme getSelectedEnzymeEnum(int sel){
        if (sel <= -1 || sel >= this.objList.size()) {
            return null;
        }
        return DigestionEnzyme.valueOf(this.objList.get(sel));
    }

    /**
     * Match an index int to an enzyme name (string)
     * @param sel
     * @return
     */
    public String getSelectedEnzyme(int sel){
        if (sel <= -1 || sel >= this.objList.size()) {
            return null;
        }
        return this.objList.get(sel);
    }

}
