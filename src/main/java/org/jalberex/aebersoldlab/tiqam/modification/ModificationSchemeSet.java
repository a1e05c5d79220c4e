/*
 * Groups ModificationSchemes keyed by their ModificationSchemeType ordinal and keeps each added
 * scheme's back-reference to this set.
 */
package org.jalberex.aebersoldlab.tiqam.modification;

import java.util.Map;
import java.util.Set;

import org.jalberex.aebersoldlab.core.collections.DelayedInitializationMap;
import org.jalberex.aebersoldlab.tiqam.db.BaseDescribedTiqamEntity;

@SuppressWarnings({"RawUseOfParameterizedType"})
public class ModificationSchemeSet extends BaseDescribedTiqamEntity {
    private Map<Integer,ModificationScheme> modificationSchemes = DelayedInitializationMap.hashMapInstance(2);

    public Map<Integer, ModificationScheme> getModificationSchemes() {
        return modificationSchemes;
    }

    public void setModificationSchemes(Map<Integer, ModificationScheme> schemes) {
        modificationSchemes = schemes;
    }

    public ModificationScheme getModificationScheme(ModificationSchemeType type)
    {
        // LIGHT is key 0 and HEAVY is key 1, so reordering the enum changes which stored scheme
        // each type finds.
        return modificationSchemes.get(type.ordinal());
    }

    public void setModificationScheme(ModificationScheme scheme)
    {
        if (scheme == null)
            throw new IllegalArgumentException("scheme cannot be null");

        scheme.setModificationSchemeSet(this);
        // The scheme's type must be set; a scheme already held for that type is replaced.
        modificationSchemes.put(scheme.getType().ordinal(), scheme);
    }

    public void setModifications(ModificationSchemeType type, Set<Modification> modifications)
    {
        ModificationScheme scheme = getModificationScheme(type);
        // A missing scheme is created and linked to this set before its modifications are
        // assigned.
        if (scheme == null) {
            scheme = new ModificationScheme();
            scheme.setType(type);
            setModificationScheme(scheme);
        }

        scheme.setModifications(modifications);
    }
}
