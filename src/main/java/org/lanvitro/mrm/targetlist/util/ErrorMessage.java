/*
 * Maps each Err constant to fixed user-facing text, such as the messages ParamToBean stores in the
 * request attribute "err".
 */
package org.lanvitro.mrm.targetlist.util;

public class ErrorMessage {
	public static String getMessage(Err err) {
		// Shared suffix, used only by the two web-service ID messages.
		String vstMsg = "please visit http://db.example/webapps/mrmWSID";
		switch (err) {
		case NO_ID:
			return "Need a web service ID.  To obtain one " + vstMsg;
		case INVALID_ID:
			return "Web service ID is not valid. To retrieve your ID or get a new one " + vstMsg;
		case NOT_AN_AVAIL_OPTION:
			return "param is not an available option.";
		case MISSING_REQUIRED_PARAM:
			// The word "param" is generic text; ParamToBean prepends "lib " to name the missing
			// parameter.
			return "required param is missing.";
                case INCORRECT_ORGANISM_ABBREV:
                        return "The organism abbreviation org is either incorrect or not available.";
                case NOT_A_VALID_NUMBER:
                        return "param is not a valid number.";
                case CONTAINS_UNRECOGNIZED_CHARACTERS:
                    return "contains unrecognized characters";
                case TOO_MANY_PROTEINS_REQUESTED:
                    return "too many proteins have been requested  (which would result in very large execution time for query). Please reduce your protein list to 20 or less.";
		// Any constant without a case returns null, and callers that concatenate it get the text
		// "null".
		default:
			return null;
		}	
	}
}
