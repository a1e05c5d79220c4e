/*
 * Ties a UI id to a factory that builds IWizardPageUi instances and to the table of parameters
 * that UI accepts. createUi checks a caller's argument map against that table and only then hands
 * it to the factory.
 */
package org.jalberex.aebersoldlab.rcp.wizards.autowire;

import java.util.Iterator;
import java.util.Map;

import org.jalberex.aebersoldlab.core.patterns.factory.IPropertyInjectionFactory;

final class WizardPageUiDescriptor {
	private final String id;
	private final IPropertyInjectionFactory<IWizardPageUi> uiFactory;
	private final Map<String, WizardPageUiParameter> parameters;
	
	WizardPageUiDescriptor(
			String id,
			IPropertyInjectionFactory<IWizardPageUi> uiFactory,
			Map<String, WizardPageUiParameter> parameters) {
		this.id = id;
		this.uiFactory = uiFactory;
		this.parameters = parameters;
	}

	public String getId() {
		return id;
	}

	public IPropertyInjectionFactory<IWizardPageUi> getUiFactory() {
		return uiFactory;
	}
	
	public IWizardPageUi createUi(Map<String, String> arguments) {
		// Every supplied key must name a declared parameter; with arguments {a, x} and parameters
		// {a, b}, the check fails on x.
		for (final String name : arguments.keySet()) {
			if (!getParameters().containsKey(name)) {
				throw new RuntimeException("Invalid argument: " + name);
			}
		}
		// Then every non-optional parameter must be present, so an empty map passes only when all
		// parameters are optional.
		for (final WizardPageUiParameter param : getParameters().values()) {
			if (!param.isOptional() && !arguments.containsKey(param.getName())) {
				throw new RuntimeException("Missing required parameter: " + param.getName());
			}			
		}
		return getUiFactory().getInstance(arguments);
	}

	public Map<String, WizardPageUiParameter> getParameters() {
		return parameters;
	}
}
