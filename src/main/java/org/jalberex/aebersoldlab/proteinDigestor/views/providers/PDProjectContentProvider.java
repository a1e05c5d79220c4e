/*
 * Gives a viewer a list of PDProject objects, labelled by name, and maps between projects, their
 * ids and their positions. The list starts empty and is filled by setList from PDProjectIO;
 * getProjectObjList returns the field itself.
 */
package org.jalberex.aebersoldlab.proteinDigestor.views.providers;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.jalberex.aebersoldlab.proteinDigestor.model.PDProject;
import org.jalberex.aebersoldlab.proteinDigestor.persistenceUtils.PDProjectIO;

public class PDProjectContentProvider extends LabelProvider implements IStructuredContentProvider {

    protected List<PDProject> objList = new ArrayList<PDProject>();

    /**
     * create a PD Project Content Provider
     */
    public PDProjectContentProvider() {

    }

    /**
     * Get list of all loaded projects
     * @return List<PDProject>
     */
    public List<PDProject> getProjectObjList() {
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
        String name = null;
        if (obj instanceof PDProject) {
            name = ((PDProject)obj).getName();
        }
        return name;
    }

    public PDProject getObj(Long pdProjectId){

        for (int i = 0; i < this.objList.size(); i++) {
            PDProject obj = this.objList.get(i);
            // Ids are compared as long values, so equal ids in different Long objects match; the
            // argument and each project id must be non-null.
            if (obj.getId().longValue() == pdProjectId.longValue()){
                return obj;
            }
        }
        return null;
    }

    /**
     * Load the available projects
     * @throws Exception if the projects cannot be read
     */
    public void setList() throws Exception{
        try{
            List<PDProject> list = PDProjectIO.getAvailablePDProjects();
            // A null result leaves the previous list in place.
            if (list != null) {
                this.objList = list;
            }
        } catch(Exception ex){
            // The error is printed and rethrown as a plain Exception with the same message, so
            // callers do not see the original exception type.
            System.err.println(ex.getMessage());
            throw new Exception(ex.getMessage());
        }
    }

    public int getIndexOfObjWithId(Long id){
        for (int i = 0; i < this.objList.size(); i++) {
            if (this.objList.get(i).getId().longValue() == id.longValue()){
                return i;
            }
        }
        return -1;

    }

    public int getIndexOfSelectedObj(PDProject proj) {
        if (proj == null){
            return -1;
        }
        // Matching goes through PDProject.equals; with duplicates, the first position is returned.
        if (this.objList.contains(proj)){
            return this.objList.indexOf(proj);
        }
        return -1;
    }

    public int[] getIndicesOfSelectedObjList(List<PDProject> selList){
        if (selList == null) {
            return null;
        }
        int[] sel = new int[selList.size()];
        // One slot is kept per input, and projects not found get -1: list [p, q] with selection
        // [q, r] gives [1, -1]. A null selection returns null.
        for (int i =0; i < selList.size(); i++){
            if (this.objList.contains(selList.get(i))){
                sel[i] = this.objList.indexOf(selList.get(i));
            } else {
                sel[i] = -1;
            }
        }
        return sel;
    }

    public List<PDProject> getSelectedObjects(int[] sel){
        List<PDProject> selectedList = new ArrayList<PDProject>();

        // Indices must be in range, so -1 entries from getIndicesOfSelectedObjList have to be
        // removed before calling this.
        for (int i = 0; i < sel.length; i++) {
            selectedList.add(objList.get(sel[i]));
        }

        return selectedList;
    }

    /**
     * Match an index int to a project
     * @param sel
     * @return PDProject
     */
    public PDProject getSelectedProject(int sel){
        if (sel <= -1 || sel >= this.objList.size()) {
            return null;
        }
        return this.objList.get(sel);
    }

}
