/*
 * Backs a JFace table of transition rows, acting as both content provider and label provider over
 * one row list. Column positions follow the Cols ordinals: getColumnName, getColumnText and
 * sortByColumn each switch on the same indices 0 to 10, so adding or reordering a constant means
 * changing all three. getColumnNames must run before getColumnNumber or sortByColumn, because it
 * is the only method that fills the name-to-index map. setObjList, deleteSelectedObs and
 * sortByColumn change the list that getElements and getTableValue then read.
 */
package org.jalberex.aebersoldlab.mrm.transitionTable.views.providers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;
import org.jalberex.aebersoldlab.mrm.transitionTable.model.TransitionTableRow;
import org.jalberex.aebersoldlab.mrm.transitionTable.views.providers.comparators.BestProbabilityComparator;
import org.jalberex.aebersoldlab.mrm.transitionTable.views.providers.comparators.BestProbabilityReverseComparator;
import org.jalberex.aebersoldlab.mrm.transitionTable.views.providers.comparators.ModifiedPeptideSequenceComparator;
import org.jalberex.aebersoldlab.mrm.transitionTable.views.providers.comparators.ModifiedPeptideSequenceReverseComparator;
import org.jalberex.aebersoldlab.mrm.transitionTable.views.providers.comparators.NObservationsComparator;
import org.jalberex.aebersoldlab.mrm.transitionTable.views.providers.comparators.NObservationsReverseComparator;
import org.jalberex.aebersoldlab.mrm.transitionTable.views.providers.comparators.PeptideSequenceComparator;
import org.jalberex.aebersoldlab.mrm.transitionTable.views.providers.comparators.PeptideSequenceReverseComparator;
import org.jalberex.aebersoldlab.mrm.transitionTable.views.providers.comparators.ProteinComparator;
import org.jalberex.aebersoldlab.mrm.transitionTable.views.providers.comparators.ProteinReverseComparator;
import org.jalberex.aebersoldlab.mrm.transitionTable.views.providers.comparators.Q1Comparator;
import org.jalberex.aebersoldlab.mrm.transitionTable.views.providers.comparators.Q1ReverseComparator;
import org.jalberex.aebersoldlab.mrm.transitionTable.views.providers.comparators.Q3Comparator;
import org.jalberex.aebersoldlab.mrm.transitionTable.views.providers.comparators.Q3LabelComparator;
import org.jalberex.aebersoldlab.mrm.transitionTable.views.providers.comparators.Q3LabelReverseComparator;
import org.jalberex.aebersoldlab.mrm.transitionTable.views.providers.comparators.Q3ReverseComparator;
import org.jalberex.aebersoldlab.mrm.transitionTable.views.providers.comparators.SpectrumURLComparator;
import org.jalberex.aebersoldlab.mrm.transitionTable.views.providers.comparators.SpectrumURLReverseComparator;
import org.jalberex.aebersoldlab.mrm.transitionTable.views.providers.comparators.Z1Comparator;
import org.jalberex.aebersoldlab.mrm.transitionTable.views.providers.comparators.Z1ReverseComparator;
import org.jalberex.aebersoldlab.mrm.transitionTable.views.providers.comparators.Z3Comparator;
import org.jalberex.aebersoldlab.mrm.transitionTable.views.providers.comparators.Z3ReverseComparator;

