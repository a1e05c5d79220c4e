/*
 * Shows and edits the properties of the peptide behind the transitions selected elsewhere, along
 * with a table of those transitions. createPartControl builds a scrolled form with a peptide
 * section and a transitions section. It then registers a TransitionUpdateListener with
 * TransitionSelectionManager, and that listener drives every later update. When the transitions
 * change, pending comment edits are written first; then a PeptidePropertyViewBean is loaded for
 * the first transition and its values fill the widgets, and setTransitions stores the ids and
 * reloads the table through TransitionDao. The bean, transitionId and transitionIds fields are the
 * state shared by the callbacks, the save actions and the table refresh.
 */
package org.jalberex.aebersoldlab.tiqam.peptide;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.part.ViewPart;
import org.hibernate.HibernateException;
import org.hibernate.Transaction;
import org.jalberex.aebersoldlab.core.db.HibernateUtil;
import org.jalberex.aebersoldlab.core.db.ITransactionCallable;
import org.jalberex.aebersoldlab.core.db.ITransactionRunnable;
import org.jalberex.aebersoldlab.core.time.Duration;
import org.jalberex.aebersoldlab.core.time.TimeScale;
import org.jalberex.aebersoldlab.core.util.LangUtils;
import org.jalberex.aebersoldlab.rcp.dialogs.Dialogs;
import org.jalberex.aebersoldlab.rcp.viewers.EnumViewerServices;
import org.jalberex.aebersoldlab.rcp.widgets.SwtUtils;
import org.jalberex.aebersoldlab.tiqam.model.PeptideDao;
import org.jalberex.aebersoldlab.tiqam.model.PeptidePropertyViewBean;
import org.jalberex.aebersoldlab.tiqam.model.PeptideValidation;
import org.jalberex.aebersoldlab.tiqam.model.Transition;
import org.jalberex.aebersoldlab.tiqam.model.TransitionDao;
import org.jalberex.aebersoldlab.tiqam.transition.TransitionSelectionManager;
import org.jalberex.aebersoldlab.tiqam.transition.TransitionUpdateListener;

