/*
 * Immutable holder for one autowire wizard's settings: its id, title, image, whether the Previous
 * and Next buttons are forced, the names of its initial and selection pages, and the handler
 * descriptors for its paths, all fixed at construction.
 */
package org.jalberex.aebersoldlab.rcp.wizards.autowire;

import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;

final class WizardDescriptor {
	private final String id;
	private final String title;
	private final ImageDescriptor image;
	private final boolean forcePreviousAndNextButtons;
	private final String initialPage;
	private final String selectionPage;
	private final List<WizardHandlerDescriptor> paths;
	
	WizardDescriptor(
			String id,
			String title,
			ImageDescriptor image,
			boolean forcePreviousAndNextButtons,
			String initialPage,
			String selectionPage,
			List<WizardHandlerDescriptor> paths) {
		this.id = id;
		this.title = title;
		this.image = image;
		this.forcePreviousAndNextButtons = forcePreviousAndNextButtons;
		this.initialPage = initialPage;
		this.selectionPage = selectionPage;
		// The list is kept as the same reference the caller passed, so later changes to it by the
		// caller show through getPaths.
		this.paths = paths;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public ImageDescriptor getImage() {
		return image;
	}

	public boolean isForcePreviousAndNextButtons() {
		return forcePreviousAndNextButtons;
	}

	public String getInitialPage() {
		return initialPage;
	}

	public String getSelectionPage() {
		return selectionPage;
	}

	public List<WizardHandlerDescriptor> getPaths() {
		return paths;
	}
}
