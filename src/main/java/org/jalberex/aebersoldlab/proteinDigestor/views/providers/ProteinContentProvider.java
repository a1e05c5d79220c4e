/*
 * Supplies a JFace structured viewer with a list of proteins and labels each one by its name. The
 * list can come from a project id through PDProjectIO, from an explicit list, or from protein
 * names through ProteinIO. Loading by names uses the stored project id, so setPDProjectId or a
 * non-empty setProteinList should run first; otherwise a null id is passed. The helpers translate
 * between row indices, proteins and protein names.
 */
package org.jalberex.aebersoldlab.proteinDigestor.views.providers;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.jalberex.aebersoldlab.proteinDigestor.model.Protein;
import org.jalberex.aebersoldlab.proteinDigestor.persistenceUtils.PDProjectIO;
import org.jalberex.aebersoldlab.proteinDigestor.persistenceUtils.ProteinIO;

public class ProteinContentProvider extends LabelProvider implements IStructuredContentProvider {

    protected List<Protein> objList;
    protected Long projectId;
    
    public ProteinContentProvider(){
        this.objList = new ArrayList<Protein>();
        this.projectId = null;
    }

    /**
     * Reloads the project's proteins on every call, even when the id is unchanged.
     */
    public void setPDProjectId(Long id){
      this.projectId = id;
      this.objList = PDProjectIO.getProteins(this.projectId);
    }
    
    public Long getPDProjectId(){
        return this.projectId;
    }

    public Integer getNumElements(){
      return this.objList.size();
    }

    public Object[] getElements(Object inputElement) {
      return this.objList.toArray();
    }

    public void inputChanged(Viewer v, Object oldInput, Object newInput) {
    }

    public void inputChanged() {
       this.inputChanged(null,null,null);
    }

    /**
     * Every index must lie within objList. The result follows the order of sel, so {1, 0} returns
     * the second protein and then the first.
     */
    public List<Protein> getSelectedObjList(int[] sel) {
        List<Protein> selectedList = new ArrayList<Protein>();
        for(int i = 0; i < sel.length; i++){
            selectedList.add(this.objList.get(sel[i]));
        }        
        return selectedList;
    }

    /**
     * A null list is ignored. An empty list replaces the proteins but keeps the previous project
     * id.
     */
    public void setProteinList(List<Protein> proteinList) {
        if(proteinList != null){
          this.objList = proteinList;
          
          // instantiates projectId
          if(proteinList.size() > 0)
            this.projectId = proteinList.get(0).getPdProject().getId();
        }
    }

    /**
     * Any index outside 0..size-1, including -1, returns null.
     */
    public Protein getSelectedObj(int sel) {
        if(sel > -1 && sel < this.objList.size())
         return this.objList.get(sel);
        return null;
    }

    /**
     * Matching uses equals, and with duplicates the first position is taken. Proteins that are not
     * in the list map to -1.
     */
    public int[] getIndicesOfSelectedObjList(List<Protein> selList){
        if(selList == null)
            return null;
        int[] sel = new int[selList.size()];
        for(int i = 0; i < selList.size(); i++){
            if(this.objList.contains(selList.get(i)))
             sel[i] = this.objList.indexOf(selList.get(i));
            else
             sel[i] = -1;
        }
        return sel;
    }
    
    /**
     * The match is case-sensitive and requires the name to begin with pat. For example, pat "ALB"
     * over names ["XALB", "ALBU"] returns 1, because index 0 only contains "ALB" after its first
     * character. A null or empty pattern returns -1.
     */
    public int findFirstProteinWithName(String pat){
        /*
         * returns the index of the first protein in the obj list whose name starts with pat
         * Input: pat = the prefix of the protein name
         */
        if(pat == null || pat.equals(""))
            return -1;
            
        for (int i = 0; i < this.objList.size(); i++)
            if (this.objList.get(i).getName().indexOf(pat) == 0)
                return i;
        return -1; // if not found
    }
    
    public String getText(Object obj){
        String name = null;
        if(obj instanceof Protein)
            name = ((Protein)obj).getName();
        return name;
    }

    public void dispose() {
    }

    /**
     * Names are processed in the order given, and each adds every protein whose name is exactly
     * equal. Names with no match add nothing, and a repeated name adds its proteins again. The
     * names list must not be null.
     */
    public List<Protein> getSelectedProteins(List<String> proteinNamesList) {
        List<Protein> selList = new ArrayList<Protein>();
        for(int i = 0; i < proteinNamesList.size(); i++){
            String n = proteinNamesList.get(i);
            for(int j = 0; j < this.objList.size(); j++){
                if(this.objList.get(j).getName().equals(n)){
                    selList.add(this.objList.get(j));
                }
            }        
        }
        return selList;
    }

    /**
     * Sets obj list with Protein objects corresponding to the list of Protein Names input
     * @param proteinNamesList
     */
    public void setProteinListFromNames(List<String> proteinNamesList) {
        // Uses the current project id, which is null if no project has been set.
        this.objList = ProteinIO.getProteins(proteinNamesList, this.projectId);
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Protein> getObjList() {
        return this.objList;
    }
}
