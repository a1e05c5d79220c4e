/*
 * Multi-page editor for a single Project, built from an overview page, a protein page and a
 * peptide page. It looks its entity up by id in a ProjectTree and passes change notices down to
 * its pages. A project update runs the base class handling first and then calls projectUpdated on
 * the pages. A changed child node is read as an Experiment and handed to each page's
 * experimentUpdated together with the kind of database operation.
 */
package org.jalberex.aebersoldlab.tiqam.project.editor;

import org.eclipse.ui.PartInitException;
import org.jalberex.aebersoldlab.core.collections.IMapTreeNode;
import org.jalberex.aebersoldlab.core.db.DatabaseOperation;
import org.jalberex.aebersoldlab.tiqam.project.Experiment;
import org.jalberex.aebersoldlab.tiqam.project.Project;
import org.jalberex.aebersoldlab.tiqam.project.ProjectTree;

/**
 * Project Editor
 */
public class ProjectEditor extends AbstractProjectEditor<Project>
{
    public static final String ID = "org.jalberex.aebersoldlab.tiqam.project.projectEditor";
    public ProjectEditor() { super(Project.class); }

    protected void addPages()
    {
        try
        {
            addPage(new ProjectOverviewEditorPage(this));
            addPage(new ProjectProteinEditorPage(this));
            addPage(new ProjectPeptideEditorPage(this));
        }
        catch(PartInitException e) { }
    }

    @Override
    protected Project findEntity(ProjectTree tree, Long id)
    {
        return tree.getProject(id);
    }

    /**
     * The child node's data must be an Experiment; any other type makes this cast throw
     * ClassCastException.
     */
    @Override
    protected void handleChildNodeUpdated(IMapTreeNode<Long, Object> childNode, DatabaseOperation eventType)
    {
        Experiment exp = (Experiment)childNode.getData();
        fireExperimentUpdated(exp, eventType);
    }

    @Override
    protected void updateEntity(Project project)
    {
        super.updateEntity(project);
        fireProjectUpdated(project);
    }

    private void fireProjectUpdated(Project proj)
    {
        for(int i = 0; i < getPageCount(); i++)
        {
            AbstractProjectEditorPage page = (AbstractProjectEditorPage)pages.get(i);
            // Pages whose managed form is still null have no controls yet, so they are skipped
            // rather than asked to fill widgets.
            if(page.getManagedForm() != null) page.projectUpdated(proj);
        }
    }

    private void fireExperimentUpdated(Experiment exp, DatabaseOperation eventType)
    {
        for(int i = 0; i < getPageCount(); i++)
        {
            AbstractProjectEditorPage page = (AbstractProjectEditorPage)pages.get(i);
            if(page.getManagedForm() != null) page.experimentUpdated(exp, eventType);
        }
    }
}
