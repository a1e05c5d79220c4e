/*
 * Supplies a JFace structured viewer with a list of peptides and labels each one by its sequence.
 * The list is set in one of two ways: setObjList stores a given peptide list, and setProteinList
 * loads the peptides of the given proteins through PeptideIO. Both setters also record the project
 * id, taken from the first protein. The selection helpers translate between viewer row indices and
 * the peptides in the current list.
 */
package org.jalberex.aebersoldlab.proteinDigestor.views.providers;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.jalberex.aebersoldlab.proteinDigestor.model.Peptide;
import org.jalberex.aebersoldlab.proteinDigestor.model.Protein;
import org.jalberex.aebersoldlab.proteinDigestor.persistenceUtils.PeptideIO;

/**
 * Peptide Content Provider for viewing the digested peptides of a list of proteins.
 */
public class PeptideContentProvider extends LabelProvider implements IStructuredContentProvider{
    /**
     * Starts empty, so getElements and getNumElements work before any list is set. setObjList
     * stores the caller's list itself, so later changes the caller makes to that list show here.
     */
    protected List<Peptide> objList = new ArrayList<Peptide>();
    protected Long projectId = null;

    public void setPDProjectId(Long id){
      this.projectId = id;
   }

    /**
     * @return number of peptides to be displayed
     */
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
     * Every index must lie within objList. The result follows the order of sel, and a repeated
     * index gives a repeated peptide. For example, sel {2, 0} gives [third, first].
     */
    public List<Peptide> getSelectedObjList(int[] sel) {
        List<Peptide> selectedList = new ArrayList<Peptide>();
        for(int i = 0; i < sel.length; i++){
            selectedList.add(this.objList.get(sel[i]));
        }        
        return selectedList;
    }

    /**
     * Replaces the object list with the peptides of the given proteins
     * @param proteinList
     */
    public void setProteinList(List<Protein> proteinList) {
        // A null list leaves both the peptides and the project id unchanged. An empty list clears
        // the peptides but keeps the previous project id.
        if(proteinList != null){
          if(proteinList.size() > 0){
             // instantiates projectId
             this.projectId = proteinList.iterator().next().getPdProject().getId();
             // The project id is read from the first protein only, which therefore needs a
             // non-null project. The same id is then used to load the peptides of every protein in
             // the list.
             this.objList = PeptideIO.getPeptidesWithAncestors(proteinList, projectId);
          }
          else
             this.objList = new ArrayList<Peptide>();
        }
    }

    /**
     * A null argument is ignored. The project id is updated only when the first peptide has both a
     * protein and a project; otherwise the previous id stays.
     */
    public void setObjList(List<Peptide> peptideList){
        if(peptideList == null)
            return;
        this.objList = peptideList;
        
        // instantiates projectId
        if(this.objList.size() > 0 && this.objList.get(0).getProtein() != null && this.objList.get(0).getProtein().getPdProject() != null)
            this.projectId = this.objList.get(0).getProtein().getPdProject().getId();
    }

    /**
     * Any index outside 0..size-1, including -1 for no selection, returns null.
     */
    public Peptide getSelectedObj(int sel) {
        if(sel > -1 && sel < this.objList.size())
         return this.objList.get(sel);
        return null;
    }

    public String getText(Object obj){
        String seq = null;
        if(obj instanceof Peptide)
            seq = ((Peptide)obj).getSequence();
        return seq;
    }
    
    /**
     * Matching uses equals, and with duplicates the first position is taken. Peptides that are not
     * in the list map to -1. For example, list [A, B] and selList [B, C] give {1, -1}.
     */
    public int[] getIndicesOfSelectedObjList(List<Peptide> selList){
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

    public void dispose() {
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Peptide> getObjList() {
        return this.objList;
    }
}
