/*
 * Mutable holder for one option read from the web service's options file. It is filled through its
 * setters and carries the values a user may choose from. The flags and status start with defaults,
 * while type, name and description stay null until set.
 */
package org.jalberex.aebersoldlab.mrm.webService.request.util;

import java.util.ArrayList;
import java.util.List;

/**
 * One option of the web service's options file: a <code>param</code>
 * (name=value) or a <code>query</code> (flag).
 */
public class TargetOption {

	/**
	 * Expected to hold the kind named in the class comment, param or query; nothing here checks
	 * the value.
	 */
	private String type = null;
	private String name = null;
	private String description = null;
	/**
	 * The boxed Booleans start as FALSE, but their setters accept null, so callers that unbox them
	 * must allow for it.
	 */
	private Boolean mandatory = Boolean.FALSE;
	private Boolean required = Boolean.FALSE;
	private boolean defaultSelection = false;
	private String status = "available";
	/**
	 * getPossibleValues returns this list itself, so changes made through it show up in the
	 * option.
	 */
	private List<String> possibleValues = new ArrayList<String>();

	public TargetOption() {
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Boolean getMandatory() {
		return mandatory;
	}

	public void setMandatory(Boolean mandatory) {
		this.mandatory = mandatory;
	}

	public Boolean getRequired() {
		return required;
	}

	public void setRequired(Boolean required) {
		this.required = required;
	}

	public boolean getDefaultSelection() {
		return defaultSelection;
	}

	public void setDefaultSelection(boolean defaultSelection) {
		this.defaultSelection = defaultSelection;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void addPossibleValue(String value) {
		possibleValues.add(value);
	}

	public List<String> getPossibleValues() {
		return possibleValues;
	}
}
