/*
 * Stores one transition's q1 and q3 values, their charges and a q3 label, built from strings by
 * the full or two-argument constructor, or left empty by the no-argument one and filled later by
 * setters.
 */
package org.lanvitro.mrm.targetlist.bean;

/**
 * Transition bean class.
 */
public class Transition implements java.io.Serializable {
  
  private Float q1 = null;
  private Float q3 = null;
  private Integer q1Charge = null;
  private String q3Label = null;
  private Integer q3Charge = null;

  // Constructor(s)

  public Transition(String q1String, String q3String, String q1ChgString, 
      String lab, String q3ChgString) {
    // All four numeric strings must parse, or construction fails with an exception; the label is
    // stored as given.
    q1 = new Float(q1String);
    q3 = new Float(q3String);
    q1Charge = new Integer(q1ChgString);
    q3Label = lab;
    q3Charge = new Integer(q3ChgString);
  }
  
  public Transition() { }

  public Transition(String q1String, String q3String) {
   // Only the two values are set; both charges and the label stay null.
   q1 = new Float(q1String);
   q3 = new Float(q3String);
  }
  
  // Methods corresponding to the attributes
  
  public Float getQ1() {
    return q1;
  }

  public void setQ1(Float q1) {
    this.q1 = q1;
  }

  public Float getQ3() {
    return q3;
  }

  public void setQ3(Float q3) {
    this.q3 = q3;
  }

  public String getQ3Label() {
    return q3Label;
  }

  public void setQ3Label(String label) {
    this.q3Label = label;
  }
  
  public Integer getQ3Charge() {
    return q3Charge;
  }

  public void setQ3Charge(Integer charge) {
    this.q3Charge = charge;
  }

  public Integer getQ1Charge() {
    return q1Charge;
  }

  public void setQ1Charge(Integer charge) {
    this.q1Charge = charge;
  }
}
