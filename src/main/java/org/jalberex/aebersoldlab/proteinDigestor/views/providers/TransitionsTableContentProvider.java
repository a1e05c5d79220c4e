/*
 * Supplies rows and cell text for a JFace table of transitions, acting as both the structured
 * content provider and the table label provider over one list of TransitionTableRow objects.
 * Column indices 0 to 12 line up with the ordinals of Cols, so getColumnName, getColumnText and
 * the export handlers all address the same column by ordinal. getColumnNames must run before
 * getColumnNumber, because only it fills the name-to-index map. The row list can be replaced with
 * setObjList or rebuilt by deleteSelectedObs, and getTableValue reads a cell by row position for
 * exporters.
 */
package org.jalberex.aebersoldlab.proteinDigestor.views.providers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;
import org.jalberex.aebersoldlab.proteinDigestor.model.TransitionTableRow;

public class TransitionsTableContentProvider implements
		IStructuredContentProvider, ITableLabelProvider {

	/**
	 * Order matters: each constant's ordinal is the column index used by the switch statements
	 * below.
	 */
	public enum Cols {
		ROWNUM,
		PROTEIN,
		PEPTIDE_SEQUENCE,
		Q1,
		Q3,
		Z1,
		Z3,
		ION_LABEL,
		MODIFIED_PEPTIDE_SEQUENCE,
		ION_SERIES,
		ION_NUMBER,
		QTRQP_CE,
		THERMO_CE
	};
	
	/**
	 * Held by reference: setObjList stores the caller's list itself, and getObjList hands that
	 * same list out.
	 */
	protected List<TransitionTableRow> objList = new ArrayList<TransitionTableRow>();
	
	public Object[] getElements(Object inputElement) {
        return objList.toArray();
	}

	public int getNumElements() {
		return objList.size();
	}
	
	public void dispose() {

	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

	}
	
	public void setObjList( List<TransitionTableRow> objList ) {
		this.objList = objList;
	}

	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}
	
	/**
	 * Filled only by getColumnNames and empty until then.
	 */
	Map<String, Integer> colNameIndexMap = new HashMap<String, Integer>();
	
	/**
	 * Returns null for any index outside 0 to 12; index 0 is a single space, so the row-number
	 * column has a blank header.
	 */
	public String getColumnName(int colNum) {
		String n = null;
		
		switch (colNum) {
		case 0:
			n = " ";
			break;
		case 1:
			n = "protein";
			break;
		case 2:
			n = "pep seq";
			break;
		case 3:
			n = "Q1";
			break;
		case 4:
			n = "Q3";
			break;
		case 5:
			n = "Z1";
			break;
		case 6:
			n = "Z3";
			break;
		case 7:
			n = "Q3Label";
			break;
		case 8:
			n = "modified pep seq";
			break;
		case 9:
			n = "ion series";
			break;
		case 10:
			n = "ion number";
			break;
		case 11:
			n = "QTRAP-CE";
			break;
		case 12:
			n = "Thermo-CE";
			break;		
		}
		
		return n;
		
	}
	
	/**
	 * As a side effect, records each name against its ordinal in colNameIndexMap, which
	 * getColumnNumber depends on; calling it again just overwrites the same entries.
	 */
	public List<String> getColumnNames() {
		List<String> cn = new ArrayList<String>();
		
		for ( Cols col : Cols.values() ) {
			String n = this.getColumnName(col.ordinal());
			if ( n != null ) {
				cn.add(n);
				this.colNameIndexMap.put(n, new Integer(col.ordinal()));
			}
		}
		
		return cn;
	}
	
	/**
	 * Returns null when the name is unknown or getColumnNames has not yet been called.
	 */
	public Integer getColumnNumber(String colName) {
		
		if (this.colNameIndexMap.containsKey(colName)) {
			return this.colNameIndexMap.get(colName);
		}
		
		return null;

	}

	public String getColumnText(Object obj, int index) {
		TransitionTableRow row = (TransitionTableRow) obj;		
		String label = null;
		Float ceValue = null;
		
		switch (index) {
		case 0:
			// One-based row number found by searching the list, so equal rows all show the
			// position of the first match.
			label = new Integer(objList.indexOf(row) + 1).toString();
			break;
		case 1:
			label = row.getPeptide().getProtein().getName();
			break;
		case 2:
			label = row.getPeptide().getSequence();
			break;
		case 3:
			// A null numeric value yields a null label rather than the text "null".
			label = ((row.getQ1() != null) ? row.getQ1().toString() : null) ;
			break;
		case 4:
			label = ((row.getQ3() != null) ? row.getQ3().toString() : null) ;
			break;
		case 5:
			label = ((row.getZ1() != null) ? row.getZ1().toString() : null) ;
			break;
		case 6:
			label = ((row.getZ3() != null) ? row.getZ3().toString() : null) ;
			break;
		case 7:
			label = row.getQ3Label();
			break;
		case 8:
			label = row.getModifiedPeptideSequence();
			break;
		case 9:
			label = row.getIonSeries();
			break;
		case 10:
			label = ((row.getIonNumber() != null) ? row.getIonNumber().toString() : null) ;
			break;
		case 11:
			// Collision energies are computed on each call rather than read from a stored value.
			ceValue = row.calculateQTrapCE();
			label = ((ceValue != null) ? ceValue.toString() : null) ;
			break;
		case 12:
			ceValue = row.calculateThermoCE();
			label = ((ceValue != null) ? ceValue.toString() : null) ;
			break;			
		}
		
		return label;

	}

	/**
	 * Indices in sel refer to positions before deletion, and duplicated or out-of-range indices
	 * simply match nothing. With four rows and sel {1, 3}, rows 0 and 2 are kept. A new list
	 * replaces the field, so a list obtained earlier from getObjList keeps all its rows.
	 */
	public void deleteSelectedObs(int sel[]) {
		List<TransitionTableRow> tObjList = new ArrayList<TransitionTableRow>();
		
		for (int i = 0; i < objList.size(); i++) {
			boolean del = false;
			
			for( int j = 0; j < sel.length; j++ ) {
				if ( sel[j] == i ) {
					del = true;
				}
			}
				
			if ( !del ) {
				tObjList.add(objList.get(i));
			}
			
		}
		
		objList = tObjList;		
	}
	
	/**
	 * Throws IndexOutOfBoundsException for a row outside the list, and the returned cell text may
	 * be null.
	 */
	public String getTableValue (int objIndex, int colIndex) {
		TransitionTableRow row = objList.get(objIndex);		
		return this.getColumnText(row, colIndex);
	}

	public void addListener(ILabelProviderListener listener) {

	}

	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	public void removeListener(ILabelProviderListener listener) {

	}

	public List<TransitionTableRow> getObjList() {
		return objList;
	}
	
}
