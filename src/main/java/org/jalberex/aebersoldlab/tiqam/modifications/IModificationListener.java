/*
 * Receives the modification bean list after it is loaded and after it is saved.
 */
package org.jalberex.aebersoldlab.tiqam.modifications;

import java.util.List;

public interface IModificationListener {
    void modificationsLoaded( List<ModificationBean> modifications );
    void modificationsSaved( List<ModificationBean> modifications );
}
