/*
 * Carries the settings for one library query: an organism ID, a library name, a list of protein
 * names, optional numeric peptide and spectrum thresholds, optional q1, q3 and z1 values, and a
 * set of true/false switches. Every field is read and written through plain accessors with no
 * checks between them, so any combination of values can be stored. toString renders a readable
 * subset of these settings, one per line.
 */
package org.lanvitro.mrm.targetlist.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Class that stores values used as constraints for queries against the MRM library.
 */
public class QueryBean implements java.io.Serializable {
  
  /**
   * The default of 10000 applies until setNumTransLimit is called; neither this nor the protein
   * limit appears in toString.
   */
  private Integer numTransLimit = new Integer(10000);
  
  /**
   * Parsed from the string "20" at construction, which gives the same value as an integer literal.
   */
  private Integer numProteinLimit = new Integer("20");
  
  private String orgId = null;
  
  private String libraryName = null;
  
  // list of protein strings
  private List<String> proteinNames = new ArrayList<String>();
  
  /**
   * This and the following boxed thresholds start null; toString prints each one only once it
   * holds a non-null value.
   */
  private Float pepLowLimP = null;
  
  private Integer pepLowLimNObs = null;
  
  private Integer pepLowLimNSamples = null;
  
  private Integer pepNumGenLocs = null;
  
  private Integer specNumHighIntIons = null;
  
  private Float Q1Q3Uniq = null;
  
  private String pepSeqPat = null;
  
  private Integer z1 = null;
  
  /**
   * The boolean switches from here down default to false and, unlike the boxed fields, can never
   * be null.
   */
  private boolean useQ1Q3Excl = false;
  
  private Float q1 = null;
  
  private Float q3 = null;
  
  private boolean getLibSpecURL = false;
  
  private boolean getBIons = false;
  
  private boolean getYIons = false;
  
  private boolean getY2Ions = false;
 
  private boolean getTrans = false;
  
  private boolean getPep = false;
  
  /**
   * Left out of toString, so an error state is visible only through getHasError.
   */
  private boolean hasError = false;
  
  private boolean getOtherTrans = false;
  


  public boolean getHasError() {
    return hasError;
  }

  public void setHasError(boolean hasError) {
    this.hasError = hasError;
  }
  
  public Integer getNumTransLimit() {
    return numTransLimit;
  }
  public void setNumTransLimit(Integer numTransLimit) {
    this.numTransLimit = numTransLimit;
  }
  public Integer getNumProteinLimit() {
    return numProteinLimit;
  }
  public void setNumProteinLimit(Integer numProteinLimit) {
    this.numProteinLimit = numProteinLimit;
  }
  public String getOrgId() {
    return orgId;
  }
  public void setOrgId(String orgId) {
    this.orgId = orgId;
  }
  public String getLibraryName() {
    return libraryName;
  }
  public void setLibraryName(String libraryName) {
    this.libraryName = libraryName;
  }
  public List<String> getProteinNames() {
    return proteinNames;
  }
  /**
   * Replaces the list rather than copying into it; after passing null, a later addProteinName
   * throws NullPointerException, though toString tolerates it.
   */
  public void setProteinNames(List<String> proteinNames) {
    this.proteinNames = proteinNames;
  }
  /**
   * Appends without checking for duplicates, so the same name can appear twice and is then printed
   * twice.
   */
  public void addProteinName(String name){
    proteinNames.add(name);
  }
  public Float getPepLowLimP() {
    return pepLowLimP;
  }
  public void setPepLowLimP(Float pepLowLimP) {
    this.pepLowLimP = pepLowLimP;
  }
  public Integer getPepLowLimNObs() {
    return pepLowLimNObs;
  }
  public void setPepLowLimNObs(Integer pepLowLimNObs) {
    this.pepLowLimNObs = pepLowLimNObs;
  }
  public Integer getPepLowLimNSamples() {
    return pepLowLimNSamples;
  }
  public void setPepLowLimNSamples(Integer pepLowLimNSamples) {
    this.pepLowLimNSamples = pepLowLimNSamples;
  }
  public Integer getPepNumGenLocs() {
    return pepNumGenLocs;
  }
  public void setPepNumGenLocs(Integer pepNumGenLocs) {
    this.pepNumGenLocs = pepNumGenLocs;
  }
  public Integer getSpecNumHighIntIons() {
    return specNumHighIntIons;
  }
  public void setSpecNumHighIntIons(Integer specNumHighIntIons) {
    this.specNumHighIntIons = specNumHighIntIons;
  }
  public Float getQ1Q3Uniq() {
    return Q1Q3Uniq;
  }

