/*
 * A checked exception that carries only a message.
 */
package org.jalberex.aebersoldlab.core.chem;

public class InvalidModificationException extends Exception
{
    private static final long serialVersionUID = 0;

    public InvalidModificationException(String message)
    {
        super(message);
    }

}
