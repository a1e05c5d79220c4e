/*
 * A parameter declared by a wizard page UI: its name, a description and whether it may be left out.
 */
package org.jalberex.aebersoldlab.rcp.wizards.autowire;

final class WizardPageUiParameter {
	private final String name;
	private final String description;
	private final boolean optional;

	WizardPageUiParameter(String name, String description, boolean optional) {
		this.name = name;
		this.description = description;
		this.optional = optional;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public boolean isOptional() {
		return optional;
	}
}