  public void setQ1Q3Uniq(Float uniq) {
    Q1Q3Uniq = uniq;
  }

  public String getPepSeqPat() {
    return pepSeqPat;
  }

  public void setPepSeqPat(String pepSeqPat) {
    this.pepSeqPat = pepSeqPat;
  }

  public Integer getZ1() {
    return z1;
  }

  public void setZ1(Integer z1) {
    this.z1 = z1;
  }

  public boolean getUseQ1Q3Excl() {
    return useQ1Q3Excl;
  }

  public void setUseQ1Q3Excl(boolean useQ1Q3Excl) {
    this.useQ1Q3Excl = useQ1Q3Excl;
  }
  /**
   * Each boolean getter carries a doubled get prefix because the field names already begin with
   * get; JavaBeans property lookup therefore sees properties named getLibSpecURL, getBIons and so
   * on.
   */
  public boolean getGetLibSpecURL() {
    return this.getLibSpecURL;
  }

  public void setGetLibSpecURL(boolean getLibSpecURL) {
    this.getLibSpecURL = getLibSpecURL;
  }

  public boolean getGetBIons() {
    return getBIons;
  }

  public void setGetBIons(boolean b) {
    this.getBIons = b;
  }

  public boolean getGetYIons() {
    return getYIons;
  }

  public void setGetYIons(boolean y) {
    this.getYIons = y;
  }

  public boolean getGetY2Ions() {
    return getY2Ions;
  }

  public void setGetY2Ions(boolean y) {
    this.getY2Ions = y;
  }

  @Override
  public String toString(){
    
    StringBuffer sb = new StringBuffer();

    sb.append("orgId: ").append(orgId).append("\n")
      .append("libraryName: ").append(libraryName).append("\n");
    
    // The header and names are skipped for a null or empty list; each name is wrapped in colons,
    // so ABC prints as :ABC:.
    if(proteinNames != null && proteinNames.size() > 0){
      sb.append("proteins:\n");
      for(int i=0; i < proteinNames.size(); i++){
        sb.append(":").append(proteinNames.get(i)).append(":\n");
      }
    }

    // A zero threshold is a real value and is printed; only null suppresses the line.
    if(pepLowLimP != null)
      sb.append("pepLowLimP: ").append(pepLowLimP).append("\n");
    
    if(pepLowLimNObs != null)
      sb.append("pepLowLimNObs: ").append(pepLowLimNObs).append("\n");
    
    if(pepLowLimNSamples != null)
      sb.append("pepLowLimNSamples: ").append(pepLowLimNSamples).append("\n");
    
    if(pepNumGenLocs != null)
      sb.append("pepNumGenLocs: ").append(pepNumGenLocs).append("\n");
    
    if(specNumHighIntIons != null)
      sb.append("specNumHighIntIons: ").append(specNumHighIntIons).append("\n");
    
    if(Q1Q3Uniq != null)
      sb.append("Q1Q3Uniq: ").append(Q1Q3Uniq).append("\n");
    
    // These seven flags are printed unconditionally, while pepSeqPat, z1, q1, q3, getOtherTrans
    // and both limits never appear in the output.
    sb.append("getTrans: ").append(getTrans).append("\n")
      .append("getPep: ").append(getPep).append("\n")
      .append("useQ1Q3Excl: ").append(useQ1Q3Excl).append("\n")
      .append("getBIons: ").append(getBIons).append("\n")
      .append("getYIons: ").append(getYIons).append("\n")
      .append("getY2Ions: ").append(getY2Ions).append("\n")
      .append("getLibSpecURL: ").append(getLibSpecURL).append("\n");
    
    return sb.toString();
  }

  public boolean getGetPep() {
    return getPep;
  }

  public void setGetPep(boolean getPep) {
    this.getPep = getPep;
  }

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

  public boolean getGetTrans() {
    return getTrans;
  }

  public void setGetTrans(boolean getTrans) {
    this.getTrans = getTrans;
  }

  public boolean getGetOtherTrans() {
    return getOtherTrans;
  }

  public void setGetOtherTrans(boolean getOtherTrans) {
    this.getOtherTrans = getOtherTrans;
  }
}
