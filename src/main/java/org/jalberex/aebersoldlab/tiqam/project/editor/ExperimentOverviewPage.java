/*
 * Read-only overview page for one experiment. createFormContent lays out two columns with
 * FormBuilder. The first holds an information section with name, description and sample link,
 * followed by run and search tables. The second holds a summary of protein, peptide and transition
 * counts. The page then takes the widgets back out by section and grid position and fills them
 * from the experiment in the editor input, plus a sequence summary loaded through ExperimentDao.
 * Clicking the sample link runs the organism-open command, aimed at that sample's tab.
 */
package org.jalberex.aebersoldlab.tiqam.project.editor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.jalberex.aebersoldlab.rcp.commands.Commands;
import org.jalberex.aebersoldlab.rcp.widgets.SwtUtils;
import org.jalberex.aebersoldlab.rcp.widgets.layout.ChildGridBuilder;
import org.jalberex.aebersoldlab.rcp.widgets.layout.FormBuilder;
import org.jalberex.aebersoldlab.rcp.widgets.layout.FormColumnBuilder;
import org.jalberex.aebersoldlab.tiqam.db.TiqamEntityEditorInput;
import org.jalberex.aebersoldlab.tiqam.organism.Sample;
import org.jalberex.aebersoldlab.tiqam.organism.dialog.OrganismDialog;
import org.jalberex.aebersoldlab.tiqam.project.Experiment;
import org.jalberex.aebersoldlab.tiqam.project.ExperimentDao;
import org.jalberex.aebersoldlab.tiqam.project.SequenceSummary;

public class ExperimentOverviewPage extends FormPage {

    public static final String ID = "overview";
    public static final String TITLE = "Overview";

    private Text name;
    private Text description;
    private Hyperlink sample;
    private Text proteins;
    private Text peptides;
    private Text transitions;

    protected ExperimentOverviewPage(ExperimentEditor editor){
        super(editor, ID, TITLE);
    }

    @Override
    protected void createFormContent(IManagedForm managedForm) {
        managedForm.getForm().setImage(getEditor().getTitleImage());
        managedForm.getToolkit().decorateFormHeading(managedForm.getForm().getForm());

        FormBuilder builder = new FormBuilder(managedForm);

        // The order of sections and fields here fixes the indexes used below. Adding or reordering
        // a field shifts every later get(row, column) position.
        builder.column(300)
            .section("Experiment Information", true)
                .displayField("Name:", true)
                .displayField("Description:", true)
                .linkField("Sample", true)
                .endChild()
            .section("Runs", false)
                .table(true, 10)
                .endRow()
                .pushBox(SWT.RIGHT, "Delete")
                .endChild()
            .section("Searches", false)
                .table(true, 10)
                .endRow()
                .pushBox(SWT.RIGHT, "Delete")
                .endChild()
            .endChild()
            .column()
            .section("Summary", false)
            .linkDisplayField("Proteins:", true)
            .linkDisplayField("Peptides:", true)
            .linkDisplayField("Transitions:", true)
            .endChild()
            .endChild();

        // Column 0, section 0 is Experiment Information. Grid column 1 of each row holds the value
        // control beside its label.
        ChildGridBuilder<FormColumnBuilder> infoSection = builder.getColumn(0).getSection(0);

        name = (Text) infoSection.get(0, 1);
        description = (Text) infoSection.get(1, 1);
        sample = (Hyperlink) infoSection.get(2, 1);
        sample.addHyperlinkListener(new HyperlinkAdapter(){
            @Override
            public void linkActivated(HyperlinkEvent hyperlinkEvent) {
                // The sample is read at click time from the current editor input, so the link
                // follows any later replacement of the input's object.
                Sample sample = getExperiment().getSample();

                // Command parameters travel as strings: the organism id, the sample id and the tab
                // index from OrganismDialog.SAMPLE_TAB.
                Commands.execute("org.jalberex.aebersoldlab.tiqam.organism.open",
                    Commands.toParamMap(
                        "org.jalberex.aebersoldlab.tiqam.organism.open_organismId", sample.getOrganism().getId().toString(),
                        "org.jalberex.aebersoldlab.tiqam.organism.open_sampleId", sample.getId().toString(),
                        "org.jalberex.aebersoldlab.tiqam.organism.open_tab", String.valueOf(OrganismDialog.SAMPLE_TAB)
                    ));
            }
        });

        // Column 1, section 0 is Summary. The label hyperlinks in grid column 0 get empty
        // listeners, so clicking them does nothing; the counts sit in grid column 1.
        ChildGridBuilder<FormColumnBuilder> summarySection = builder.getColumn(1).getSection(0);
        ((Hyperlink) summarySection.get(0, 0)).addHyperlinkListener(new HyperlinkAdapter(){});
        proteins = (Text) summarySection.get(0, 1);
        ((Hyperlink) summarySection.get(1, 0)).addHyperlinkListener(new HyperlinkAdapter(){});
        peptides = (Text) summarySection.get(1, 1);
        ((Hyperlink) summarySection.get(2, 0)).addHyperlinkListener(new HyperlinkAdapter(){});
        transitions = (Text) summarySection.get(2, 1);

        // Runs only after every widget field has been assigned, because refreshExperiment uses
        // each one.
        refreshExperiment();
    }

    private void refreshExperiment() {
        // Drawing is suspended while the fields change. The finally block turns it back on even if
        // the summary query or a setter throws.
        getPartControl().setRedraw(false);

        Experiment exp = getExperiment();

        try {
            // The summary is queried again on every refresh, keyed by the experiment id.
            SequenceSummary summary = ExperimentDao.getInstance().findSummary(exp.getId());

            getManagedForm().getForm().setText(exp.getName());
            SwtUtils.setText(name, exp.getName());
            SwtUtils.setText(description, exp.getDescription());
            sample.setText(exp.getSample().getName());
            proteins.setText(String.valueOf(summary.getProteinCount()));
            // For example, 120 peptides of which 45 are validated shows as "120 (45 validated)".
            peptides.setText(String.valueOf(summary.getPeptideCount()) + " (" +
                summary.getValidatedPeptideCount() + " validated)");
            transitions.setText(String.valueOf(summary.getTransitionCount()));

        } finally {
            getPartControl().setRedraw(true);
        }
    }

    private Experiment getExperiment() {
        // Same cast as the other pages: the input must be a TiqamEntityEditorInput holding an
        // Experiment.
        return (Experiment) ((TiqamEntityEditorInput) getEditorInput()).getObject();
    }
}
