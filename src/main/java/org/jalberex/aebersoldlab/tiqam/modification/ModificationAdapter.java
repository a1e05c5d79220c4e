/*
 * Empty implementations of both callbacks, so a listener can override only the one it needs.
 */
package org.jalberex.aebersoldlab.tiqam.modification;

import java.util.List;

public class ModificationAdapter implements IModificationListener {
    public void modificationsLoaded(List<Modification> mods) {}
    public void modificationsSaved(List<Modification> mods) {}
}