public class PeptidePropertyView extends ViewPart {
    public void createPartControl(final Composite composite) {
        // Every size is derived from the height of the first font datum. With a height of 9,
        // labels are 126 pixels wide, fields are 144 pixels wide and the transition table is 180
        // pixels high.
        int letterSize = composite.getFont().getFontData()[0].getHeight();
        final int labelWidth = 14 * letterSize;
        final int fieldWidth = 16 * letterSize;

        Display display = composite.getDisplay();
        Color white = display.getSystemColor(SWT.COLOR_WHITE);

        toolkit = new FormToolkit(composite.getDisplay());
        ScrolledForm form = toolkit.createScrolledForm(composite);
        form.getBody().setLayout(SwtUtils.createFormLayout(5, 5));
        form.setBackground(white);

        Section section = toolkit.createSection(form.getBody(), 8512);
        section.setLayoutData(SwtUtils.createFormData());
        section.setText("Peptide properties");

        Composite sectionClient = toolkit.createComposite(section);
        sectionClient.setLayout(SwtUtils.createFormLayout(5, 15));

        // Each label sits below the previous label, and the first sits at the top. Each value
        // widget sits inline to the right of its label, so the rows stack in creation order.
        // Inserting a row means changing the anchor passed for the label that follows it.
        final Label proteinNameLabel = toolkit.createLabel(sectionClient, "Protein:");
        proteinNameLabel.setLayoutData(createLabelFormData(null, labelWidth));

        final Label proteinName = toolkit.createLabel(sectionClient, "");
        proteinName.setLayoutData(createFieldFormData(proteinNameLabel, fieldWidth));

        final Label peptideSequenceLabel = toolkit.createLabel(sectionClient, "Peptide:");
        peptideSequenceLabel.setLayoutData(createLabelFormData(proteinNameLabel, labelWidth));

        final Label peptideSequence = toolkit.createLabel(sectionClient, "");
        peptideSequence.setLayoutData(createFieldFormData(peptideSequenceLabel, fieldWidth));

        final Label modificationLabel = toolkit.createLabel(sectionClient, "Modifications:");
        modificationLabel.setLayoutData(createLabelFormData(peptideSequenceLabel, labelWidth));

        final Label modifiedPeptideSequence = toolkit.createLabel(sectionClient, "");
        modifiedPeptideSequence.setLayoutData(createFieldFormData(modificationLabel, fieldWidth));

        final Label mrmScoreLabel = toolkit.createLabel(sectionClient, "MRM Score:", 1);
        mrmScoreLabel.setLayoutData(createLabelFormData(modificationLabel, labelWidth));

        // Kept as a field because refreshTransitionTableInput fills it from the table rows rather
        // than from the bean.
        bestMRMScoreLabel = toolkit.createLabel(sectionClient, "");
        bestMRMScoreLabel.setLayoutData(createFieldFormData(mrmScoreLabel, fieldWidth));

        final Label ms2ScoreLabel = toolkit.createLabel(sectionClient, "MS2 Score:", 1);
        ms2ScoreLabel.setLayoutData(createLabelFormData(mrmScoreLabel, labelWidth));

        final Label bestMS2ScoreLabel = toolkit.createLabel(sectionClient, "");
        bestMS2ScoreLabel.setLayoutData(createFieldFormData(ms2ScoreLabel, fieldWidth));

        final Label peptideValidationLabel = toolkit.createLabel(sectionClient, "Peptide Validation:",
                SWT.LEAD);
        peptideValidationLabel.setLayoutData(createLabelFormData(ms2ScoreLabel, labelWidth));

        // Stays disabled until a non-empty transition list arrives. Its viewer lists every
        // PeptideValidation constant and starts at MEDIUM.
        Combo peptideValidationCombo = new Combo(sectionClient, SWT.DROP_DOWN | SWT.READ_ONLY | SWT.FLAT);
        peptideValidationCombo.setLayoutData(createFieldFormData(peptideValidationLabel, fieldWidth));
        peptideValidationCombo.setEnabled(false);
        peptideValidation = new ComboViewer(peptideValidationCombo);
        EnumViewerServices.attach(PeptideValidation.class, peptideValidation);
        peptideValidation.setInput(PeptideValidation.values());
        peptideValidation.setSelection(new StructuredSelection(PeptideValidation.MEDIUM), true);

        // A selection change writes the chosen validation for the loaded bean's peptide, in a
        // transaction of its own.
        peptideValidation.addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
                final PeptideValidation pv = (PeptideValidation) SwtUtils.getSelection(peptideValidation);
                HibernateUtil.runInTransaction_Quiet(new ITransactionRunnable() {
                    public void run(Transaction transaction) throws Exception {
                        PeptideDao.getInstance().updateValidation(bean.getPeptideId(), pv);
                    }
                });
            }
        });

        final Label rtLabel = toolkit.createLabel(sectionClient, "Retention Time:", SWT.LEAD);
        rtLabel.setLayoutData(createLabelFormData(peptideValidationLabel, labelWidth));

        // Retention time is shown and typed in minutes. The field and its Save button stay
        // disabled until a transition is loaded.
        rt = toolkit.createText(sectionClient, "", SWT.LEFT | SWT.SINGLE | SWT.BORDER);
        rt.setLayoutData(createFieldFormData(rtLabel, fieldWidth));
        rt.setEnabled(false);

        final Button rtSaveButton = toolkit.createButton(sectionClient, "Save", SWT.CENTER);
        rtSaveButton.setLayoutData(SwtUtils.createFormDataRight(rt));
        rtSaveButton.setEnabled(false);
        rtSaveButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // The text is parsed as minutes, so "12.5" becomes a 12.5-minute Duration.
                // Unparsable text, including an empty field, opens an error dialog and saves
                // nothing.
                String rtStr = rt.getText();
                try {
                    saveRetentionTime(new Duration(Double.parseDouble(rtStr), TimeScale.MINUTE));                    
                }
                catch (NumberFormatException ex) {
                    Dialogs.error(getSite().getShell(), "Invalid retention time",
                            "Please enter a valid number.", ex);
                }
            }
        });

        final Label peptideCommentLabel = toolkit.createLabel(sectionClient, "Peptide Comment:", SWT.LEAD);
        peptideCommentLabel.setLayoutData(createLabelFormData(rtLabel, labelWidth));

        peptideComment = toolkit.createText(sectionClient, "", SWT.LEFT | SWT.SINGLE | SWT.BORDER);
        peptideComment.setLayoutData(createFieldFormData(peptideCommentLabel, fieldWidth));
        peptideComment.setEnabled(false);

        final Label transitionCommentLabel = toolkit
                .createLabel(sectionClient, "Transition Comment:", SWT.LEAD);
        transitionCommentLabel.setLayoutData(createLabelFormData(peptideCommentLabel, labelWidth));

        transitionComment = toolkit.createText(sectionClient, "", SWT.LEFT | SWT.SINGLE | SWT.BORDER);
        transitionComment.setLayoutData(createFieldFormData(transitionCommentLabel, fieldWidth));
        transitionComment.setToolTipText("transition comments");
        transitionComment.setEnabled(false);

        // Comment edits are not saved as the user types. They are written here on disposal, and in
        // transitionsUpdated before the fields are overwritten.
        composite.addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent e) {
                saveComments();
            }
        });

        section.setClient(sectionClient);

        Section transitionSection = toolkit.createSection(form.getBody(), 8512);
        transitionSection.setLayoutData(SwtUtils.createFormDataBelow(section));
        transitionSection.setText("Transitions");

        Composite transitionSectionClient = toolkit.createComposite(transitionSection);
        transitionSectionClient.setLayout(SwtUtils.createFormLayout(5, 15));
        transitionSection.setClient(transitionSectionClient);

        // The table height is fixed at twenty letter sizes; rows beyond that scroll vertically.
        FormData fd = SwtUtils.createFormData();
        fd.height = 20 * letterSize;        
        Table table = toolkit.createTable(transitionSectionClient, SWT.MULTI | SWT.READ_ONLY | SWT.V_SCROLL
                | SWT.BORDER);
        table.setLayoutData(fd);
        table.setHeaderVisible(true);
        transitionTableViewer = new TableViewer(table);
        SwtUtils.prepareTableViewer(transitionTableViewer, TransitionTableColumn.values());

        // The listener reference is kept so that dispose can unregister it.
        TransitionSelectionManager.addUpdateListener(updateListener = new TransitionUpdateListener() {
            @Override
            public void transitionsUpdated(List<Transition> transitions, Duration retentionTime) {
                // Must run first, because it compares the text fields against the bean that is
                // still loaded, and both the fields and the bean are replaced below.
                saveComments();                
                
                if (transitions != null && transitions.size() > 0) {
                    // Only the first transition decides which peptide is shown; the other
                    // transitions appear only in the table.
                    transitionId = transitions.get(0).getId();
                    bean = HibernateUtil
                            .runInTransaction_Quiet(new ITransactionCallable<PeptidePropertyViewBean>() {
                                @Override
                                public PeptidePropertyViewBean run(Transaction transaction) throws Exception {
                                    return TransitionDao.getInstance().getPeptidePropertyViewBean(transitionId);
                                }
                            });

                    proteinName.setText(bean.getProteinName());
                    peptideSequence.setText(bean.getPeptideSequence());
                    modifiedPeptideSequence.setText(bean.getModifiedPeptideSequence());
                    SwtUtils.setText(bestMS2ScoreLabel, bean.getBestMS2Score());
                    peptideValidation.setSelection((bean.getPeptideValidation() == null ? StructuredSelection.EMPTY
                            : new StructuredSelection(bean.getPeptideValidation())), true);
                    peptideValidationCombo.setEnabled(true);
                    
                    // A stored retention time, in seconds, wins over the one passed in. For
                    // example, 754.2 s is shown in minutes as about 12.57. Without a stored value,
                    // the event's retention time is shown through this listener's own
                    // retentionTimeUpdated.
                    if (bean.getRetentionTime() != null) {
                        setRT(new Duration(bean.getRetentionTime().floatValue(), TimeScale.SECOND));
                    }
                    else {
                        retentionTimeUpdated(retentionTime);
                    }
                    rt.setEnabled(true);
                    rtSaveButton.setEnabled(true);
                    SwtUtils.setText(peptideComment, bean.getPeptideComment());
                    peptideComment.setEnabled(true);
                    
                    SwtUtils.setText(transitionComment, bean.getTransitionComment());
                    transitionComment.setEnabled(true);
                }
                else {
                    // A null or empty list blanks the labels and disables the inputs. The bean,
                    // transitionId and the text field contents keep their previous values.
                    proteinName.setText("");
                    peptideSequence.setText("");
                    modifiedPeptideSequence.setText("");
                    bestMS2ScoreLabel.setText("");
                    bestMRMScoreLabel.setText("");
                    peptideValidationCombo.setEnabled(false);
                    rt.setEnabled(false);
                    rtSaveButton.setEnabled(false);
                    peptideComment.setEnabled(false);
                    transitionComment.setEnabled(false);
                }
                
                // Runs in both branches; a null list clears the table input.
                setTransitions(transitions);
                composite.redraw();
            }

            @Override
            public void transitionSelectionUpdated(List<Transition> transitions, Duration retentionTime) {
                setTransitions(transitions);
                composite.redraw();
            }

            @Override
            public void retentionTimeUpdated(Duration retentionTime) {
                setRT(retentionTime);
            }
        });
    }

    /**
     * The width is fixed. A null anchor gives the default top position; otherwise the label is
     * placed directly below the anchor.
     */
    private FormData createLabelFormData(Control c, int width) {
        FormData fd = c == null ? SwtUtils.createFormData() : SwtUtils.createFormDataBelow(c);
        fd.width = width;
        return fd;
    }

    private FormData createFieldFormData(Control c, int width) {
        FormData fd = SwtUtils.createInlineFormData(c);
        fd.width = width;
        return fd;
    }

    /**
     * Public so that callers can push in a retention time; null blanks the field. The text is
     * formatted in minutes with three fraction digits, the same unit the Save button parses.
     */
    public void setRT(Duration rt) {
        this.rt.setText(rt == null ? "" : rt.formatFraction(TimeScale.MINUTE, 3));
    }

    /**
     * Keeps only the ids, so the table can be reloaded from the database later, for example after
     * saveRetentionTime changes the intensities.
     */
    private void setTransitions(List<Transition> trList) {
        if (trList != null) {
            transitionIds = new ArrayList<Long>(trList.size());
            for (Transition tr : trList) {
                transitionIds.add(tr.getId());
            }
        }
        else {
            transitionIds = null;
        }
        
        refreshTransitionTableInput();
    }
    
    /**
     * Calls updateRTAndFindPeakTraceIntensities for the loaded bean's peptide with TOLERANCE. It
     * then reloads the bean by peptide id and refreshes the table so the new intensities and the
     * best MRM score appear. A bean must already be loaded, and the write and the reload run in
     * separate transactions.
     */
    private void saveRetentionTime(final Duration rt) {
        try {
            HibernateUtil.runInTransaction_Quiet(new ITransactionRunnable() {
                @Override
                public void run(Transaction transaction) throws Exception {
                    PeptideDao.getInstance().updateRTAndFindPeakTraceIntensities(
                            bean.getPeptideId(), rt, TOLERANCE);
                }
            });
            // The bean is reloaded because its stored retention time has just changed.
            bean = HibernateUtil
                    .runInTransaction_Quiet(new ITransactionCallable<PeptidePropertyViewBean>() {
                        @Override
                        public PeptidePropertyViewBean run(Transaction transaction) throws Exception {
                            return PeptideDao.getInstance().getPeptidePropertyViewBean(bean.getPeptideId());
                        }
                    });
                        
            refreshTransitionTableInput();
        }
        catch (HibernateException ex)  {
            Dialogs.error(getViewSite().getShell(), "Database Error",
                    "Error loading data for transition table", ex);
        }
    }

    /**
     * Reloads the rows for transitionIds and takes the best MRM score as the largest non-null peak
     * intensity: rows with 120, null and 340 give 340. If any row has an intensity, the table is
     * sorted by that column; otherwise it is sorted by fragment m/z. A null id list empties the
     * table and leaves the score label unchanged.
     */
    private void refreshTransitionTableInput() {
        if (transitionIds != null) {
            List<TransitionTableRow> rows = HibernateUtil
                    .runInTransaction_Quiet(new ITransactionCallable<List<TransitionTableRow>>() {
                        @Override
                        public List<TransitionTableRow> run(Transaction transaction) throws Exception {
                            return TransitionDao.getInstance().getCompactTransitionTableRows(
                                    transitionIds);
                        }
                    });
            transitionTableViewer.setInput(rows);
            
            boolean hasMaxPeakValues = false;
            Float bestMrmScore = null;
            for (TransitionTableRow row : rows) {
                if (row.getMrmMaxIntensity() != null) {
                    hasMaxPeakValues = true;
                    if (bestMrmScore == null || row.getMrmMaxIntensity() > bestMrmScore) {
                        bestMrmScore = row.getMrmMaxIntensity();
                    }
                }
            }
            SwtUtils.setText(bestMRMScoreLabel, bestMrmScore);
            
            if (hasMaxPeakValues) {
                SwtUtils.setComparator(transitionTableViewer, TransitionTableColumn.MRM_PEAK_INTENS, true);
            }
            else {
                SwtUtils.setComparator(transitionTableViewer, TransitionTableColumn.Q3);
            }
        }
        else {
            transitionTableViewer.setInput(null);
        }
    }
    
    /**
     * Writes each comment only when its text differs from the bean's value as
     * LangUtils.nullOrEqual judges it. Nothing is written before a bean is loaded, and the
     * transition comment also needs a transitionId.
     */
    private void saveComments() {
        final String peptideComment = SwtUtils.getText(this.peptideComment);

        if (bean != null && !LangUtils.nullOrEqual(bean.getPeptideComment(), peptideComment)) {
            HibernateUtil.runInTransaction_Quiet(new ITransactionRunnable() {
                @Override
                public void run(Transaction transaction) throws Exception {
                    PeptideDao.getInstance().updateComment(bean.getPeptideId(), peptideComment);
                }
            });
        }
        final String transitionComment = SwtUtils.getText(this.transitionComment);
        if (bean != null && transitionId != null && !LangUtils.nullOrEqual(bean.getTransitionComment(), transitionComment)) {
            HibernateUtil.runInTransaction_Quiet(new ITransactionRunnable() {
                @Override
                public void run(Transaction transaction) throws Exception {
                    TransitionDao.getInstance().updateComment(transitionId, transitionComment);
                }
            });
        }
    }

    /**
     * No widget is given focus explicitly.
     */
    public void setFocus() {
    }

    @Override
    public void dispose() {
        TransitionSelectionManager.removeUpdateListener(updateListener);
        super.dispose();
        toolkit.dispose();
    }

    public static final String ID = "mrm.views.peptidePropertyView";
    /**
     * Passed with every retention-time save.
     */
    private static final Float TOLERANCE = 2f;
    
    /**
     * Data of the peptide on display. It is null until the first non-empty transition list
     * arrives, and every save action reads it.
     */
    private PeptidePropertyViewBean bean;
    private FormToolkit toolkit;
    private ComboViewer peptideValidation;
    private TableViewer transitionTableViewer;
    private Text rt;
    private Text peptideComment;
    private Text transitionComment;
    private Label bestMRMScoreLabel;
    /**
     * Id of the first transition in the last non-empty list; transition comment saves go to this
     * id.
     */
    private Long transitionId;
    private TransitionUpdateListener updateListener;
    /**
     * Ids whose rows the table shows; null means an empty table.
     */
    private List<Long> transitionIds;
}
