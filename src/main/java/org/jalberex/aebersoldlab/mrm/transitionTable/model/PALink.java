package org.jalberex.aebersoldlab.mrm.transitionTable.model;

/**
 * The url of a spectrum page, passed as a selection to the browser view.
 */
public class PALink {

	private String url;

	public PALink(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
