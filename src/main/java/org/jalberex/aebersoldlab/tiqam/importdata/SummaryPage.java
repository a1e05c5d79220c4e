/*
 * Last page of the import wizard. It shows a text summary of the finished import: the project and
 * experiment names, the counts gathered in the wizard's ImportStatistics, and the load time. The
 * text is rebuilt each time the page is shown, and the page offers neither Next nor Back.
 */
package org.jalberex.aebersoldlab.tiqam.importdata;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.jalberex.aebersoldlab.core.time.Duration;
import org.jalberex.aebersoldlab.core.time.TimeScale;
import org.jalberex.aebersoldlab.tiqam.model.Experiment;
import org.jalberex.aebersoldlab.tiqam.model.Project;

class SummaryPage extends WizardPage {

    public static final String NAME = "summaryPage";

    private Label label;

    public SummaryPage() {
        super(NAME);
        setTitle("Summary");
        setDescription("Import summary");
        // Complete from the start, so this page never blocks Finish.
        setPageComplete(true);
    }

    public void createControl(Composite parent) {
        label = new Label(parent, SWT.WRAP | SWT.LEFT);
        setControl(label);
    }

    /**
     * Reads the wizard state at the moment the page is shown, so the text reflects the latest
     * import run and its stopped timer.
     */
    public void setVisible(boolean visible) {
        if (visible) {
            ImportWizard wizard = (ImportWizard) getWizard();
            Project proj = wizard.getProject();
            Experiment exp = wizard.getExperiment();
            ImportStatistics stats = wizard.getStats();
            long millis = stats.elapsedMillis();

            StringBuilder buf = new StringBuilder()
                .append("Project: ").append(proj.getName())
                .append("\nExperiment: ").append(exp.getName())
                .append("\n\nNumber of proteins: ").append(stats.proteins())
                .append("\nNumber of peptides: ").append(stats.peptides())
                .append("\nNumber of transitions: ").append(stats.transitions())
                .append("\nNumber of MS2: ").append(stats.ms2s())
                .append("\nNumber of MS2 Scores: ").append(stats.ms2Scores())
                .append("\nNumber of MRMs: ").append(stats.traces())
                .append("\nNumber of unknown type:").append(stats.unknown())
                .append("\n\nTime to load: ").append(formatTime(millis));
            label.setText(buf.toString());
        }

        super.setVisible(visible);
    }

    /**
     * Wraps the elapsed milliseconds in a Duration to use its readable formatting.
     */
    private String formatTime(long millis) {
        return new Duration(millis, TimeScale.MILLISECOND).formatPretty();
    }

    public boolean canFlipToNextPage() {
        return false;
    }

    public IWizardPage getNextPage() {
        return null;
    }

    /**
     * Returning null leaves Back disabled, so the import cannot be started a second time from the
     * file page of this dialog.
     */
    public IWizardPage getPreviousPage() {
        return null;
    }
}
