/*
 * Builds a wizard page whose SWT controls edit a caller-supplied ExportCriteria in place, in four
 * stacked sections: protein subset, peptide subset, MS2/validation filters and transition subset.
 * Each radio button, check box, spinner and combo viewer writes straight into the criteria from
 * its listener. Choosing an "All ..." radio or clearing a check box sets the matching fields to
 * null. Choosing a subset radio or ticking a box copies the current widget values in.
 * createControl must run before setVisible. On the first showing, setVisible copies any criteria
 * already present back into the widgets. The private getSelected/setSelected pair converts between
 * viewer selections and plain values.
 */
package org.jalberex.aebersoldlab.tiqam.export;

import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.jalberex.aebersoldlab.core.util.ComparisonOperator;
import org.jalberex.aebersoldlab.rcp.viewers.EnumViewerServices;
import org.jalberex.aebersoldlab.rcp.widgets.SwtUtils;
import org.jalberex.aebersoldlab.tiqam.model.PeptideValidation;

class CriteriaPage extends WizardPage {

	public static final String NAME = "export";

	/**
	 * Held for the page's whole life and never replaced. Listeners only call its setters, so after
	 * the dialog the caller's object holds the last state of the enabled controls.
	 */
	private final ExportCriteria criteria;
	
	// Widgets
	private Button allProteins;
	private Button proteinSubset;
	private Combo peptideOperator;
	private ComboViewer peptideOperatorViewer;
	private Spinner numPeptides;
	private Combo peptidesType;
	private ComboViewer peptidesTypeViewer;
	private Button allPeptides;
	private Button peptideSubset;
	private Spinner peptidesPerProtein;
	private Combo peptideRank;
	private ComboViewer peptideRankViewer;
	private Button ms2Check;
	private Combo ms2Operator;
	private Button validationCheck;
	private ComboViewer ms2OperatorViewer;
	private Spinner ms2Score;
	private Combo validation;
	private ComboViewer validationViewer;
	private Combo validationOperator;
	private ComboViewer validationOperatorViewer;
	private Button allTransitions;
	private Button transitionSubset;
	private Spinner numTransitions;
	private Combo transitionRank;
	private ComboViewer transitionRankViewer;

	/**
	 * Makes setVisible copy the criteria into the widgets only once, so showing the page again
	 * does not overwrite edits the user has made since.
	 */
	private transient boolean populated = false;

	CriteriaPage(final ExportCriteria criteria) {
		super(NAME);
		this.criteria = criteria;
		setTitle("Export Criteria");
		setDescription("Choose the proteins, peptides and transitions to export");
		// Every combination of these controls is accepted as a valid choice, so the page is
		// complete from the start and never toggles this flag.
		setPageComplete(true);
	}