public class TransitionsTableContentProvider implements 
		IStructuredContentProvider, ITableLabelProvider  {

	public enum Cols {
		PROTEIN,
		PEPTIDE_SEQUENCE,
		Q1,
		Q3,
		Z1,
		Z3,
		ILABEL,
		P,
		N_OBS,
		MODIFIED_PEPTDE_SEQUENCE,
		SPEC_URL		
	}
	
	/**
	 * Starts empty; setObjList stores the caller's list itself, so a later sort reorders that same
	 * list, while deleteSelectedObs switches to a new one.
	 */
	protected List<TransitionTableRow> objList =
		new ArrayList<TransitionTableRow>();
		
	public Object[] getElements(Object inputElement) {
		return objList.toArray();		
	}

	public int getNumElements() {
		return objList.size();
	}

	public void dispose() {}

	public void inputChanged(Viewer viewer,
			Object oldInput,
			Object newInput) { }
	
	public void setObjList(List<TransitionTableRow> objList) {
		this.objList = objList;
	}
	
	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

	/**
	 * Maps each display name to its column index; stays empty until getColumnNames is called.
	 */
	Map<String, Integer> colNameIndexMap =
		new HashMap<String, Integer>();
	
	/**
	 * Any index outside 0 to 10, including negatives, returns null.
	 */
	public  String getColumnName(int colNum) {
		String n = null;
		switch(colNum) {
			case 0 : n = "protein"; break;
			case 1 : n = "pep seq"; break;
			case 2 : n = "Q1"; break;
			case 3 : n = "Q3"; break;
			case 4 : n = "Z1"; break;
			case 5 : n = "Z3"; break;
			case 6 : n = "Q3Label"; break;
			case 7 : n = "P"; break;
			case 8 : n = "# obs"; break;
			case 9 : n = "modified pep seq"; break;
			case 10 : n = "spectrum url"; break;
			default : break;
		}
		return n;
	}

	/**
	 * Every Cols constant has a name here, so this returns all 11 names in ordinal order, such as
	 * Q1 at position 2, and records each in colNameIndexMap; repeated calls overwrite the same
	 * entries.
	 */
	public List<String> getColumnNames() {
		List<String> cn = new ArrayList<String>();
		for(Cols col : Cols.values()) {
			String n = getColumnName(col.ordinal());
			if(n != null) { 
				cn.add(n); 
				colNameIndexMap.put(n, new Integer(col.ordinal()));
			}
		}
		return cn;
	}
	
	/**
	 * Returns null for names not yet registered or not among the 11 display names.
	 */
	public Integer getColumnNumber(String colName) {
		if(colNameIndexMap.containsKey(colName)) {
			return colNameIndexMap.get(colName);
		} 
		return null;
	}
	
	/**
	 * The cast expects each element to be a TransitionTableRow; numeric columns become their
	 * toString text, and a null Q1, Q3, Z1, Z3 or probability gives a null label.
	 */
	public String getColumnText(Object obj, int index) {
		TransitionTableRow row = (TransitionTableRow)obj;
		String label = null;
		
		switch(index){
			case 0 : label = row.getProteinName(); break;
			case 1 : label = row.getPeptideSequence(); break;
			case 2 : label = (row.getQ1() != null) ? row.getQ1().toString() :
				null;
				break;
			case 3 : label = (row.getQ3() != null) ? row.getQ3().toString() : 
				null;
				break;
			case 4 : label = (row.getZ1() != null) ? row.getZ1().toString() : null; 
				break;
			case 5 : label = (row.getZ3() != null) ? row.getZ3().toString() : null;
				break;
			case 6 : label = row.getQ3Label(); break;
			case 7 : label = (row.getBestProbability() != null) ? row.getBestProbability().toString() : null; break;
			case 8 : label = row.getNObservations().toString(); break;
			case 9 : label = row.getModifiedPeptideSequence(); break;
			case 10 : label = row.getSpectrumURL(); break;
			default : break;
		}
		
		return label;
	}

	/**
	 * Removes the rows whose indices are in the given selection.
	 * @param sel indices of the rows to remove
	 */
	public void deleteSelectedObs(int[] sel) {
		// Builds a new list of the rows whose index appears nowhere in sel; with 4 rows and sel
		// {1, 3}, rows 0 and 2 remain. Duplicate or out-of-range indices change nothing, and each
		// row is checked against the whole selection.
		List<TransitionTableRow> tObjList = 
			new ArrayList<TransitionTableRow>();
	
		for(int i=0; i<objList.size(); i++) {
			boolean del = false;
			for(int j=0; j<sel.length; j++) {
				if(sel[j] == i) { del = true; }
			}
			if(!del) { tObjList.add(objList.get(i)); }
		}
		objList = tObjList;
	}
	public void addListener(ILabelProviderListener listener) {}

	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	public void removeListener(ILabelProviderListener listener) {}

	/**
	 * Looks the column up by display name, so getColumnNames must have run; an unknown name gives
	 * a null index that throws when unboxed. Any direction other than exactly forward picks the
	 * reverse comparator, and the list is sorted in place.
	 */
	public void sortByColumn(String colName, String direction) {
		Comparator comparator = null;
		int index = colNameIndexMap.get(colName).intValue();
		boolean forward = direction.equals("forward");
		switch(index){
			case 0 : comparator = forward ? new ProteinComparator() : 
				new ProteinReverseComparator(); 
				break;
			case 1 : comparator = forward ? new PeptideSequenceComparator() : 
				new PeptideSequenceReverseComparator(); 
				break;
			case 2 : comparator = forward ? new Q1Comparator() : 
				new Q1ReverseComparator(); 
				break;
			case 3 : comparator = forward ? new Q3Comparator() : 
				new Q3ReverseComparator();
				break;
			case 4 : comparator = forward ? new Z1Comparator() : 
				new Z1ReverseComparator();
				break;
			case 5 : comparator = forward ? new Z3Comparator() : 
				new Z3ReverseComparator();
				break;
			case 6 : comparator = forward ? new Q3LabelComparator() : 
				new Q3LabelReverseComparator();
				break;
			case 7 : comparator = forward ? new BestProbabilityComparator() : 
				new BestProbabilityReverseComparator();
				break;
			case 8 : comparator = forward ? new NObservationsComparator() : 
				new NObservationsReverseComparator();
				break;
			case 9 : comparator = forward ? new ModifiedPeptideSequenceComparator() : 
				new ModifiedPeptideSequenceReverseComparator();
				break;
			case 10 : comparator = forward ? new SpectrumURLComparator() : 
				new SpectrumURLReverseComparator();
				break;
			default : break;
		}
		Collections.sort(objList, comparator);
	}

	/**
	 * This will return the table value for a
	 * provided column and a specified object that represents
	 * the particular row.
	 *
	 * @param objIndex Int object representing the selected object's
	 *     index in an object list
	 * @param colIndex Int object representing the index of the column
	 *     that the value is to be drawn from
	 *
	 * @return The value stored in the table for a given object and a
	 *     given column
	 */
	public String getTableValue(int objIndex, int colIndex) {
		// Delegates to getColumnText so the value matches the displayed text; objIndex is a
		// position in the current list, after any sort or deletion.
		TransitionTableRow row = objList.get(objIndex);
		return getColumnText(row, colIndex);
	}
	
}
