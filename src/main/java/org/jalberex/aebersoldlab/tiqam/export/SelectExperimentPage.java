/*
 * Wizard page that collects a report name, a project and an experiment for export, writing each
 * choice into the shared ExportCriteria as soon as the user changes it. The project combo is
 * filled from the database when the controls are built. Picking a project reruns the experiment
 * query for it and enables the experiment combo, and clearing the project empties and disables
 * that list. When the page is first shown, it reselects any project and experiment ids already
 * held in the criteria, and isPageComplete checks the three fields in a fixed order.
 */
package org.jalberex.aebersoldlab.tiqam.export;

import java.util.List;

import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.jalberex.aebersoldlab.rcp.db.dao.DaoUtils;
import org.jalberex.aebersoldlab.rcp.viewers.SimpleViewerServices;
import org.jalberex.aebersoldlab.rcp.widgets.SwtUtils;
import org.jalberex.aebersoldlab.tiqam.model.Experiment;
import org.jalberex.aebersoldlab.tiqam.model.ExperimentDao;
import org.jalberex.aebersoldlab.tiqam.model.Project;
import org.jalberex.aebersoldlab.tiqam.model.ProjectDao;

class SelectExperimentPage extends WizardPage {

    public static final String NAME = "experiment";

    private final ExportCriteria criteria;
    private ComboViewer projectsViewer;
    private Combo experiments;
    private ComboViewer experimentsViewer;
    private Text name;
    /**
     * Becomes true after the first showing of the page has restored earlier choices, so later
     * visits leave the user's current selections alone.
     */
    private transient boolean populated = false;

    SelectExperimentPage(ExportCriteria criteria) {
        super(NAME);

        this.criteria = criteria;

        setTitle("Report");
        setDescription("Choose a report name and the experiment to export");
        setPageComplete(false);
    }

    public void createControl(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        // Each row has three cells: a label, the input field, and the required-field marker
        // created after each field.
        composite.setLayout(SwtUtils.createGridLayout(3, false, 10));

        GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);

        SwtUtils.createGridLabel(composite, "Report Name:");
        name = new Text(composite, SWT.BORDER);
        name.setLayoutData(gd);
        name.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                // An empty field is stored as null rather than as an empty string, and
                // updateButtons makes the wizard ask isPageComplete again.
                criteria.setName(SwtUtils.isEmpty(name) ? null : name.getText());
                getContainer().updateButtons();
            }
        });
        SwtUtils.createGridRequiredLabel(composite);

        SwtUtils.createGridLabel(composite, "Project:");
        Combo projects = new Combo(composite, SWT.BORDER | SWT.READ_ONLY);
        projects.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        projectsViewer = new ComboViewer(projects);
        new SimpleViewerServices<Project>(Project.class) {
            protected String toString(Project project) {
                return project.getName();
            }
        }.attach(projectsViewer);
        // The project list comes from the named query, and setVisible later casts this same input
        // back to a List of Project.
        projectsViewer.setInput(DaoUtils.select(ProjectDao.getInstance(), "SelectAvailableProjects"));
        projectsViewer.addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
                Project p = (Project)getSelected(projectsViewer);

                // A cleared project selection stores a null project id.
                criteria.setProjectId(p == null ? null : p.getId());

                boolean hasSelection = p != null;
                experiments.setEnabled(hasSelection);
                if(hasSelection) {
                    // The experiment query runs again on every project change with the project id
                    // bound to pid, so the experiment list always belongs to the current project.
                    experimentsViewer.setInput(DaoUtils.select(ExperimentDao.getInstance(),
                                                               "SelectExperimentsForProject",
                                                               "pid", p.getId()));
                } else {
                    experimentsViewer.setInput(null);
                }
                getContainer().updateButtons();
            }
        });
        SwtUtils.createGridRequiredLabel(composite);

        SwtUtils.createGridLabel(composite, "Experiment:");
        experiments = new Combo(composite, SWT.BORDER | SWT.READ_ONLY);
        experiments.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        // Stays disabled until a project is chosen, and the project listener switches it on and
        // off.
        experiments.setEnabled(false);
        experimentsViewer = new ComboViewer(experiments);
        new SimpleViewerServices<Experiment>(Experiment.class) {
            protected String toString(Experiment exp) {
                return exp.getName();
            }
        }.attach(experimentsViewer);
        experimentsViewer.addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
                Experiment e = (Experiment)getSelected(experimentsViewer);
                // Keeps the criteria's experiment id in step with the combo, and stores null when
                // nothing is selected.
                criteria.setExperimentId(e == null ? null : e.getId());
                getContainer().updateButtons();
            }
        });
        SwtUtils.createGridRequiredLabel(composite);

        setControl(composite);
    }

    public void setVisible(boolean visible) {
        super.setVisible(visible);

        // Restoring runs only the first time the page becomes visible, after createControl has
        // filled the project input.
        if(visible && !populated) {

            // If there are existing values we should try to populate

            // Project
            if (criteria.getProjectId() != null) {
                @SuppressWarnings("unchecked")
                List<Project> projects = (List<Project>)projectsViewer.getInput();
                for (Project p : projects) {
                    if (criteria.getProjectId().equals(p.getId())) {
                        // Setting the project selection fires the project listener above, which
                        // loads the experiment input that the lookup further down walks through,
                        // so the experiment step has to come after this one.
                        projectsViewer.setSelection(new StructuredSelection(p));
                        break;
                    }
                }

                // Experiment
                if (criteria.getExperimentId() != null && experimentsViewer.getInput() != null) {
                    @SuppressWarnings("unchecked")
                    List<Experiment> exps = (List<Experiment>)experimentsViewer.getInput();
                    for (Experiment exp : exps) {
                        if (criteria.getExperimentId().equals(exp.getId())) {
                            experimentsViewer.setSelection(new StructuredSelection(exp));
                            break;
                        }
                    }
                }
            }

            populated = true;
        }
    }

    @Override
    public boolean canFlipToNextPage() {
        // Next is allowed only when the same checks that set the error message all pass.
        return isPageComplete();
    }

    public boolean isPageComplete() {
        String errMsg = null;

        // Checks run in order, so only the first missing field is reported; for example, with no
        // name and no project the user sees the report-name message. On success, passing a null
        // message clears any earlier error.
        if (SwtUtils.isEmpty(name)) {
            errMsg = "You must provide a report name";
        } else if (projectsViewer.getSelection().isEmpty()) {
            errMsg = "You must select a project";
        } else if (experimentsViewer.getSelection().isEmpty()) {
            errMsg = "You must select an experiment";
        }

        setErrorMessage(errMsg);
        return errMsg == null;
    }

    /**
     * Returns the first selected element, or null when the viewer has no selection.
     */
    private Object getSelected(ComboViewer viewer) {
        IStructuredSelection s = (IStructuredSelection)viewer.getSelection();
        return s.isEmpty() ? null : s.getFirstElement();
    }
}
