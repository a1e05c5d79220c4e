/*
 * Defines the ordered levels of the project navigation tree. Each level pairs a name, which
 * doubles as its image key, with the entity class shown at that level and a toggle flag. Callers
 * look up levels by name or by entity class. A level's parent is simply the constant declared just
 * before it, so declaration order fixes the chain root, organism, project, sample, experiment.
 */
package org.jalberex.aebersoldlab.tiqam.project;

import org.jalberex.aebersoldlab.core.db.IEntity;
import org.jalberex.aebersoldlab.rcp.viewers.tree.ITreeLevel;
import org.jalberex.aebersoldlab.tiqam.organism.Organism;
import org.jalberex.aebersoldlab.tiqam.organism.Sample;

public enum ProjectTreeLevel implements ITreeLevel<ProjectTreeLevel> {
    /**
     * ROOT carries no data type, and that is what forType(null) matches.
     */
    ROOT("root", null, false),
    ORGANISM("organism", Organism.class, true),
    PROJECT("project", Project.class, false),
    SAMPLE("sample", Sample.class, true),
    EXPERIMENT("experiment", Experiment.class, false);

    /**
     * Scans the constants in declaration order. An unknown or null name finds no match and throws
     * IllegalArgumentException rather than returning null.
     */
    public static ProjectTreeLevel forName(String name) {
        for (ProjectTreeLevel level : values()) {
            if (level.getName().equals(name)) {
                return level;
            }
        }
        throw new IllegalArgumentException("Invalid ProjectNavigatorTreeLevel name: " + name);
    }

    public static ProjectTreeLevel forType(Class<? extends IEntity<Long>> type) {
        for (ProjectTreeLevel level : values()) {
            // A null type matches only ROOT. Otherwise the first level whose class is the same as,
            // or a supertype of, type wins, so a subclass of Sample resolves to SAMPLE.
            if (type == null ? level.getDataType() == null : level.getDataType() != null && level.getDataType().isAssignableFrom(type)) {
                return level;
            }
        }
        throw new IllegalArgumentException("Invalid ProjectNavigatorTreeLevel type: " + type);
    }


    private final String name;
    private final Class<?> type;
    private final boolean toggleable;

    ProjectTreeLevel(String name, Class<? extends IEntity<Long>> type,
                     boolean toggleable) {
        this.name = name;
        this.type = type;
        this.toggleable = toggleable;
    }

    public String getName() {
        return name;
    }

    public String getImageKey() {
        return name;
    }

    public Class<?> getDataType() {
        return type;
    }

    public boolean isToggleable() {
        return toggleable;
    }

    public boolean visibleByDefault() {
        return true;
    }

    public ProjectTreeLevel getParentLevel() {
        // The parent is the previous constant: EXPERIMENT (ordinal 4) gives SAMPLE (3), and ROOT
        // (0) gives -1 and so null. Reordering the constants reshapes the tree.
        int parentOrd = ordinal() - 1;
        return parentOrd >= 0 ? values()[parentOrd] : null;
    }
}
