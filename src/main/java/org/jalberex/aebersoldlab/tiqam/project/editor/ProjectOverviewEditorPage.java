/*
 * Form page that shows a project's details, its experiment table, sequence counts and action
 * commands. addControls declares the layout through FormBuilder, then reads the created widgets
 * back by section and grid position and keeps them in fields. projectUpdated fills those fields
 * from the project and a summary loaded by project id. experimentUpdated only refreshes the
 * experiment table. The fields are null until addControls has run, so the update methods depend on
 * the editor skipping pages without a managed form.
 */
package org.jalberex.aebersoldlab.tiqam.project.editor;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.jalberex.aebersoldlab.core.db.DatabaseOperation;
import org.jalberex.aebersoldlab.rcp.commands.CommandDescriptor;
import org.jalberex.aebersoldlab.rcp.commands.Commands;
import org.jalberex.aebersoldlab.rcp.commands.OpenEditorHandler;
import org.jalberex.aebersoldlab.rcp.widgets.SwtUtils;
import org.jalberex.aebersoldlab.rcp.widgets.layout.ChildGridBuilder;
import org.jalberex.aebersoldlab.rcp.widgets.layout.FormBuilder;
import org.jalberex.aebersoldlab.rcp.widgets.layout.FormColumnBuilder;
import org.jalberex.aebersoldlab.tiqam.db.TiqamEntityEditorInput;
import org.jalberex.aebersoldlab.tiqam.project.Experiment;
import org.jalberex.aebersoldlab.tiqam.project.Project;
import org.jalberex.aebersoldlab.tiqam.project.ProjectDao;
import org.jalberex.aebersoldlab.tiqam.project.SequenceSummary;
import org.jalberex.aebersoldlab.tiqam.sequence.importsource.ImportSequencesWizard;

/**
 * Editor page for project overview.
 */
public class ProjectOverviewEditorPage extends AbstractProjectEditorPage<Project>
{
    public static final String ID = "overview";
    public static final String TITLE = "Overview";

    private Text name;
    private Text description;
    private Hyperlink organism;
    private Text enzyme;
    private Text instrument;
    private TableViewer experiments;
    private Text proteins;
    private Text peptides;
    private Text transitions;

    ProjectOverviewEditorPage(ProjectEditor editor)
    {
        super(editor, ID, TITLE);
    }

