/*
 * Writes a query response as XML text straight to a PrintWriter, one fragment per call, instead of
 * building a document in memory. Nothing here tracks which elements are open, so callers must pair
 * each start call with its end call in nesting order. Names, labels and other text pass through
 * escapeAttr. Numeric bean values are written with toString unescaped and throw
 * NullPointerException if null.
 */
package org.lanvitro.mrm.targetlist.util;

import java.io.PrintWriter;

import org.lanvitro.mrm.targetlist.bean.Peptide;
import org.lanvitro.mrm.targetlist.bean.Protein;
import org.lanvitro.mrm.targetlist.bean.Transition;

public class XMLQueryResponseFactory {
  public static void startResponse(PrintWriter out) {
    // Opens the root and response elements in one write; endResponse closes them in reverse order,
    // so the two calls must be used together.
    String s = "<" + XMLTags.ROOT_ELEMENT + "><" + XMLTags.RESPONSE_ELEMENT + ">";
    out.write(s);
  }
  public static void endResponse(PrintWriter out) {
    String s = "</" + XMLTags.RESPONSE_ELEMENT + "></" + XMLTags.ROOT_ELEMENT + ">";
    out.write(s);
  }
  public static void writeError(PrintWriter out, String message) {
    // Self-closing, and the message is escaped, so "a<b" is written as "a&lt;b".
    out.write("<" + XMLTags.ERROR_ELEMENT + " " + XMLTags.ERROR_ELEMENT_ATTRIBUTE + "=\"" + escapeAttr(message) + "\" />");
  }
  /**
   * Escapes the five XML special characters so a value cannot end the attribute early; Tom &
   * "Jerry" becomes Tom &amp; &quot;Jerry&quot;, and a null value becomes the text "null".
   */
  private static String escapeAttr(Object value) {
    String s = String.valueOf(value);
    // Sized to the input; the buffer grows when escapes lengthen the text.
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&apos;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }
  public static void startProtein(PrintWriter out, Protein protein) {
    StringBuffer sb = new StringBuffer("<protein name=\"")
      .append(escapeAttr(protein.getName())).append("\">");
    out.write(sb.toString());
  }
  public static void endProtein(PrintWriter out) {
	  String s = "</protein>";
	  out.write(s);
  }
  public static void startPeptide(PrintWriter out, Peptide peptide) {
    StringBuffer sb = new StringBuffer("<peptide")
      .append(" sequence=\"").append(escapeAttr(peptide.getSequence())).append("\"")
      .append(" modified_sequence=\"").append(escapeAttr(peptide.getModifiedSequence())).append("\"")
      .append(" m_z=\"").append(peptide.getPrecursorMz().toString()).append("\"")
      .append(" z=\"").append(peptide.getPrecursorCharge().toString()).append("\"")
      .append(" best_probability=\"").append(peptide.getBestProbability()).append("\"")
      .append(" n_observations=\"").append(peptide.getNObservations()).append("\"")
      .append(" n_genome_locations=\"").append(peptide.getNGenomeLocations()).append("\"");
    // spectrum_url is left out entirely when the peptide has none, rather than written empty.
    String spectrumURL = peptide.getSpectrumURL();
    if (spectrumURL != null) {
        sb.append(" spectrum_url=\"").append(escapeAttr(spectrumURL)).append("\"");
    }
    sb.append(">");
    out.write(sb.toString());
  }
  public static void endPeptide(PrintWriter out) {
	  String s = "</peptide>";
	  out.write(s);
  }
  /**
   * Charge and m/z arrive as strings and are escaped like any other text.
   */
  public static void startSpectrum(PrintWriter out, String charge, String precursor_mz) {
    StringBuffer sb = new StringBuffer("<spectrum")
      .append(" charge=\"").append(escapeAttr(charge)).append("\"")
      .append(" precursor_mz=\"").append(escapeAttr(precursor_mz)).append("\"")
      .append(">");
    out.write(sb.toString());
  }
  public static void writeSpectrumPoint(PrintWriter out, String mz, String intens) {
    StringBuffer sb = new StringBuffer("<point")
      .append(" mz=\"").append(escapeAttr(mz)).append("\"")
      .append(" int=\"").append(escapeAttr(intens)).append("\"")
      .append("/>");
    out.write(sb.toString());
  }
  public static void endSpectrum(PrintWriter out) {
	  String s = "</spectrum>";
	  out.write(s);
  }
  /**
   * Q1, Q3 and both charges are written with toString and must be non-null; only the label is
   * escaped.
   */
  public static void startTransition(PrintWriter out, Transition transition) {
    StringBuffer sb = new StringBuffer("<transition")
      .append(" Q1=\"").append(transition.getQ1().toString()).append("\"")
      .append(" Q3=\"").append(transition.getQ3().toString()).append("\"")
      .append(" Q1_charge=\"").append(transition.getQ1Charge().toString()).append("\"")
      .append(" Q3_charge=\"").append(transition.getQ3Charge().toString()).append("\"")
      .append(" Q3_label=\"").append(escapeAttr(transition.getQ3Label())).append("\"");
    sb.append(">");
    out.write(sb.toString());
  }
  public static void endTransition(PrintWriter out) {
	  String s = "</transition>";
	  out.write(s);
  }
}
