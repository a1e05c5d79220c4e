/*
 * Holds a workspace ID, an organism, a library, a free-form string map and a validity label with a
 * message, all filled through setters or the three-argument constructor. Reading the label through
 * getValidLabel recomputes it from the three required fields and updates the message to match, so
 * the label is only current after that getter runs.
 */
package org.lanvitro.mrm.targetlist.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * Backing bean holding the form's attributes. The "add" and "set" methods
 * fill in the attributes; "getValidLabel" checks that the required ones are present.
 */
public final class MRMBackingBean {

  private static final long serialVersionUID = 1L;

  String wsID = null;
  String org = null;
  String lib = null;
  Map<String, String> paramMap = new HashMap<String, String>();
  /**
   * Starts as "notValid"; setValidLabel can change it, but the next getValidLabel call overwrites
   * it with the computed value.
   */
  String validLabel = "notValid";
  String message = null;

  public MRMBackingBean() {
    
  }

  public MRMBackingBean(String ws, String organism, String library) {
    wsID = ws;
    org = organism;
    lib = library;
  }

  public String getValidLabel() {
    
    if(wsID != null && org != null && lib != null) {
      validLabel = "valid";
      // Only the message this method itself writes is cleared, so a message set elsewhere survives
      // a passing check.
      if("Missing required fields.".equals(message))
        message = null;
    } else {
      validLabel = "notValid";
      message = "Missing required fields.";
    }
    
    return validLabel;
  }

  private void resetAttributes() {
    validLabel = "notValid";
    message = null;
    wsID = null;
    org = null;
    lib = null;
  }

  // Attributes

  public String getWsID() {
    return wsID;
  }

  public String getMessage() {
    return message;
  }

  public String getLib() {
    return lib;
  }

  public void setLib(String lib) {
    this.lib = lib;
  }

  public String getOrg() {
    return org;
  }

  public void setOrg(String org) {
    this.org = org;
  }

  // Methods corresponding to each attribute
  public void setMessage(String message) {
    this.message = message;
  }

  public void setValidLabel(String validLabel) {
    this.validLabel = validLabel;
  }

  public void setWsID(String wsID) {
    this.wsID = wsID;
  }

  public void addParam(String key, String val) {
    paramMap.put(key, val);
  }

  public String getParam(String key) {
    return paramMap.get(key);
  }
}
