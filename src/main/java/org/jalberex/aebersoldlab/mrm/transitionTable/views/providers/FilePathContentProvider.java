/*
 * Feeds a JFace viewer at most one FilePath element and labels it by its path. setFilePath
 * replaces the held element, and getElements returns it regardless of viewer input. getFilePath
 * needs an earlier setFilePath, since get(0) on the empty list throws.
 */
package org.jalberex.aebersoldlab.mrm.transitionTable.views.providers;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.jalberex.aebersoldlab.mrm.transitionTable.model.FilePath;

public class FilePathContentProvider extends LabelProvider implements 
	IStructuredContentProvider {

	List<FilePath> objList = new ArrayList<FilePath>();
	
	public void setFilePath(String path) {
		objList.clear(); 
		objList.add(new FilePath(path));
	}
	
	public Object[] getElements(Object inputElement) {		
		return objList.toArray();
	}

	public FilePath getFilePath() {
		return objList.get(0);
	}

	public void dispose() {}

	public void inputChanged(
			Viewer viewer,
			Object oldInput,
			Object newInput) { }
	
	public String getText(Object obj) {
		String path = null;
		if(obj instanceof FilePath) {
			path = ((FilePath)obj).getPath();
		}
		return path;
	}

}
