/*
 * Builds a QueryBean from an HTTP request's parameters and reports problems on the request instead
 * of throwing. Flags that depend only on presence are set first. Then each non-empty value of each
 * parameter is trimmed and routed to its bean setter, with numbers parsed from text. Each failure
 * sets the bean's error flag and stores a message in the request attribute "err", replacing any
 * earlier one, so only the last message survives. Callers should check the error flag and read
 * "err" after the call.
 */
package org.lanvitro.mrm.targetlist.servlet.util;

import java.util.Enumeration;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.lanvitro.mrm.targetlist.bean.QueryBean;
import org.lanvitro.mrm.targetlist.util.Err;
import org.lanvitro.mrm.targetlist.util.ErrorMessage;
import org.lanvitro.mrm.targetlist.util.Organism;

public class ParamToBean
{
  public static QueryBean getQueryBean(HttpServletRequest req)
  {
    QueryBean bean = new QueryBean();
    // Starts clear; any check below may set the flag, and nothing sets it back to false.
    bean.setHasError(false);

    // True whenever the parameter is present at all, even with an empty value such as "getTrans=".
    bean.setGetTrans(req.getParameter("getTrans") != null);
    bean.setGetPep(req.getParameter("getPep") != null);
    bean.setGetLibSpecURL(req.getParameter("getLibSpecURL") != null);
    bean.setUseQ1Q3Excl(req.getParameter("useQ1Q3Excl") != null);
    bean.setGetOtherTrans(req.getParameter("getOtherTrans") != null);
    bean.setGetBIons(req.getParameter("getBIons") != null);
    bean.setGetYIons(req.getParameter("getYIons") != null);
    bean.setGetY2Ions(req.getParameter("getY2Ions") != null);

    // The try sits inside the loop, so a bad number drops only the remaining values of that one
    // parameter, and later parameters are still read.
    for (Enumeration<?> e = req.getParameterNames(); e.hasMoreElements();){
      try {
        String paramName = (String)e.nextElement();
        paramName.trim();
        String[] paramValues = req.getParameterValues(paramName);
        for (String paramValue : paramValues) {
          // The empty check runs before trimming, so a value of only spaces passes it and is
          // trimmed to ""; for "q1= ", new Float("") then throws and is reported as an invalid
          // number.
          if (paramValue.length() > 0) {
            paramValue = paramValue.trim();
            // Names that match no branch fall through and are ignored.
            if (paramName.equals("org")) {
              // An unknown abbreviation stores null, which the organism check after the loop
              // reports.
              bean.setOrgId(Organism.getId(paramValue));
            }
            else if (paramName.equals("lib")) {
              bean.setLibraryName(paramValue);
            }
            else if (paramName.equals("prots")) {
              // "P1,P2" adds two names, and repeated prots parameters keep adding to the same
              // list; split keeps inner empty pieces, so "P1,,P2" also adds an empty name.
              String [] p = paramValue.split(",");
              for(String proteinName: p){
                bean.addProteinName(proteinName);
              }
            }
            else if (paramName.equals("pepSeqPat")) {
              String pepSeqPat = paramValue;
              // Accepts only letters, '*', '.', '_', ',' and '-': "A*K" is kept, while "A1K" sets
              // the error.
              if (Pattern.matches("[*._A-Za-z,-]+", pepSeqPat)) {
                bean.setPepSeqPat(pepSeqPat); }
              else {
                pepSeqPat = null;
                req.setAttribute("err", ErrorMessage.getMessage(Err.CONTAINS_UNRECOGNIZED_CHARACTERS));
                bean.setHasError(true); }
            }
            else if (paramName.equals("pepLowLimP")) {
              // Accepts forms such as "0.9" or "1e-2"; text such as "abc" throws
              // NumberFormatException, which is caught below.
              Float t = new Float(paramValue);
              bean.setPepLowLimP(t); }
            else if (paramName.equals("pepLowLimNObs")) {
              Integer t = new Integer(paramValue);
              bean.setPepLowLimNObs(t); }
            else if (paramName.equals("pepLowLimNSamples")) {
              Integer t = new Integer(paramValue);
              bean.setPepLowLimNSamples(t); }
            else if (paramName.equals("pepNumGenLocs")) {
              Integer t = new Integer(paramValue);
              bean.setPepNumGenLocs(t); }
            else if (paramName.equals("Q1Q3Uniq")) {
              Float t = new Float(paramValue);
              bean.setQ1Q3Uniq(t); }
            else if (paramName.equals("specNumHighIntIons")) {
              Integer t = new Integer(paramValue);
              bean.setSpecNumHighIntIons(t); }
            else if (paramName.equals("q1")) {
              Float q1 = new Float(paramValue);
              bean.setQ1(q1); }
            else if (paramName.equals("q3")) {
              Float q3 = new Float(paramValue);
              bean.setQ3(q3); }
            else if (paramName.equals("z1")) {
              Integer z1 = new Integer(paramValue);
              bean.setZ1(z1); }
          } //if this param has a non-empty value
        }
      } catch (NumberFormatException ex) {
        // The same message is used whichever numeric parameter failed.
        req.setAttribute("err", ErrorMessage.getMessage(Err.NOT_A_VALID_NUMBER));
        bean.setHasError(true); }
    }
    // Runs after the loop, so a missing or unknown org is reported even when earlier errors
    // occurred, and its message replaces theirs.
    if (bean.getOrgId() == null) {
      req.setAttribute("err", ErrorMessage.getMessage(Err.INCORRECT_ORGANISM_ABBREV));
      bean.setHasError(true); }
    // A library name is required only when peptides are not requested through getPep.
    if (bean.getLibraryName() == null && ! bean.getGetPep()) {
      req.setAttribute("err", "lib " + ErrorMessage.getMessage(Err.MISSING_REQUIRED_PARAM));
      bean.setHasError(true); }
     return bean;
  }
}
