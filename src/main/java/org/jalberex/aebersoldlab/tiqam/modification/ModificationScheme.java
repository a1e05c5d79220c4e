/*
 * One light or heavy half of a ModificationSchemeSet: a named entity holding a set of
 * modifications and a cached total mass delta. The name is derived on first read and the total is
 * summed lazily; both mutators below clear the cached total.
 */
package org.jalberex.aebersoldlab.tiqam.modification;

import java.util.Set;

import org.jalberex.aebersoldlab.core.collections.DelayedInitializationCollection;
import org.jalberex.aebersoldlab.tiqam.db.BaseNamedTiqamEntity;

@SuppressWarnings({"RawUseOfParameterizedType"})
public class ModificationScheme extends BaseNamedTiqamEntity
{
    private ModificationSchemeSet modificationSchemeSet;
    private ModificationSchemeType type;
    private Double massDelta;
    private Set<Modification> modifications = DelayedInitializationCollection.hashSetInstance();

    public String getName() {
        if (super.getName() != null)
            return super.getName();

        // Without a set or a type the name stays null and nothing is stored, so a later read can
        // still derive it.
        if (getModificationSchemeSet() == null || getType() == null)
            return null;

        // Example: set "A" with type HEAVY gives "A HEAVY". The result is stored, so renaming the
        // set afterwards leaves it unchanged.
        setName(getModificationSchemeSet().getName() + " " + getType());
        return super.getName();
    }

    public ModificationSchemeSet getModificationSchemeSet() {
        return modificationSchemeSet;
    }

    public void setModificationSchemeSet(ModificationSchemeSet modificationSchemeSet) {
        this.modificationSchemeSet = modificationSchemeSet;
    }

    public ModificationSchemeType getType() {
        return type;
    }

    public void setType(ModificationSchemeType type) {
        this.type = type;
    }

    public Double getMassDelta() {
        if (massDelta == null && modifications != null) {
            // Sums getMonoisotopicMass over the set, giving 0.0 when the set is empty; for
            // example, 8.0 and 6.0 cache 14.0. Edits made through the set from getModifications do
            // not clear the cache.
            double delta = 0;
            for (Modification mod : modifications)
                delta += mod.getMonoisotopicMass();

            massDelta = delta;
        }

        return massDelta;
    }

    public void setMassDelta(Double massDelta) {
        this.massDelta = massDelta;
    }

    public boolean hasModifications() {
        return (modifications != null && !modifications.isEmpty());
    }

    public Set<Modification> getModifications() {
        return modifications;
    }

    public void setModifications(Set<Modification> modifications) {
        massDelta = null;
        // A null argument keeps an existing empty set and otherwise installs a fresh empty one.
        if (modifications != null)
            this.modifications = modifications;
        else if (this.modifications == null || !this.modifications.isEmpty())
            this.modifications = DelayedInitializationCollection.hashSetInstance();
    }

    public void addModification(Modification modification) {
        massDelta = null;
        modifications.add(modification);
    }
}
