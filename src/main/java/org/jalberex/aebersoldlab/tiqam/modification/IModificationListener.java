/*
 * Callbacks that ModificationManager invokes after loading and after replacing its modification
 * list.
 */
package org.jalberex.aebersoldlab.tiqam.modification;

import java.util.List;

public interface IModificationListener {
    void modificationsLoaded(List<Modification> modifications);
    void modificationsSaved(List<Modification> modifications);
}
