/*
 * ProjectListener is a callback interface for changes to the loaded project list and to the
 * currently open project and experiment.
 */
package org.jalberex.aebersoldlab.tiqam.model;

import java.util.List;

public interface ProjectListener {
    void projectsLoaded(List<Project> projects);
    void projectAdded(Project proj);
    /**
     * The boolean tells whether the affected project was the current one when the change was
     * reported.
     */
    void projectUpdated(Project proj, boolean current);
    void projectDeleted(Project proj, boolean current);
    void projectOpened(Project proj);
    void projectClosing(Project proj);
    void experimentOpened(Experiment exp);
    void experimentClosing(Experiment exp);
    void experimentUpdated(Experiment exp, boolean current);
}
