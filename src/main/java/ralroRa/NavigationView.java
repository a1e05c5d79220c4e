package ralroRa;

import org.jalberex.aebersoldlab.rcp.workbench.AbstractNavigationView;

/**
 * Lists the views of the program; a double-click opens one.
 */
public class NavigationView extends AbstractNavigationView {

	public static final String ID = "ralroRa.navigationView";

	public NavigationView() {
		super(new String[][] {
			{ "Construct a Query", "ralroRa.viewQueryForm" },
			{ "Update options", "ralroRa.viewUpdateOptionsForm" },
			{ "Web Service ID", "ralroRa.viewWSIDForm" },
			{ "Spectrum Browser", "ralroRa.viewBrowser" },
		});
	}
}