    @Override
    protected void addControls(FormBuilder builder)
    {
        // The order of the columns, sections and rows declared here fixes the indices used below.
        // Column 0 holds section 0 (project information) and section 1 (experiments), and column 1
        // holds section 0 (summary). Reordering this chain without changing those indices makes
        // the casts below fail or pick the wrong widgets.
        builder.column(300)
                .section("Project Information", true)
                    .displayField("Name:", true)
                    .displayField("Description:", true)
                    .linkField("Organism", true)
                    .displayField("Enzyme:", true)
                    .displayField("Instrument:", true)
                .endChild()
                .section("Experiments", false)
                    .table(true, 10)
                        .endRow()
                        .pushBox(SWT.RIGHT, new String[] { "Delete" })
                    .endChild()
                .endChild()
                .column()
                    .section("Summary", false)
                        .linkDisplayField("Proteins:", true)
                        .linkDisplayField("Peptides:", true)
                        .linkDisplayField("Transitions:", true)
                    .endChild()
                .commandSection("Actions", null, new CommandDescriptor[]
                        {
                            new CommandDescriptor("org.jalberex.aebersoldlab.rcp.commands.openAutowireWizard", "New Experiment",
                                    "Add a new experiment to this project",
                                    Commands.toParamMap(new String[] { "org.jalberex.aebersoldlab.rcp.wizards.openAutowireWizard_wizardId",
                                            "org.jalberex.aebersoldlab.tiqam.project.newExperiment" })),
                            new CommandDescriptor("org.jalberex.aebersoldlab.rcp.commands.openWizard", "Import Proteins/Peptides/Transitions",
                                    "Import sequences and/or transitions from an external source",
                                    Commands.toParamMap(new String[] { "org.jalberex.aebersoldlab.rcp.commands.openWizard_class",
                                            ImportSequencesWizard.class.getName() }))
                        })
                .endChild();

        // Project information
        ChildGridBuilder<FormColumnBuilder> infoSection = builder.getColumn(0).getSection(0);

        // get(row, column) uses the row order of the fields above, with column 1 holding the value
        // control. For example, row 2 column 1 is the Organism link.
        name = (Text)infoSection.get(0, 1);
        description = (Text)infoSection.get(1, 1);
        organism = (Hyperlink)infoSection.get(2, 1);
        organism.addHyperlinkListener(new HyperlinkAdapter()
        {
            @Override
            public void linkActivated(HyperlinkEvent e)
            {
                // The organism id comes from the project held in the editor input, not from the
                // last project passed to projectUpdated, and it is sent to the command as a
                // string.
                Commands.execute("org.jalberex.aebersoldlab.tiqam.organism.open",
                        Commands.toParamMap(new String[] { "org.jalberex.aebersoldlab.tiqam.organism.open_organismId",
                                getOrganismId().toString() }));
            }
        });
        enzyme = (Text)infoSection.get(3, 1);
        instrument = (Text)infoSection.get(4, 1);

        // Experiments
        ChildGridBuilder<FormColumnBuilder> expSection = builder.getColumn(0).getSection(1);

        Table experimentTable = (Table)expSection.get(0, 0);
        experiments = new TableViewer(experimentTable);
        // The table's columns come from the ExperimentColumn constants, in their declared order.
        SwtUtils.prepareTableViewer(experiments, ExperimentColumn.values());
        experiments.addDoubleClickListener(new IDoubleClickListener()
        {
            public void doubleClick(DoubleClickEvent event)
            {
                // Only the first selected element is opened, and it must be an Experiment for this
                // cast to succeed.
                StructuredSelection sel = (StructuredSelection)event.getSelection();
                OpenEditorHandler.openEditor("org.jalberex.aebersoldlab.tiqam.project.experimentEditor",
                        new TiqamEntityEditorInput<Experiment>((Experiment)sel.getFirstElement(), Experiment.class),
                        getSite().getPage());
            }
        });

        // The Delete button is the first control of the push box, which is the child builder at
        // index 0 of the experiments section.
        Button deleteButton = (Button)expSection.getChildBuilder(0).get(0, 0);
        deleteButton.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                // TODO: implement experiment delete
            }
        });

        // Summary
        ChildGridBuilder<FormColumnBuilder> summarySection = builder.getColumn(1).getSection(0);
        
        // In each summary row, column 0 is the hyperlink label and column 1 is the text that shows
        // the count.
        Hyperlink proteinInfo = (Hyperlink)summarySection.get(0, 0);
        proteinInfo.addHyperlinkListener(new HyperlinkAdapter() { });
        proteins = (Text)summarySection.get(0, 1);

        Hyperlink peptideInfo = (Hyperlink)summarySection.get(1, 0);
        peptideInfo.addHyperlinkListener(new HyperlinkAdapter() { });
        peptides = (Text)summarySection.get(1, 1);

        Hyperlink transitionInfo = (Hyperlink)summarySection.get(2, 0);
        transitionInfo.addHyperlinkListener(new HyperlinkAdapter() { });
        transitions = (Text)summarySection.get(2, 1);
    }

    @Override
    protected void projectUpdated(Project project)
    {
        // Repainting is switched off while many widgets change. The finally block turns it back on
        // and refreshes the table even if the summary query or a getter throws.
        getPartControl().setRedraw(false);

        super.projectUpdated(project);

        try
        {
            // The summary is queried again on every project update, so counts reflect the database
            // at that moment rather than the project object.
            SequenceSummary summary = ProjectDao.getInstance().findSummary(project.getId());

            name.setText(project.getName());
            SwtUtils.setText(description, project.getDescription());
            // Organism, enzyme and instrument are read without null checks, so a missing one
            // throws NullPointerException before the remaining fields and the table input are set.
            organism.setText(project.getOrganism().getName());
            enzyme.setText(project.getEnzyme().getName());
            instrument.setText(project.getInstrument().getName());
            proteins.setText(String.valueOf(summary.getProteinCount()));
            // For example, 120 peptides of which 45 are validated are shown as "120 (45
            // validated)".
            peptides.setText(summary.getPeptideCount() + " (" + summary.getValidatedPeptideCount() + " validated)");
            transitions.setText(String.valueOf(summary.getTransitionCount()));

            // Setting the input replaces the table's contents with the project's current
            // experiment collection.
            experiments.setInput(project.getExperiments());
        }
        finally
        {
            getPartControl().setRedraw(true);
            experiments.refresh();
        }
    }

    @Override
    protected void experimentUpdated(Experiment experiment, DatabaseOperation eventType)
    {
        // The event type is not used here. The refresh re-reads the collection already set as
        // input, so an added or removed experiment shows up only if that collection reflects it.
        experiments.refresh();
    }

    private Long getOrganismId()
    {
        // The editor input must be a TiqamEntityEditorInput whose object is a Project with a
        // non-null organism.
        return ((TiqamEntityEditorInput<Project>)getEditorInput()).getObject().getOrganism().getId();
    }    
}