	public void createControl(final Composite parent) {
		final Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(SwtUtils.createFormLayout(5, 20));

		// Protein criteria section
		final Composite proteins = new Composite(composite, SWT.NONE);
		proteins.setLayout(SwtUtils.createFormLayout(0, 6));
		proteins.setLayoutData(SwtUtils.createFormData());

		final Label proteinsLabel =
			SwtUtils.createLabel(proteins, "Choose the proteins to include:", SWT.BOLD);
		proteinsLabel.setLayoutData(SwtUtils.createFormData());
		
		allProteins = new Button(proteins, SWT.RADIO);
		allProteins.setText("All proteins");
		allProteins.setLayoutData(SwtUtils.createFormDataBelow(proteinsLabel));
		// Matches the subset controls below, which all start disabled.
		allProteins.setSelection(true); // default
		allProteins.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				peptideOperator.setEnabled(false);
				numPeptides.setEnabled(false);
				peptidesType.setEnabled(false);
				// Null in these three fields is how this page records "no protein restriction";
				// the subset radio below fills them again.
				criteria.setProteinOp(null);
				criteria.setProteinPeptides(null);
				criteria.setProteinPeptidesType(null);
			}
		});

		proteinSubset = new Button(proteins, SWT.RADIO);
		proteinSubset.setText("Proteins with");
		proteinSubset.setLayoutData(SwtUtils.createFormDataBelow(allProteins));
		proteinSubset.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				// The combo and spinner listeners fire only when their own value changes. So the
				// subset's current values, e.g. AT_LEAST, 1 and ANY by default, are copied here
				// explicitly; otherwise the criteria would stay null until the user touched each
				// control.
				enableProteinSubset();
				criteria.setProteinOp((ComparisonOperator) getSelected(peptideOperatorViewer));
				criteria.setProteinPeptides(numPeptides.getSelection());
				criteria.setProteinPeptidesType((PeptidesType) getSelected(peptidesTypeViewer));
			}
		});

		// The operator, spinner and type combo sit on the same row as the "Proteins with" radio,
		// each placed inline after the previous control.
		peptideOperator = SwtUtils.createCombo(proteins);
		peptideOperator.setLayoutData(SwtUtils.createInlineFormData(proteinSubset));
		peptideOperator.setEnabled(false);
		peptideOperatorViewer = new ComboViewer(peptideOperator);
		EnumViewerServices.attach(ComparisonOperator.class, peptideOperatorViewer);
		peptideOperatorViewer.setInput(ComparisonOperator.values());
		peptideOperatorViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(final SelectionChangedEvent event) {
				criteria.setProteinOp((ComparisonOperator) getSelected(peptideOperatorViewer));
			}
		});
		peptideOperatorViewer.setSelection(new StructuredSelection(ComparisonOperator.AT_LEAST));
		
		numPeptides = SwtUtils.createIntSpinner(proteins, 0);
		// Starts the spinner at 1, giving the row "at least 1 ... peptide(s)" when the subset is
		// first chosen.
		numPeptides.setSelection(1);
		numPeptides.setLayoutData(SwtUtils.createInlineFormData(peptideOperator));
		numPeptides.setEnabled(false);
		numPeptides.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				criteria.setProteinPeptides(numPeptides.getSelection());
			}
		});

		peptidesType = SwtUtils.createCombo(proteins);
		peptidesType.setLayoutData(SwtUtils.createInlineFormData(numPeptides));
		peptidesType.setEnabled(false);
		peptidesTypeViewer = new ComboViewer(peptidesType);
		EnumViewerServices.attach(PeptidesType.class, peptidesTypeViewer);
		peptidesTypeViewer.setInput(PeptidesType.values());
		peptidesTypeViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(final SelectionChangedEvent event) {
				criteria.setProteinPeptidesType((PeptidesType) getSelected(peptidesTypeViewer));
			}
		});
		peptidesTypeViewer.setSelection(new StructuredSelection(PeptidesType.ANY));

		final Label peptidesLabel = new Label(proteins, SWT.NONE);
		peptidesLabel.setText("peptide(s)");
		peptidesLabel.setLayoutData(SwtUtils.createInlineFormData(peptidesType));

		// Peptide criteria section
		final Composite peptides = new Composite(composite, SWT.NONE);
		peptides.setLayout(SwtUtils.createFormLayout(0, 6));
		peptides.setLayoutData(SwtUtils.createFormDataBelow(proteins));

		final Label choosePeptidesLabel =
			SwtUtils.createLabel(peptides, "Choose the peptides to include:", SWT.BOLD);
		choosePeptidesLabel.setLayoutData(SwtUtils.createFormData());

		// The peptide section repeats the protein section's pattern: an "All" radio nulls the
		// fields, and a subset radio enables the row's controls and copies their values.
		allPeptides = new Button(peptides, SWT.RADIO);
		allPeptides.setText("All peptides");
		allPeptides.setLayoutData(SwtUtils.createFormDataBelow(choosePeptidesLabel));
		allPeptides.setSelection(true); // default
		allPeptides.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				peptidesPerProtein.setEnabled(false);
				peptideRank.setEnabled(false);
				criteria.setPeptidesPerProtein(null);
				criteria.setPeptideRankingStrategy(null);
			}
		});

		// This radio has no text of its own; the spinner and the "per protein, ranked by" label to
		// its right read as its caption.
		peptideSubset = new Button(peptides, SWT.RADIO);
		peptideSubset.setLayoutData(SwtUtils.createFormDataBelow(allPeptides));
		peptideSubset.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				enablePeptideSubset();
				criteria.setPeptidesPerProtein(peptidesPerProtein.getSelection());
				criteria.setPeptideRankingStrategy((RankingStrategy) getSelected(peptideRankViewer));
			}
		});

		peptidesPerProtein = SwtUtils.createIntSpinner(peptides, 1);
		final FormData pppFd = SwtUtils.createInlineFormData(peptideSubset);
		// A negative left offset pulls the spinner toward the captionless radio, so the pair reads
		// as one option.
		pppFd.left.offset = -5;
		peptidesPerProtein.setLayoutData(pppFd);
		peptidesPerProtein.setEnabled(false);
		peptidesPerProtein.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				criteria.setPeptidesPerProtein(peptidesPerProtein.getSelection());
			}
		});

		final Label pppLabel = new Label(peptides, SWT.NONE);
		pppLabel.setText("peptide(s) per protein, ranked by");
		pppLabel.setLayoutData(SwtUtils.createInlineFormData(peptidesPerProtein));

		peptideRank = SwtUtils.createCombo(peptides);
		peptideRank.setLayoutData(SwtUtils.createInlineFormData(pppLabel));
		peptideRank.setEnabled(false);
		peptideRankViewer = new ComboViewer(peptideRank);
		EnumViewerServices.attach(RankingStrategy.class, peptideRankViewer);
		// The input is the peptide-specific subset of RankingStrategy, not all its values; the
		// default set next, VALIDATION, must be among them to show as selected.
		peptideRankViewer.setInput(RankingStrategy.getPeptideRankingStrategies());
		peptideRankViewer.setSelection(new StructuredSelection(RankingStrategy.VALIDATION));
		peptideRankViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(final SelectionChangedEvent event) {
				criteria.setPeptideRankingStrategy((RankingStrategy) getSelected(peptideRankViewer));
			}
		});

		// Filter criteria section
		final Composite filter = new Composite(composite, SWT.NONE);
		filter.setLayoutData(SwtUtils.createFormDataBelow(peptides));
		// The three-column grid gives each filter one row: check box, operator combo, then value
		// control.
		filter.setLayout(SwtUtils.createGridLayout(3, 0, 6));

		SwtUtils.createGridLabel(filter, 3, true, "Filter peptides by:", SWT.BOLD);
		// Each of the six filter controls below gets its own GridData instance.
		final GridData filterGd = new GridData();

		ms2Check = new Button(filter, SWT.CHECK);
		ms2Check.setText("MS2 Score");
		ms2Check.setLayoutData(filterGd);
		ms2Check.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				// toggleMs2 syncs the row's enabled state and returns the check state. Ticking
				// copies the operator and score currently shown; unticking nulls both, so a
				// disabled filter never leaves stale values.
				if (toggleMs2()) {
					criteria.setMs2Op((ComparisonOperator) getSelected(ms2OperatorViewer));
					// The spinner holds an integer selection; SwtUtils.floatValue turns it into
					// the float score, and setVisible uses SwtUtils.intValue for the reverse.
					criteria.setMs2Score(SwtUtils.floatValue(ms2Score));
				} else {
					criteria.setMs2Op(null);
					criteria.setMs2Score(null);
				}
			}
		});

		ms2Operator = SwtUtils.createCombo(filter);
		ms2Operator.setLayoutData(new GridData());
		ms2Operator.setEnabled(false);
		ms2OperatorViewer = new ComboViewer(ms2Operator);
		EnumViewerServices.attach(ComparisonOperator.class, ms2OperatorViewer);
		ms2OperatorViewer.setInput(ComparisonOperator.values());
		ms2OperatorViewer.setSelection(new StructuredSelection(ComparisonOperator.AT_LEAST));
		ms2OperatorViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(final SelectionChangedEvent event) {
				criteria.setMs2Op((ComparisonOperator) getSelected(ms2OperatorViewer));
			}
		});

		ms2Score = SwtUtils.createDecimalSpinner(filter, 0, 99, 2);
		ms2Score.setLayoutData(new GridData());
		ms2Score.setEnabled(false);
		ms2Score.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				criteria.setMs2Score(SwtUtils.floatValue(ms2Score));
			}
		});

		// The validation row mirrors the MS2 row, with a PeptideValidation combo in place of the
		// score spinner.
		validationCheck = new Button(filter, SWT.CHECK);
		validationCheck.setText("Validation");
		validationCheck.setLayoutData(new GridData());
		validationCheck.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				if (toggleValidation()) {
					criteria.setValidationOp((ComparisonOperator) getSelected(validationOperatorViewer));
					criteria.setValidation((PeptideValidation) getSelected(validationViewer));
				} else {
					criteria.setValidationOp(null);
					criteria.setValidation(null);
				}
			}
		});

		validationOperator = SwtUtils.createCombo(filter);
		validationOperator.setLayoutData(new GridData());
		validationOperator.setEnabled(false);
		validationOperatorViewer = new ComboViewer(validationOperator);
		EnumViewerServices.attach(ComparisonOperator.class, validationOperatorViewer);
		validationOperatorViewer.setInput(ComparisonOperator.values());
		validationOperatorViewer.setSelection(new StructuredSelection(ComparisonOperator.AT_LEAST));
		validationOperatorViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(final SelectionChangedEvent event) {
				criteria.setValidationOp((ComparisonOperator) getSelected(validationOperatorViewer));
			}
		});

		validation = SwtUtils.createCombo(filter);
		validation.setLayoutData(new GridData());
		validation.setEnabled(false);
		validationViewer = new ComboViewer(validation);
		// Only this viewer calls invertReversed on its attached service; the other enum viewers
		// use the plain attach.
		EnumViewerServices.attach(PeptideValidation.class, validationViewer).invertReversed();
		validationViewer.setInput(PeptideValidation.values());
		validationViewer.setSelection(new StructuredSelection(PeptideValidation.WEAK));
		validationViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(final SelectionChangedEvent event) {
				criteria.setValidation((PeptideValidation) getSelected(validationViewer));
			}
		});

		// Transition criteria section
		final Composite transitions = new Composite(composite, SWT.NONE);
		transitions.setLayout(SwtUtils.createFormLayout(0, 6));
		transitions.setLayoutData(SwtUtils.createFormDataBelow(filter));

		final Label transitionsLabel =
			SwtUtils.createLabel(transitions, "Choose the transitions to include:", SWT.BOLD);
		transitionsLabel.setLayoutData(SwtUtils.createFormData());

		// The transition section has the same radio/subset structure as the peptide section, keyed
		// to transitions per peptide.
		allTransitions = new Button(transitions, SWT.RADIO);
		allTransitions.setText("All transitions");
		allTransitions.setLayoutData(SwtUtils.createFormDataBelow(transitionsLabel));
		allTransitions.setSelection(true); // default
		allTransitions.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				numTransitions.setEnabled(false);
				transitionRank.setEnabled(false);
				criteria.setTransitionsPerPeptide(null);
				criteria.setTransitionRankingStrategy(null);
			}
		});

		transitionSubset = new Button(transitions, SWT.RADIO);
		transitionSubset.setLayoutData(SwtUtils.createFormDataBelow(allTransitions));
		transitionSubset.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				enableTransitionSubset();
				criteria.setTransitionsPerPeptide(numTransitions.getSelection());
				criteria.setTransitionRankingStrategy((RankingStrategy) getSelected(transitionRankViewer));
			}
		});

		numTransitions = SwtUtils.createIntSpinner(transitions, 1);
		final FormData tppFd = SwtUtils.createInlineFormData(transitionSubset);
		// Same leftward nudge as the peptide spinner, here by 6 pixels.
		tppFd.left.offset = -6;
		numTransitions.setLayoutData(tppFd);
		numTransitions.setEnabled(false);
		numTransitions.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				criteria.setTransitionsPerPeptide(numTransitions.getSelection());
			}
		});

		final Label tppLabel = new Label(transitions, SWT.NONE);
		tppLabel.setText("transitions per peptide, ranked by");
		tppLabel.setLayoutData(SwtUtils.createInlineFormData(numTransitions));

		transitionRank = SwtUtils.createCombo(transitions);
		transitionRank.setLayoutData(SwtUtils.createInlineFormData(tppLabel));
		transitionRank.setEnabled(false);
		transitionRankViewer = new ComboViewer(transitionRank);
		EnumViewerServices.attach(RankingStrategy.class, transitionRankViewer);
		// Uses the transition-specific ranking strategies; MAX_INTENSITY, set next, is the
		// default.
		transitionRankViewer.setInput(RankingStrategy.getTransitionRankingStrategies());
		transitionRankViewer.setSelection(new StructuredSelection(
			RankingStrategy.MAX_INTENSITY));
		transitionRankViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(final SelectionChangedEvent event) {
				criteria.setTransitionRankingStrategy((RankingStrategy) getSelected(transitionRankViewer));
			}
		});

		// Registers the composite as this page's control; the wizard cannot show the page without
		// it.
		setControl(composite);
	}

	/**
	 * The enable helpers only ever turn controls on. Disabling happens inline in the matching "All
	 * ..." listeners, so setVisible can call these without touching the criteria.
	 */
	private void enableProteinSubset() {
		peptideOperator.setEnabled(true);
		numPeptides.setEnabled(true);
		peptidesType.setEnabled(true);
	}

	private void enablePeptideSubset() {
		peptidesPerProtein.setEnabled(true);
		peptideRank.setEnabled(true);
	}

	/**
	 * Returns the check state so the caller can choose between copying values in and nulling them.
	 */
	private boolean toggleMs2() {
		final boolean selected = ms2Check.getSelection();
		ms2Operator.setEnabled(selected);
		ms2Score.setEnabled(selected);
		return selected;
	}

	private boolean toggleValidation() {
		final boolean enable = validationCheck.getSelection();
		validation.setEnabled(enable);
		validationOperator.setEnabled(enable);
		return enable;
	}

	private void enableTransitionSubset() {
		numTransitions.setEnabled(true);
		transitionRank.setEnabled(true);
	}

	/**
	 * Programmatic Button.setSelection neither fires SelectionEvents nor clears the other radio in
	 * the group. So each block deselects the "All" radio by hand, selects the subset radio and
	 * calls the enable helper itself. Setting viewer selections here does fire their listeners,
	 * which only write the same values back into the criteria.
	 */
	@Override
	public void setVisible(final boolean visible) {
		super.setVisible(visible);

		// Runs on the first showing only, after createControl has built every widget referenced
		// below.
		if (visible && !populated) {
			if (criteria.hasProteinCriteria()) {
				allProteins.setSelection(false);
				proteinSubset.setSelection(true);
				enableProteinSubset();
				setSelected(peptideOperatorViewer, criteria.getProteinOp());
				numPeptides.setSelection(criteria.getProteinPeptides());
				setSelected(peptidesTypeViewer, criteria.getProteinPeptidesType());
			}

			if (criteria.hasPeptideCriteria()) {
				allPeptides.setSelection(false);
				peptideSubset.setSelection(true);
				enablePeptideSubset();
				peptidesPerProtein.setSelection(criteria.getPeptidesPerProtein());
				setSelected(peptideRankViewer, criteria.getPeptideRankingStrategy());
			}

			if (criteria.hasMs2Criteria()) {
				ms2Check.setSelection(true);
				toggleMs2();
				setSelected(ms2OperatorViewer, criteria.getMs2Op());
				// Converts the float score back to the spinner's integer selection, the inverse of
				// floatValue.
				ms2Score.setSelection(SwtUtils.intValue(ms2Score, criteria.getMs2Score()));
			}

			if (criteria.hasValidationCriteria()) {
				validationCheck.setSelection(true);
				toggleValidation();
				setSelected(validationOperatorViewer, criteria.getValidationOp());
				setSelected(validationViewer, criteria.getValidation());
			}

			if (criteria.hasTransitionCriteria()) {
				allTransitions.setSelection(false);
				transitionSubset.setSelection(true);
				enableTransitionSubset();
				numTransitions.setSelection(criteria.getTransitionsPerPeptide());
				setSelected(transitionRankViewer, criteria.getTransitionRankingStrategy());
			}

			populated = true;
		}
	}
	
	/**
	 * Returns the selected element, or null when nothing is selected. Each caller casts it to the
	 * enum type that viewer was given as input.
	 */
	private Object getSelected(final ComboViewer viewer) {
		final IStructuredSelection s = ((IStructuredSelection) viewer.getSelection());
		if (s.isEmpty()) return null;
		return s.getFirstElement();
	}

	/**
	 * Wraps a single value in a StructuredSelection so the viewer selects the matching element.
	 */
	private void setSelected(final ComboViewer viewer, final Object selection) {
		viewer.setSelection(new StructuredSelection(selection));
	}
}
