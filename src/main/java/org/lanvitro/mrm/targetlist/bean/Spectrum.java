/*
 * Holds one spectrum's charge, precursor m/z and list of points, with the two numbers parsed from
 * strings in the constructor and all three replaceable through setters.
 */
package org.lanvitro.mrm.targetlist.bean;

import java.util.ArrayList;
import java.util.List;

public class Spectrum {
  
  private Integer charge = null;
  private Float precursorMz = null;
  private List<SpectrumPoint> pointsList = new ArrayList<SpectrumPoint>();
  
  public Spectrum(String cg, String mz, List<SpectrumPoint> points){
    charge = new Integer(cg);
    precursorMz = new Float(mz);
    // Adopts the caller's list, replacing the empty list made at field initialization, so a null
    // argument leaves the field null.
    pointsList = points;
  }

  public Integer getCharge() {
    return charge;
  }

  public void setCharge(Integer charge) {
    this.charge = charge;
  }

  public Float getPrecursorMz() {
    return precursorMz;
  }

  public void setPrecursorMz(Float precursorMz) {
    this.precursorMz = precursorMz;
  }

  public List<SpectrumPoint> getPointsList() {
    return pointsList;
  }

  public void setPointsList(List<SpectrumPoint> pointsList) {
    this.pointsList = pointsList;
  }
  
  
}
