/*
 * No-op implementation of both listener callbacks, so subclasses override only the event they
 * need.
 */
package org.jalberex.aebersoldlab.tiqam.modifications;

import java.util.List;

public class ModificationAdapter implements IModificationListener {
    @Override
    public void modificationsLoaded(List<ModificationBean> modifications) {}

    @Override
    public void modificationsSaved(List<ModificationBean> modifications) {}
}
