/*
 * Editor for a single experiment with one overview page. When the project tree is refreshed, it
 * finds its experiment again by id within the project of the experiment it currently holds.
 */
package org.jalberex.aebersoldlab.tiqam.project.editor;

import org.eclipse.ui.PartInitException;
import org.jalberex.aebersoldlab.tiqam.project.Experiment;
import org.jalberex.aebersoldlab.tiqam.project.ProjectTree;

public class ExperimentEditor extends AbstractProjectEditor<Experiment>{
    public static final String ID =
        "org.jalberex.aebersoldlab.tiqam.project.experimentEditor";

    public ExperimentEditor(){
        super(Experiment.class);
    }

    protected void addPages() {
        try {
            // If adding the page throws PartInitException, the editor carries on without that
            // page.
            addPage(new ExperimentOverviewPage(this));
        }
        catch(PartInitException e){
            //Ignore.
        }
    }

    protected Experiment findEntity(ProjectTree tree, Long id) {
        Experiment exp = getEntity();
        // With no current experiment, or one without a project, a null project id is passed to
        // getExperiment.
        Long projectId = exp == null || exp.getProject() == null ?
            null : exp.getProject().getId();
        return tree.getExperiment(id, projectId);
    }


}
