/*
 * Feeds a JFace viewer at most one PALink element and labels it by its URL. setPALink replaces the
 * held element, and getElements returns it whatever the input. getPALink needs an earlier
 * setPALink, since get(0) on the empty list throws.
 */
package org.jalberex.aebersoldlab.mrm.transitionTable.views.providers;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.jalberex.aebersoldlab.mrm.transitionTable.model.PALink;

public class PALinkContentProvider extends LabelProvider implements 
	IStructuredContentProvider {

	List<PALink> objList = new ArrayList<PALink>();
	
	public void setPALink(String url) {
		objList.clear(); 
		objList.add(new PALink(url));		
	}
	
	public Object[] getElements(Object inputElement) {		
		return objList.toArray();
	}

	public PALink getPALink() {
		return objList.get(0);
	}

	public void dispose() {}

	public void inputChanged(
			Viewer viewer,
			Object oldInput,
			Object newInput) { }
	
	public String getText(Object obj) {
		String url = null;
		if(obj instanceof PALink) {
			url = ((PALink)obj).getUrl();
		}
		return url;
	}

}
