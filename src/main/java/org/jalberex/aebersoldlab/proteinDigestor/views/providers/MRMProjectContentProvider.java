/*
 * Holds a list of strings for a list viewer and translates between strings and their positions.
 * The constructor leaves the list empty, and getStringObjList returns the field itself, so entries
 * added through it are what getElements and every lookup here see.
 */
package org.jalberex.aebersoldlab.proteinDigestor.views.providers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;

public class MRMProjectContentProvider extends LabelProvider implements IStructuredContentProvider {

    protected List<String> objList = new ArrayList<String>();

    /**
     * create an MRM Project Content Provider
     */
    public MRMProjectContentProvider() {

    }

    /**
     * Get list of all entries
     * @return List<String>
     */
    public List<String> getStringObjList() {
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
        // Elements that are not Strings get a null label.
        String name = null;
        if (obj instanceof String) {
            name = (String)obj;
        }
        return name;
    }

    /**
     * Returns the first entry, or null if there is none; the id is not used.
     */
    public String getObj(Long id){

        if (!this.objList.isEmpty()) {
            return this.objList.get(0);
        }
        return null;
    }

    public void setList(){

    }

    /**
     * Null and absent strings both give -1; with duplicates, indexOf returns the first position.
     */
    public int getIndexOfSelectedObj(String proj) {
        if (proj == null){
            return -1;
        }
        if (this.objList.contains(proj)){
            return this.objList.indexOf(proj);
        }
        return -1;
    }

    /**
     * Strings not in the list are dropped and the array shrinks to the matches: list [a, b, c]
     * with selection [c, x, a] gives [2, 0]. A null selection returns null.
     */
    public int[] getIndicesOfSelectedObjList(List<String> selList){
        if (selList == null) {
            return null;
        }
        int[] sel = new int[selList.size()];
        int count = 0;
        for (int i =0; i < selList.size(); i++){
            if (this.objList.contains(selList.get(i))){
                sel[count++] = this.objList.indexOf(selList.get(i));
            }
        }
        return Arrays.copyOf(sel, count);
    }

    /**
     * Each index must lie within the list, or get throws IndexOutOfBoundsException.
     */
    public List<String> getSelectedObjects(int[] sel){
        List<String> selectedList = new ArrayList<String>();

        for (int i = 0; i < sel.length; i++) {
            selectedList.add(objList.get(sel[i]));
        }

        return selectedList;
    }

    /**
     * Match an index int to an entry
     * @param sel
     * @return String
     */
    public String getSelectedString(int sel){
        if (sel <= -1 || sel >= this.objList.size()) {
            return null;
        }
        return this.objList.get(sel);
    }

}
