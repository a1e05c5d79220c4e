/*
 * Holds command id strings, prefixed "ralroRa." like the perspective id.
 */
package ralroRa;

public interface ICommandIds {

    public static final String CMD_OPEN = "ralroRa.open";

    public static final String CMD_OPEN_MESSAGE = "ralroRa.openMessage";
}
