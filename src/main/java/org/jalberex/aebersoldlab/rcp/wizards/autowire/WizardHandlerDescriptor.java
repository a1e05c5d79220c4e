/*
 * Base holder for one wizard path: a name, whether a progress monitor is needed, the error title
 * and message to show, and the handler to run. Subclasses decide through evaluate what int a path
 * yields for a list of path elements and the context objects.
 */
package org.jalberex.aebersoldlab.rcp.wizards.autowire;

import java.util.List;

import org.jalberex.aebersoldlab.core.autowire.Consumer;

abstract class WizardHandlerDescriptor {
	private final String name;
	private final boolean needsProgresesMonitor;
	private final String errorTitle;
	private final String errorMessage;
	private final IWizardPathHandler<?> handler;
	

	
	WizardHandlerDescriptor(
			String name,
			boolean needsProgresesMonitor,
			String errorTitle,
			String errorMessage,
			IWizardPathHandler<?> handler) {
		this.name = name;
		this.needsProgresesMonitor = needsProgresesMonitor;
		this.errorTitle = errorTitle;
		this.errorMessage = errorMessage;
		this.handler = handler;
	}

	/**
	 * Each subclass supplies the rule that turns the given path elements and context objects into an int.
	 */
	abstract public int evaluate(final List<String> pathElts, final Consumer contextObjects);
	
	public String getName() {
		return name;
	}
	
	public boolean needsProgresesMonitor() {
		return needsProgresesMonitor;
	}
	
	public IWizardPathHandler<?> getHandler() {
		return handler;
	}

	public String getErrorTitle() {
		return errorTitle;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

}
