/*
 * Converts an organism abbreviation, ignoring case, to the numeric ID string that ParamToBean
 * stores on the query bean.
 */
package org.lanvitro.mrm.targetlist.util;

public class Organism {
	enum Abbr { none, Hs, Sc, Hbt, Hib, Mm, multiple, Dm, At, Ce, Hc, Rn }
	public static String getId(String abbr) {
		// Only seven abbreviations map; others listed in Abbr, such as Hib or Ce, return null.
		if (abbr.toLowerCase().equals("hs")) return "2";
		else if (abbr.toLowerCase().equals("sc")) return "3";
		else if (abbr.toLowerCase().equals("hbt")) return "4";
		else if (abbr.toLowerCase().equals("mm")) return "6";
		else if (abbr.toLowerCase().equals("dm")) return "8";
		else if (abbr.toLowerCase().equals("at")) return "9";
                else if (abbr.toLowerCase().equals("rn")) return "11";
		else return null;
	}
}
