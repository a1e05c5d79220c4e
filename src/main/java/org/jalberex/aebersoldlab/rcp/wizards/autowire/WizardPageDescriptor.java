/*
 * Describes one wizard page: its name, title, description and image, the id of the UI type that
 * renders it with its string arguments, the page that follows it, and whether the wizard may
 * finish after it. createUi looks up the UI descriptor by id through AutowireWizardManager and
 * hands it the arguments, which that descriptor checks before building the page.
 */
package org.jalberex.aebersoldlab.rcp.wizards.autowire;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;

class WizardPageDescriptor {
	private final String name;
	private final String title;
	private final String description;
	private final ImageDescriptor image;
	private final String uiId;
	/**
	 * Unlike the other fields this one is not final, though nothing in this class reassigns it
	 * after construction.
	 */
	private Map<String, String> arguments;
	private final String followUpPage;
	private final boolean canFinishAfter;
	
	WizardPageDescriptor(
			String name,
			String title,
			String description,
			ImageDescriptor image,
			String uiId,
			Map<String, String> arguments,
			String followUpPage,
			boolean canFinishAfter) {
		this.name = name;
		this.title = title;
		this.description = description;
		this.image = image;
		this.uiId = uiId;
		this.arguments = arguments;
		this.followUpPage = followUpPage;
		this.canFinishAfter = canFinishAfter;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public ImageDescriptor getImage() {
		return image;
	}

	public String getUiId() {
		return uiId;
	}
	
	public IWizardPageUi createUi() {
		// The lookup goes by uiId each time, so every call builds a new UI from the same stored
		// arguments.
		return AutowireWizardManager.getUiDescriptor(getUiId()).createUi(getArguments());
	}

	public Map<String, String> getArguments() {
		return arguments;
	}

	public String getFollowUpPage() {
		return followUpPage;
	}
	
	public boolean canFinishAfter() {
		return canFinishAfter;
	}

	/**
	 * In this class there is never a default next page or a list of next pages; the class is not
	 * final, so subclasses can override both.
	 */
	public String getDefaultNextPage() {
		return null;
	}
	
	public List<String> getNextPages() {
		return Collections.emptyList();
	}
}
