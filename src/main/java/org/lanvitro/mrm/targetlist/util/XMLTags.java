package org.lanvitro.mrm.targetlist.util;

/**
 * Tag and attribute names shared by both response factories, so streamed and JDOM-built responses
 * have the same structure.
 */
public class XMLTags {
	public final static String ROOT_ELEMENT = "mrmTargetListWS";
	public final static String RESPONSE_ELEMENT = "response";
	public final static String ERROR_ELEMENT = "error";
	public final static String ERROR_ELEMENT_ATTRIBUTE = "message";
}
