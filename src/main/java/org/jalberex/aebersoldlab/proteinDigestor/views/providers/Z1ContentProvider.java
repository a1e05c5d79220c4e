/*
 * Offers the values of Z1Enum as strings for a JFace viewer and maps selection indices back to the
 * string, the enum constant or an integer. The list is built once in the constructor in enum
 * declaration order, so selection indices follow that order.
 */
package org.jalberex.aebersoldlab.proteinDigestor.views.providers;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.jalberex.aebersoldlab.proteinDigestor.model.convenience.Z1Enum;

public class Z1ContentProvider extends LabelProvider implements
		IStructuredContentProvider {

	protected List<String> objList = new ArrayList<String>();
	
	public Z1ContentProvider() {
		for ( Z1Enum z1 : Z1Enum.values() ) {
			objList.add(z1.toString());
		}
	}
	
	public List<String> getObjList() {
		return objList;
	}

	public Object[] getElements(Object inputElement) {
        return objList.toArray();
	}

	public void dispose() {

	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

	}
	
    /**
     * Elements that are not strings get a null label.
     */
    public String getText(Object obj) {
        String text = null;
        if (obj instanceof String) {
        	text = ((String) obj).toString();
        }

        return text;
    }

    /**
     * Returns -1 when the string is not in the list.
     */
    public int getSelectedIndex(String z1 ) {
    	return objList.indexOf(z1);
    }

    /**
     * Any index out of range, including -1, gives null.
     */
    public Z1Enum getSelectedZ1Enum(int sel) {
        if ( ( sel > -1) && (sel < objList.size()) ) {        
        	return Z1Enum.valueOf(objList.get(sel));
        }
        
       return null;
    }
    
    public String getSelectedZ1(int sel) {
        if ( ( sel > -1) && (sel < objList.size()) ) {        
        	return objList.get(sel);
        }
        
       return null;
    }
    
    /**
     * Strips the first '+' and parses what remains, so an entry "2+" gives 2. An entry without '+'
     * makes deleteCharAt(-1) throw StringIndexOutOfBoundsException, and the indices in sel are not
     * range-checked.
     */
    public List<Integer> getSelectedZ1Values(int[] sel) {
    	List<Integer> iList = new ArrayList<Integer>();
    	
    	for( int i = 0; i < sel.length; i++ ) {
    		StringBuffer sb = new StringBuffer(objList.get(sel[i]));
    		int index = sb.indexOf("+");
    		sb.deleteCharAt(index);
    		iList.add(new Integer(sb.toString()));
    	}
    	
    	return iList;
    }
    
}
