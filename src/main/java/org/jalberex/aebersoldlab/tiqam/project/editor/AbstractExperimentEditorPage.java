/*
 * Base form page for experiment editors. On creation it puts the editor's image on the header,
 * lets the subclass add its controls through a FormBuilder, and then titles the form from the
 * Experiment held in the editor input. Subclasses can override experimentUpdated or getFormTitle
 * to react to that experiment. The read-only state is taken from the owning editor.
 */
package org.jalberex.aebersoldlab.tiqam.project.editor;

import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormPage;
import org.jalberex.aebersoldlab.core.db.IEntity;
import org.jalberex.aebersoldlab.rcp.widgets.layout.FormBuilder;
import org.jalberex.aebersoldlab.tiqam.db.TiqamEntityEditorInput;
import org.jalberex.aebersoldlab.tiqam.project.Experiment;

public abstract class AbstractExperimentEditorPage<T extends IEntity<Long>> extends FormPage {

    protected AbstractExperimentEditorPage(ExperimentEditor editor, String id, String title) {
        super(editor, id, title);
    }

    protected void createFormContent(IManagedForm managedForm) {
        managedForm.getForm().setImage(getEditor().getTitleImage());
        managedForm.getToolkit().decorateFormHeading(managedForm.getForm().getForm());
        addControls(new FormBuilder(managedForm));

        // Runs after addControls so that the subclass's widgets exist when experimentUpdated fills
        // them.
        refreshExperiment();
    }

    protected abstract void addControls(FormBuilder builder);

    protected void refreshExperiment() {
        // The editor input must be a TiqamEntityEditorInput holding an Experiment; anything else
        // fails the casts.
        Experiment exp = (Experiment) ((TiqamEntityEditorInput) getEditorInput()).getObject();
        experimentUpdated(exp);
    }

    protected void experimentUpdated(Experiment experiment) {
        getManagedForm().getForm().setText(getFormTitle(experiment));
    }

    protected String getFormTitle(Experiment experiment) {
        return experiment.getName();
    }

    protected boolean isReadOnly() {
        // The page's editor must be an AbstractProjectEditor for this cast to hold.
        return ((AbstractProjectEditor) getEditor()).isReadOnly();
    }

}
