/*
 * Builds an Eclipse view that drills down from projects to experiments, and then to the proteins,
 * peptides and transitions of one experiment, filling each stage from the database when the stage
 * before it changes selection. Selection listeners chain the stages. Choosing a project loads its
 * experiments, and choosing an experiment enables the query radio buttons. A query fills the
 * protein list and selects its first entry, which loads peptides and selects the first of them,
 * which in turn loads transitions into a checkbox table whose user check changes go to
 * TransitionSelectionManager. The last query and sub-queries are remembered so they can be
 * replayed, and project and experiment events reported by HibernateUtil are buffered and applied
 * only when a workbench window is activated. createPartControl creates every widget and viewer the
 * other handlers touch, so it must run first.
 */
package org.jalberex.aebersoldlab.tiqam.project;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.progress.IProgressService;
import org.hibernate.HibernateException;
import org.hibernate.Transaction;
import org.jalberex.aebersoldlab.core.collections.DelayedInitializationList;
import org.jalberex.aebersoldlab.core.db.EntityEvent;
import org.jalberex.aebersoldlab.core.db.HibernateUtil;
import org.jalberex.aebersoldlab.core.db.IEntityEventListener;
import org.jalberex.aebersoldlab.core.db.ISessionManager;
import org.jalberex.aebersoldlab.core.db.ITransactionCallable;
import org.jalberex.aebersoldlab.core.db.SessionManagerAdapter;
import org.jalberex.aebersoldlab.core.util.LangUtils;
import org.jalberex.aebersoldlab.rcp.db.dao.DaoUtils;
import org.jalberex.aebersoldlab.rcp.dialogs.Dialogs;
import org.jalberex.aebersoldlab.rcp.viewers.AbstractTableLabelProvider;
import org.jalberex.aebersoldlab.rcp.viewers.CollectionContentProvider;
import org.jalberex.aebersoldlab.rcp.viewers.SimpleViewerServices;
import org.jalberex.aebersoldlab.rcp.viewers.TableViewerComparator;
import org.jalberex.aebersoldlab.rcp.widgets.ResourceDisposeListener;
import org.jalberex.aebersoldlab.rcp.widgets.SwtUtils;
import org.jalberex.aebersoldlab.rcp.workbench.WindowAdapter;
import org.jalberex.aebersoldlab.tiqam.model.Experiment;
import org.jalberex.aebersoldlab.tiqam.model.ExperimentDao;
import org.jalberex.aebersoldlab.tiqam.model.Peptide;
import org.jalberex.aebersoldlab.tiqam.model.PeptideDao;
import org.jalberex.aebersoldlab.tiqam.model.Project;
import org.jalberex.aebersoldlab.tiqam.model.ProjectDao;
import org.jalberex.aebersoldlab.tiqam.model.Protein;
import org.jalberex.aebersoldlab.tiqam.model.ProteinDao;
import org.jalberex.aebersoldlab.tiqam.model.Transition;
import org.jalberex.aebersoldlab.tiqam.model.TransitionDao;
import org.jalberex.aebersoldlab.tiqam.transition.TransitionSelectionManager;

/**
 * Display Projects and their Experiments.
 */
public class ProjectView extends ViewPart {
  /**
   * Used only to record interrupted database work, which is logged instead of being shown in a
   * dialog.
   */
  private static final Logger log = Logger.getLogger(ProjectView.class);

  /** View ID */
  public static final String ID = "mrm.views.projectView";

  /**
   * Strategy for fetching the proteins of one experiment by its id; executeQuery runs it inside a
   * Hibernate transaction and, if it completes, stores it in lastQuery for replay.
   */
  private interface Query {
    public List<Protein> execute(Long experimentId);
  }

  /**
   * Bound to the "all proteins" radio button.
   */
  private static final Query ALL_PROTEINS = new Query() {
    public List<Protein> execute(Long experimentId) {
      return ProteinDao.getInstance().findAllForExperimentId(experimentId);
    }
  };

  /**
   * Bound to the "validated peptides" radio button, although it returns proteins; the DAO decides
   * what counts as valid.
   */
  private static final Query VALID_PROTEINS = new Query() {
    public List<Protein> execute(Long experimentId) {
      return ProteinDao.getInstance().findValidForExperimentId(experimentId);
    }
  };

  /**
   * Bound to the "unvalidated peptides" radio button.
   */
  private static final Query INVALID_PROTEINS = new Query() {
    public List<Protein> execute(Long experimentId) {
      return ProteinDao.getInstance().findInvalidForExperimentId(experimentId);
    }
  };

  /**
   * Picks one protein out of the list the protein viewer currently shows; a null result makes
   * executeProteinSubQuery clear the protein selection.
   */
  private static interface ProteinSubQuery {
    public Protein execute(List<Protein> proteins);
  }

  /**
   * Picks one peptide out of the list the peptide viewer currently shows; a null result clears the
   * peptide selection, which empties the transition table through the peptide listener.
   */
  private static interface PeptideSubQuery {
    public Peptide execute(List<Peptide> peptides);
  }

  private FormToolkit toolkit;
  private ListViewer projectListViewer;
  private ListViewer experimentListViewer;
  private ListViewer proteinListViewer;
  private ListViewer peptideListViewer;
  private CheckboxTableViewer transitionTableViewer;
  private Section projExpSection;
  private Section queriesSection;
  private Button selectAllProteinsButton;
  private Button selectValidatedTransitionsButton;
  private Button selectUnvalidatedTransitionsButton;
  private Text searchProteinsTextBox;
  private Text searchPeptidesTextBox;
  private Text minMS2Score;
  /**
   * Set by executeQuery after its runnable returns normally and cleared by resetQueryWidgets;
   * processEntityEvents replays it when the selected experiment is updated.
   */
  private Query lastQuery;
  /**
   * Remembered even when the search found nothing, so a replay repeats the same search text read
   * from the box at that time.
   */
  private ProteinSubQuery lastProteinSubQuery;
  private PeptideSubQuery lastPeptideSubQuery;
  /**
   * Registered on the workbench so that buffered entity events are applied each time a workbench
   * window is activated; removed again in dispose.
   */
  private WindowAdapter windowListener;
  /**
   * Re-reads projects and re-registers entity listeners whenever HibernateUtil announces a new
   * session manager.
   */
  private SessionManagerAdapter sessionListener;

  /**
   * Filled by the Hibernate entity listener and drained by processEntityEvents, which synchronizes
   * on this list while reading and clearing it.
   */
  private List<EntityEvent<Long, Project>> projectEvents = DelayedInitializationList.arrayListInstance();
  /**
   * Same buffering as projectEvents, for experiment entities.
   */
  private List<EntityEvent<Long, Experiment>> experimentEvents = DelayedInitializationList.arrayListInstance();

  /**
   * Constructor.
   */
  public ProjectView() {
    super();
  }

  /** {@inheritDoc} */
  @SuppressWarnings("synthetic-access")
  public void createPartControl(final Composite parent) {
    // All sizes below scale with the height of the parent's first font; for a 10-point font the
    // project and experiment boxes are 160 by 70 pixels.
    final Display display = parent.getDisplay();
    final Color white = display.getSystemColor(SWT.COLOR_WHITE);
    final Color selBckgndClr = new Color(display, 240, 230, 140);
    ResourceDisposeListener.attach(parent, selBckgndClr);
    final int letterSize = parent.getFont().getFontData()[0].getHeight();
    final int boxWidth = letterSize * 16;
    final int boxHeight = letterSize * 7;

    // The form body gets a margin of one letter height on every side.
    FormLayout layout = new FormLayout();
    layout.marginWidth = letterSize;
    layout.marginHeight = letterSize;
    this.toolkit = new FormToolkit(display);
    final ScrolledForm form = this.toolkit.createScrolledForm(parent);
    form.getBody().setLayout(layout);
    form.setBackground(white);

    FormData data = new FormData();
    data.left = new FormAttachment(0, 0);
    data.top = new FormAttachment(0, 0);
    // Starts expanded; handleExperimentSelected collapses it once an experiment is chosen, to make
    // room for the query sections.
    this.projExpSection = this.toolkit.createSection(form.getBody(), Section.TWISTIE
        | Section.TITLE_BAR | Section.EXPANDED | Section.LEFT_TEXT_CLIENT_ALIGNMENT);
    this.projExpSection.setText("Project/Experiment(s)");
    this.projExpSection.setLayoutData(data);
    this.projExpSection.setBackground(white);

    final Composite projExpSectionClient = this.toolkit.createComposite(this.projExpSection);
    projExpSectionClient.setBackground(white);
    projExpSectionClient.setLayout(new FormLayout());

    data = new FormData();
    data.left = new FormAttachment(0, 0);
    final Label projectLabel = this.toolkit.createLabel(projExpSectionClient, "Project:");
    projectLabel.setToolTipText("Choose project.");
    projectLabel.setLayoutData(data);
    projectLabel.setBackground(white);

    data = new FormData();
    data.top = new FormAttachment(projectLabel, 0);
    data.left = new FormAttachment(0, 0);
    data.width = boxWidth;
    // Anchoring the bottom to the label with an offset of boxHeight makes the list exactly
    // boxHeight tall below the label.
    data.bottom = new FormAttachment(projectLabel, boxHeight);
    // Several projects may be selected, but handleProjectSelected loads experiments only for the
    // first selected project.
    final org.eclipse.swt.widgets.List projectList = new org.eclipse.swt.widgets.List(
        projExpSectionClient, SWT.MULTI | SWT.V_SCROLL | SWT.BORDER);
    projectList.setLayoutData(data);
    projectList.setSize(boxWidth, boxHeight);
    this.projectListViewer = new ListViewer(projectList);
    SimpleViewerServices<Project> projViewerServices = new SimpleViewerServices<Project>(
        Project.class) {
      @Override
      public String toString(final Project element) {
        return element.getName();
      }
    };
    projViewerServices.attach(this.projectListViewer);
    // JFace fires this listener for user selections and for programmatic setSelection calls alike,
    // so clearing the project selection elsewhere also resets the experiment list.
    this.projectListViewer.addSelectionChangedListener(new ISelectionChangedListener() {
      public void selectionChanged(final SelectionChangedEvent event) {
        handleProjectSelected((IStructuredSelection) event.getSelection());
      }
    });

    data = new FormData();
    data.left = new FormAttachment(projectList, letterSize);
    final Label experimentLabel = this.toolkit.createLabel(projExpSectionClient, "Experiment(s):");
    experimentLabel.setToolTipText("Choose Experiment(s).");
    experimentLabel.setLayoutData(data);
    experimentLabel.setBackground(white);

    data = new FormData();
    data.top = new FormAttachment(experimentLabel, 0);
    data.left = new FormAttachment(projectList, letterSize);
    data.width = boxWidth;
    data.bottom = new FormAttachment(experimentLabel, boxHeight);
    // Single selection, and disabled until handleProjectSelected finds a selected project.
    final org.eclipse.swt.widgets.List experimentList = new org.eclipse.swt.widgets.List(
        projExpSectionClient, SWT.SINGLE | SWT.V_SCROLL | SWT.BORDER);
    experimentList.setEnabled(false);
    experimentList.setLayoutData(data);
    this.experimentListViewer = new ListViewer(experimentList);
    SimpleViewerServices<Experiment> expViewerServices = new SimpleViewerServices<Experiment>(
        Experiment.class) {
      @Override
      public String toString(final Experiment element) {
        return element.getName();
      }
    };
    expViewerServices.attach(this.experimentListViewer);
    this.experimentListViewer.addSelectionChangedListener(new ISelectionChangedListener() {
      public void selectionChanged(final SelectionChangedEvent event) {
        handleExperimentSelected((IStructuredSelection) event.getSelection());
      }
    });

    data = new FormData();
    data.top = new FormAttachment(projectList, letterSize);
    data.left = new FormAttachment(0, 0);
    // The lists are not refreshed by themselves beyond buffered entity events; this button reloads
    // the project list through refreshProjects.
    final Button refreshButton = this.toolkit.createButton(projExpSectionClient, "REFRESH",
        SWT.PUSH);
    refreshButton
        .setToolTipText("Refresh the lists (necessary to see newly loaded projects and experiments).");
    refreshButton.setLayoutData(data);
    refreshButton.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(final SelectionEvent e) {
        refreshProjects();
      }
    });

    this.projExpSection.setClient(projExpSectionClient);

    data = new FormData();
    data.left = new FormAttachment(0, 0);
    data.top = new FormAttachment(this.projExpSection, letterSize);
    // Created collapsed and expanded by handleExperimentSelected when an experiment is selected.
    this.queriesSection = this.toolkit.createSection(form.getBody(), Section.TWISTIE
        | Section.COMPACT | Section.TITLE_BAR | Section.LEFT_TEXT_CLIENT_ALIGNMENT);
    this.queriesSection.setText("Queries");
    this.queriesSection.setToolTipText("Query the selected experiment.");
    this.queriesSection.setLayoutData(data);

    layout = new FormLayout();
    layout.marginWidth = letterSize;
    final Composite queriesSectionClient = this.toolkit.createComposite(this.queriesSection);
    queriesSectionClient.setLayout(layout);

    data = new FormData();
    data.left = new FormAttachment(0, 0);
    // The radio buttons stay disabled until an experiment is selected, because each query needs
    // the selected experiment's id.
    this.selectAllProteinsButton = this.toolkit.createButton(queriesSectionClient, "all proteins",
        SWT.RADIO);
    this.selectAllProteinsButton.setToolTipText("Get all proteins of the Experiment");
    this.selectAllProteinsButton.setEnabled(false);
    this.selectAllProteinsButton.setLayoutData(data);
    this.selectAllProteinsButton.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(final SelectionEvent e) {
        // SWT sends a selection event to the radio button being turned off as well as to the one
        // turned on, so the query runs only for the button that is now selected.
        if (selectAllProteinsButton.getSelection()) {
          executeQuery(ALL_PROTEINS);
        }
      }
    });

    data = new FormData();
    data.top = new FormAttachment(this.selectAllProteinsButton, letterSize);
    this.selectValidatedTransitionsButton = this.toolkit.createButton(queriesSectionClient,
        "validated peptides", SWT.RADIO);
    this.selectValidatedTransitionsButton.setToolTipText("Get all transitions with validation='valid'");
    this.selectValidatedTransitionsButton.setEnabled(false);
    this.selectValidatedTransitionsButton.setLayoutData(data);
    this.selectValidatedTransitionsButton.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(final SelectionEvent e) {
        // Same guard as the "all proteins" button, so switching buttons runs just one query.
        if (selectValidatedTransitionsButton.getSelection()) {
          executeQuery(VALID_PROTEINS);
        }
      }
    });

    data = new FormData();
    data.top = new FormAttachment(this.selectValidatedTransitionsButton, letterSize);
    this.selectUnvalidatedTransitionsButton = this.toolkit.createButton(queriesSectionClient,
        "unvalidated peptides", SWT.RADIO);
    this.selectUnvalidatedTransitionsButton.setToolTipText("Get all transitions without validation='valid'");
    this.selectUnvalidatedTransitionsButton.setEnabled(false);
    this.selectUnvalidatedTransitionsButton.setLayoutData(data);
    this.selectUnvalidatedTransitionsButton.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(final SelectionEvent e) {
        // Same guard, so only the newly chosen query runs.
        if (selectUnvalidatedTransitionsButton.getSelection()) {
          executeQuery(INVALID_PROTEINS);
        }
      }
    });
    this.queriesSection.setClient(queriesSectionClient);

    data = new FormData();
    data.left = new FormAttachment(0, 0);
    data.top = new FormAttachment(this.queriesSection, letterSize);
    final Section subQueriesSection = this.toolkit.createSection(form.getBody(), Section.TWISTIE
        | Section.COMPACT | Section.TITLE_BAR | Section.LEFT_TEXT_CLIENT_ALIGNMENT);
    subQueriesSection.setText("Sub-Queries");
    subQueriesSection.setLayoutData(data);
    subQueriesSection.setToolTipText("Search within your query results.");
    final Composite subQueriesSectionClient = this.toolkit.createComposite(subQueriesSection);
    subQueriesSectionClient.setLayout(SwtUtils.createFormLayout(5, 10));

    // Query for proteins
    final int labelWidth = 14 * letterSize;
    // With a 10-point font the labels are 140, the text boxes 100 and the buttons 70 pixels wide.
    final int textWidth = 10 * letterSize;
    final int buttonWidth = 7 * letterSize;
    data = SwtUtils.createFormData();
    data.width = labelWidth;
    final Label searchProteinsLabel = this.toolkit.createLabel(
        subQueriesSectionClient, "Protein Name:", SWT.LEFT);
    searchProteinsLabel.setLayoutData(data);

    data = SwtUtils.createInlineFormData(searchProteinsLabel);
    data.width = textWidth;
    this.searchProteinsTextBox = this.toolkit.createText(subQueriesSectionClient, "",
        SWT.LEFT | SWT.SINGLE | SWT.BORDER);
    this.searchProteinsTextBox.setLayoutData(data);
    this.searchProteinsTextBox.setSize(boxWidth, letterSize);
    // An empty box returns null, which clears the protein selection. Otherwise the text is
    // compiled as a regular expression and the first protein in list order whose whole name
    // matches is returned. Matching uses matches(), not find(), so the pattern "ABC" does not
    // select "ABC12"; "ABC.*" does. An invalid pattern shows an error dialog and also returns
    // null.
    final ProteinSubQuery searchProteinsQuery = new ProteinSubQuery() {
      @SuppressWarnings("synthetic-access")
      public Protein execute(final List<Protein> proteins) {
        final String pattern = searchProteinsTextBox.getText().trim();
        if ("".equals(pattern)) {
          return null;
        }
        final Pattern p;
        try {
          p = Pattern.compile(pattern);
        } catch (final PatternSyntaxException ex) {
          Dialogs.error(getSite().getShell(), "Invalid Regexp", pattern + " is not a valid regular"
              + " expression", ex);
          return null;
        }
        for (final Protein prot : proteins) {
          if (p.matcher(prot.getName()).matches()) {
            return prot;
          }
        }
        return null;
      }
    };

    data = SwtUtils.createInlineFormData(this.searchProteinsTextBox);
    data.width = buttonWidth;
    final Button searchProteinsButton = this.toolkit.createButton(subQueriesSectionClient, "Search",
        SWT.CENTER | SWT.PUSH);
    searchProteinsButton.setLayoutData(data);
    // Runs the search against whatever list the protein viewer holds at click time.
    searchProteinsButton.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(final SelectionEvent e) {
        executeProteinSubQuery(searchProteinsQuery);
      }
    });

    // Query for peptides
    data = SwtUtils.createFormDataBelow(searchProteinsLabel);
    // Placed below the protein row with the same label width so the rows line up.
    data.width = labelWidth;
    final Label searchPeptidesLabel = this.toolkit.createLabel(
        subQueriesSectionClient, "Peptide Sequence:", SWT.LEFT);
    searchPeptidesLabel.setLayoutData(data);

    data = SwtUtils.createInlineFormData(searchPeptidesLabel, letterSize);
    data.width = textWidth;
    this.searchPeptidesTextBox = this.toolkit.createText(subQueriesSectionClient, "", SWT.LEFT
        | SWT.SINGLE | SWT.BORDER);
    this.searchPeptidesTextBox.setLayoutData(data);
    this.searchPeptidesTextBox.setSize(boxWidth, letterSize);
    // Same rules as the protein search, applied to peptide sequences: empty text or an invalid
    // pattern gives null, otherwise the first whole-string match in list order wins.
    final PeptideSubQuery searchPeptidesQuery = new PeptideSubQuery() {
      @SuppressWarnings("synthetic-access")
      public Peptide execute(final List<Peptide> peptides) {
        final String pattern = searchPeptidesTextBox.getText().trim();
        if ("".equals(pattern)) {
          return null;
        }
        final Pattern p;
        try {
          p = Pattern.compile(pattern);
        } catch (final PatternSyntaxException ex) {
          Dialogs.error(getSite().getShell(), "Invalid Regexp", pattern + " is not a valid regular"
              + " expression", ex);
          return null;
        }
        for (final Peptide pep : peptides) {
          if (p.matcher(pep.getSequence()).matches()) {
            return pep;
          }
        }
        return null;
      }
    };

    data = SwtUtils.createInlineFormData(this.searchPeptidesTextBox, letterSize);
    data.width = buttonWidth;
    final Button searchPeptidesButton = this.toolkit.createButton(subQueriesSectionClient, "Search",
        SWT.CENTER | SWT.PUSH);
    searchPeptidesButton.setLayoutData(data);
    // Runs the search against the peptides currently shown, that is, the peptides of the selected
    // protein.
    searchPeptidesButton.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(final SelectionEvent e) {
        executePeptideSubQuery(searchPeptidesQuery);
      }
    });

    // Filter for min MS2 score
    data = SwtUtils.createFormDataBelow(searchPeptidesLabel);
    // Third row, placed below the peptide row.
    data.width = labelWidth;
    final Label minMs2ScoreLabel = this.toolkit.createLabel(subQueriesSectionClient,
        "Min MS2 Score:", SWT.LEFT);
    minMs2ScoreLabel.setLayoutData(data);

    data = SwtUtils.createInlineFormData(minMs2ScoreLabel);
    data.width = textWidth;
    this.minMS2Score = this.toolkit.createText(subQueriesSectionClient, "", SWT.LEFT | SWT.SINGLE
        | SWT.BORDER);
    this.minMS2Score.setLayoutData(data);
    // An empty or non-numeric box fails Float.parseFloat and shows an error dialog instead of
    // searching. The ids of the shown peptides go to the DAO inside a transaction, and the first
    // returned id that is also in the shown list is selected. Because the ids are iterated from a
    // HashSet, the match picked when several peptides qualify follows hash order, not list order.
    // A failing transaction shows the unwrapped cause, and an interruption is only logged; both
    // return null.
    final PeptideSubQuery minMs2Query = new PeptideSubQuery() {
      @SuppressWarnings("synthetic-access")
      public Peptide execute(final List<Peptide> peptides) {
        final Float score;
        try {
          score = Float.parseFloat(ProjectView.this.minMS2Score.getText());
        } catch (final NumberFormatException ex) {
          Dialogs.error(getViewSite().getShell(), "Invalid MS2 Score",
              "The MS2 score is not a vailid floating point number.");
          return null;
        }
        // Keying by id lets the DAO work on ids alone and lets the result be mapped back to the
        // very Peptide objects the viewer holds, so the later selection finds them.
        final Map<Long, Peptide> peptideMap = new HashMap<Long, Peptide>(peptides.size());
        for (final Peptide p : peptides) {
          peptideMap.put(p.getId(), p);
        }

        final Set<Long> matchIds;
        try {
          matchIds = new HashSet<Long>(HibernateUtil.runInTransaction(new ITransactionCallable<List<Long>>() {
            public List<Long> run(final Transaction transaction) throws Exception {
              return PeptideDao.getInstance().findPeptideIdsWithMinMs2Score(peptideMap.keySet(),
                  score);
            }
          }));
        } catch (final InvocationTargetException ex) {
          Dialogs.error(getSite().getShell(), "Sub-query Error", "Error fetching peptide IDs",
              LangUtils.unwrapInvocationTargetException(ex));
          return null;
        } catch (final InterruptedException ex) {
          log.error(ex);
          return null;
        }
        // The containsKey check accepts only ids that belong to the shown list.
        for (final Long id : matchIds) {
          if (peptideMap.containsKey(id)) {
            return peptideMap.get(id);
          }
        }
        return null;
      }
    };

    data = SwtUtils.createInlineFormData(this.minMS2Score);
    data.width = buttonWidth;
    final Button minMS2ScoreButton = this.toolkit.createButton(subQueriesSectionClient, "Search",
        SWT.CENTER | SWT.PUSH);
    minMS2ScoreButton.setLayoutData(data);
    minMS2ScoreButton.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(final SelectionEvent e) {
        executePeptideSubQuery(minMs2Query);
      }
    });

    subQueriesSection.setClient(subQueriesSectionClient);

    // With a 10-point font the protein, peptide and transition lists are 200 pixels wide and 150
    // tall.
    final int tableWidth = letterSize * 20;
    final int boxHeight2 = letterSize * 15;
    data = new FormData();
    // The protein column sits to the right of the project/experiment section; the peptide and
    // transition columns follow to its right.
    data.left = new FormAttachment(this.projExpSection, letterSize);
    final Label proteinLabel = this.toolkit.createLabel(form.getBody(), "Proteins:", SWT.NONE);
    proteinLabel.setLayoutData(data);
    proteinLabel.setToolTipText("Select proteins");
    data = new FormData();
    data.left = new FormAttachment(this.projExpSection, letterSize);
    data.top = new FormAttachment(proteinLabel, letterSize);
    data.width = tableWidth;
    data.height = boxHeight2;
    final org.eclipse.swt.widgets.List proteinList = new org.eclipse.swt.widgets.List(form
        .getBody(), SWT.SINGLE | SWT.V_SCROLL | SWT.BORDER);
    proteinList.setLayoutData(data);
    this.proteinListViewer = new ListViewer(proteinList);
    new SimpleViewerServices<Protein>(Protein.class) {
      @Override
      public String toString(final Protein element) {
        return element.getName();
      }
    }.attach(this.proteinListViewer);
    // With an empty selection the peptide viewer is cleared. Otherwise the peptides of the
    // selected proteins are fetched, sorted by their natural order, and the first is selected and
    // revealed, which fires the peptide listener and loads its transitions. A null result from
    // getPeptides, returned after an error, is treated like an empty one.
    this.proteinListViewer.addSelectionChangedListener(new ISelectionChangedListener() {
      @SuppressWarnings("unchecked")
      public void selectionChanged(final SelectionChangedEvent event) {
        final IStructuredSelection selection = (IStructuredSelection) event.getSelection();
        if (selection.isEmpty()) {
          // Clearing the selection before dropping the input makes the peptide listener run with
          // an empty selection, which empties the transition table too.
          peptideListViewer.setSelection(StructuredSelection.EMPTY);
          peptideListViewer.setInput(null);
        } else {
          final List<Protein> proteins = selection.toList();
          final List<Peptide> peptides = getPeptides(proteins);
          if (peptides == null || peptides.isEmpty()) {
            peptideListViewer.setSelection(StructuredSelection.EMPTY);
            peptideListViewer.setInput(null);
          } else {
            Collections.sort(peptides);
            peptideListViewer.setInput(peptides);
            peptideListViewer.setSelection(new StructuredSelection(peptides.get(0)), true);
          }
        }
      }
    });

    data = new FormData();
    data.left = new FormAttachment(proteinList, letterSize);
    @SuppressWarnings("hiding")
    final Label peptideLabel = this.toolkit.createLabel(form.getBody(), "&Peptides:");
    peptideLabel.setLayoutData(data);
    peptideLabel.setToolTipText("Select peptides");
    data = new FormData();
    data.left = new FormAttachment(proteinList, letterSize);
    data.top = new FormAttachment(peptideLabel, letterSize);
    data.height = boxHeight2;
    data.width = tableWidth;
    final org.eclipse.swt.widgets.List peptideList = new org.eclipse.swt.widgets.List(form
        .getBody(), SWT.SINGLE | SWT.V_SCROLL | SWT.BORDER);
    peptideList.setLayoutData(data);
    this.peptideListViewer = new ListViewer(peptideList);
    new SimpleViewerServices<Peptide>(Peptide.class) {
      @Override
      public String toString(final Peptide element) {
        return element.getSequence();
      }
    }.attach(this.peptideListViewer);
    // Every peptide selection change rebuilds the transition table: an empty selection gives an
    // empty list, otherwise the transitions of the selected peptides are fetched.
    this.peptideListViewer.addSelectionChangedListener(new ISelectionChangedListener() {
      @SuppressWarnings("unchecked")
      public void selectionChanged(final SelectionChangedEvent event) {
        final IStructuredSelection selection = (IStructuredSelection) event.getSelection();
        List<Transition> transitions = Collections.emptyList();
        if (!selection.isEmpty()) {
          final List<Peptide> peptides = selection.toList();
          transitions = getTransitions(peptides);
        }

        // The manager gets the new transitions before the table does, so the foreground colors the
        // label provider looks up from it while drawing belong to the new set.
        TransitionSelectionManager.setTransitions(transitions);

        transitionTableViewer.setInput(transitions);
        // All rows start checked. Programmatic check changes do not fire the check-state listener,
        // so only later user clicks reach setTransitionSelected.
        transitionTableViewer.setAllChecked(true);
      }
    });

    data = new FormData();
    data.left = new FormAttachment(peptideList, letterSize);
    final Label transitionListLabel = this.toolkit.createLabel(form.getBody(), "&Transitions:");
    transitionListLabel.setLayoutData(data);
    transitionListLabel.setToolTipText("Select transitions to plot");
    // Double-clicking the label checks every row again and selects and reveals all transitions the
    // manager holds.
    transitionListLabel.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseDoubleClick(final MouseEvent e) {
        transitionTableViewer.setAllChecked(true);
        transitionTableViewer.setSelection(new StructuredSelection(TransitionSelectionManager
            .getTransitions()), true);
      }
    });
    data = new FormData();
    data.left = new FormAttachment(peptideList, letterSize);
    data.top = new FormAttachment(transitionListLabel, letterSize);
    data.height = boxHeight2 - 18;
    data.width = tableWidth;
    final Table transitionTable = this.toolkit
        .createTable(form.getBody(), SWT.CHECK | SWT.BORDER | SWT.V_SCROLL
            | SWT.SINGLE | SWT.HIDE_SELECTION);
    transitionTable.setLayoutData(data);
    transitionTable.setHeaderVisible(false);

    // Column 0 has no text and holds only the checkbox; column 1 takes the remaining table width
    // and shows the m/z values.
    final TableColumn checkColumn = new TableColumn(transitionTable, SWT.CENTER, 0);
    checkColumn.setText("");
    checkColumn.setWidth(25);
    final TableColumn transColumn = new TableColumn(transitionTable, SWT.LEFT, 1);
    transColumn.setText("");
    transColumn.setWidth(tableWidth - 25);

    this.transitionTableViewer = new CheckboxTableViewer(transitionTable);
    // Hash lookup makes JFace map elements to table items through the elements' equals and
    // hashCode.
    this.transitionTableViewer.setUseHashlookup(true);
    this.transitionTableViewer.setContentProvider(new CollectionContentProvider());
    // The comparator is built with the index of the text column, the only column with text.
    this.transitionTableViewer.setComparator(new TableViewerComparator(1));
    this.transitionTableViewer.setLabelProvider(new AbstractTableLabelProvider() {
      // Column 1 shows "precursor m/z, fragment m/z", for example "500.3, 700.4"; column 0 stays
      // blank beside its checkbox.
      public String getColumnText(final Object element, final int columnIndex) {
        if (1 == columnIndex) {
          final Transition trans = ((Transition) element);
          return trans.getPrecursorMz().toString() + ", " + trans.getFragmentMz().toString();
        } else {
          return "";
        }
      }

      @Override
      public Color getForeground(final Object element, final int columnIndex) {
        if (1 == columnIndex) {
          return TransitionSelectionManager.getColor(((Transition) element).getId());
        } else {
          return null;
        }
      }
    });
    // Forwards each user toggle to TransitionSelectionManager with the transition and its new
    // checked state.
    this.transitionTableViewer.addCheckStateListener(new ICheckStateListener() {
      public void checkStateChanged(final CheckStateChangedEvent event) {
        final Transition trans = (Transition) event.getElement();
        TransitionSelectionManager.setTransitionSelected(trans, event.getChecked());
      }
    });

    // addEntityListeners does nothing without an available database, so it is called again,
    // together with a project reload, each time a session manager is created.
    addEntityListeners();
    this.sessionListener = new SessionManagerAdapter() {
      @Override
      public void sessionManagerCreated(final ISessionManager sessionManager) {
        refreshProjects();
        addEntityListeners();
      }
    };
    HibernateUtil.addSessionManagerListener(this.sessionListener);
    // Entity events are only queued when they arrive; they reach the widgets here, on window
    // activation, so changes made elsewhere show up when the user returns to a window.
    this.windowListener = new WindowAdapter() {
          @Override
          public void windowActivated(final IWorkbenchWindow window) {
            processEntityEvents();
          }
        };
    getSite().getPage().getWorkbenchWindow().getWorkbench().addWindowListener(
        this.windowListener);

    // Fills the project list at startup if the database is reachable.
    refreshProjects();
  }

  @SuppressWarnings("synthetic-access")
  private void addEntityListeners() {
    // The callbacks only append to the event lists and touch no widgets; processEntityEvents
    // applies the events later.
    if (HibernateUtil.isDatabaseAvailable()) {
      HibernateUtil.addEntityListener(Project.class, new IEntityEventListener<Long, Project>() {
        public void handleEvent(final EntityEvent<Long, Project> event) {
          ProjectView.this.projectEvents.add(event);
        }
      });
      HibernateUtil.addEntityListener(Experiment.class, new IEntityEventListener<Long, Experiment>() {
        public void handleEvent(final EntityEvent<Long, Experiment> event) {
          ProjectView.this.experimentEvents.add(event);
        }
      });
    }
  }

  /**
   * Process any entity-related events.
   */
  @SuppressWarnings("synthetic-access")
  private void processEntityEvents() {
    // Project events come first. INSERT appends to the viewer's input list, creating and
    // installing a list if the viewer had none. DELETE removes the project and, if it was the
    // selected one, clears the project selection and the experiment list. Other event types skip
    // the refresh through continue. The viewer's input list is changed in place, so each handled
    // event is followed by refresh.
    synchronized (this.projectEvents) {
      @SuppressWarnings("unchecked")
      List<Project> projects = (List<Project>) this.projectListViewer.getInput();
      for (final EntityEvent<Long, Project> event : this.projectEvents) {
        final Project proj = event.getEntity();
        switch (event.getType()) {
        case INSERT:
          if (projects == null) {
            projects = new ArrayList<Project>();
            this.projectListViewer.setInput(projects);
          }
          projects.add(proj);
          break;

        case DELETE:
          if (projects != null && projects.remove(proj)) {
            if (proj.equals(SwtUtils.getSelection(this.projectListViewer))) {
              this.projectListViewer.setSelection(StructuredSelection.EMPTY);
              this.experimentListViewer.setSelection(StructuredSelection.EMPTY);
              this.experimentListViewer.setInput(null);
            }
          }
          break;

        default:
          continue;
        }

        this.projectListViewer.refresh();
      }
      // The queue is emptied while the lock is still held, so each event is applied once.
      this.projectEvents.clear();
    }

    // INSERT adds an experiment only if it belongs to the selected project. UPDATE of the selected
    // experiment sets refreshProteins, which replays the remembered main query, then the protein
    // search, then the peptide search, in the order the user built them. DELETE of the selected
    // experiment clears the experiment selection and the protein list and resets the flag, since
    // nothing is left to refresh. Events that did not set the flag just refresh the experiment
    // list.
    synchronized (this.experimentEvents) {
      @SuppressWarnings("unchecked")
      List<Experiment> experiments = (List<Experiment>) this.experimentListViewer.getInput();
      boolean refreshProteins = false;
      for (final EntityEvent<Long, Experiment> event : this.experimentEvents) {
        final Experiment exp = event.getEntity();
        switch (event.getType()) {
        case INSERT:
          final Project proj = (Project) SwtUtils.getSelection(this.projectListViewer);
          if (proj != null && proj.equals(exp.getProject())) {
            if (experiments == null) {
              experiments = new ArrayList<Experiment>();
              this.experimentListViewer.setInput(experiments);
            }
            experiments.add(exp);
          }
          break;

        case UPDATE:
          // Once the flag is set the check is skipped; it stays true until a DELETE of the
          // selected experiment resets it.
          if (!refreshProteins && experiments != null) {
            if (exp.equals(SwtUtils.getSelection(this.experimentListViewer))) {
              refreshProteins = true;
            }
          }
          break;

        case DELETE:
          if (experiments != null && experiments.remove(exp)) {
            if (exp.equals(SwtUtils.getSelection(this.experimentListViewer))) {
              this.experimentListViewer.setSelection(StructuredSelection.EMPTY);
              this.proteinListViewer.setSelection(StructuredSelection.EMPTY);
              this.proteinListViewer.setInput(null);
              refreshProteins = false;
            }
          }
          break;

        default:
          continue;
        }

        if (refreshProteins) {
          // Without a main query there is nothing to replay; sub-queries only search the lists a
          // main query produced.
          if (this.lastQuery != null) {
            executeQuery(this.lastQuery);
            if (this.lastProteinSubQuery != null) {
              executeProteinSubQuery(this.lastProteinSubQuery);
            }
            if (this.lastPeptideSubQuery != null) {
              executePeptideSubQuery(this.lastPeptideSubQuery);
            }
          }
        } else {
          this.experimentListViewer.refresh();
        }
      }
      this.experimentEvents.clear();
    }
  }

  /** {@inheritDoc} */
  public void setFocus() {
  }

  /**
   * Clears every radio button and text box, enables or disables them together, and forgets the
   * remembered queries, so processEntityEvents never replays queries built for an earlier
   * experiment.
   */
  private void resetQueryWidgets(final boolean enable) {
    this.selectAllProteinsButton.setSelection(false);
    this.selectAllProteinsButton.setEnabled(enable);
    this.selectValidatedTransitionsButton.setSelection(false);
    this.selectValidatedTransitionsButton.setEnabled(enable);
    this.selectUnvalidatedTransitionsButton.setSelection(false);
    this.selectUnvalidatedTransitionsButton.setEnabled(enable);
    this.searchProteinsTextBox.setText("");
    this.searchProteinsTextBox.setEnabled(enable);
    this.searchPeptidesTextBox.setText("");
    this.searchPeptidesTextBox.setEnabled(enable);
    this.minMS2Score.setText("");
    this.minMS2Score.setEnabled(enable);

    this.lastQuery = null;
    this.lastProteinSubQuery = null;
    this.lastPeptideSubQuery = null;
  }

  /**
   * Refresh projects.
   */
  @SuppressWarnings("synthetic-access")
  private void refreshProjects() {
    // Runs the named query "SelectAvailableProjects". A null or empty result clears the selection
    // before removing the input, and a HibernateException only shows an error dialog, leaving the
    // list as it was.
    if (HibernateUtil.isDatabaseAvailable()) {
      try {
        final List<Project> projects = DaoUtils.select(ProjectDao.getInstance(),
            "SelectAvailableProjects");
        if (projects == null || projects.isEmpty()) {
          this.projectListViewer.setSelection(StructuredSelection.EMPTY);
          this.projectListViewer.setInput(null);
        } else {
          this.projectListViewer.setInput(projects);
        }
      } catch (final HibernateException ex) {
        Dialogs
            .error(
                getSite().getShell(),
                "Database Error",
                "Projects are not available. "
                    + "Please check database connection, or if this is your first use, "
                    + "please initialize DB and load demo data",
                ex);
      }
    }
  }

  /**
   * Handle project selection.
   * 
   * @param selection
   *          selection
   */
  @SuppressWarnings("synthetic-access")
  private void handleProjectSelected(final IStructuredSelection selection) {
    // Loads experiments for the first selected project through the named query
    // "SelectExperimentsForProject" with parameter "pid". The experiment list is enabled only
    // while a project is selected.
    final boolean hasSelection = !selection.isEmpty();

    if (hasSelection) {
      final Long projectId = ((Project) selection.getFirstElement()).getId();
      this.experimentListViewer.setInput(DaoUtils.select(ExperimentDao.getInstance(),
          "SelectExperimentsForProject", "pid", projectId));
    } else {
      this.experimentListViewer.setInput(null);
    }

    this.experimentListViewer.getList().setEnabled(hasSelection);
    // Query widgets stay disabled until an experiment is chosen, because any new project selection
    // invalidates the previous experiment's queries.
    resetQueryWidgets(false);
  }

  /**
   * Handle experiment selection.
   * 
   * @param selection
   *          selection
   */
  @SuppressWarnings("synthetic-access")
  private void handleExperimentSelected(final IStructuredSelection selection) {
    // Selecting an experiment collapses the project section, expands the query section and enables
    // the query widgets; an empty selection reverses all three.
    final boolean hasSelection = !selection.isEmpty();
    this.projExpSection.setExpanded(!hasSelection);
    this.queriesSection.setExpanded(hasSelection);
    resetQueryWidgets(hasSelection);
  }

  /**
   * Execute a query.
   * 
   * @param query
   *          query object
   */
  @SuppressWarnings("synthetic-access")
  private void executeQuery(final Query query) {
    // Without a selected experiment the protein list is cleared and nothing is queried.
    final Experiment exp = (Experiment) SwtUtils.getSelection(this.experimentListViewer);
    if (exp == null) {
      this.proteinListViewer.setSelection(StructuredSelection.EMPTY);
      this.proteinListViewer.setInput(null);
      return;
    }

    try {
      final IProgressService progressService = getSite().getWorkbenchWindow().getWorkbench()
          .getProgressService();
      // busyCursorWhile runs the runnable outside the UI thread, showing a busy cursor and later a
      // progress dialog. For this reason the widgets are updated through asyncExec and not here.
      progressService.busyCursorWhile(new IRunnableWithProgress() {
        public void run(final IProgressMonitor monitor) throws InvocationTargetException,
            InterruptedException {
          // The task has two units: one is reported after the database fetch, and done() covers
          // the rest once the display update is queued.
          monitor.beginTask("Getting proteins and updating display", 2);
          final List<Protein> proteins = HibernateUtil
              .runInTransaction(new ITransactionCallable<List<Protein>>() {
                public List<Protein> run(final Transaction transaction) throws Exception {
                  return query.execute(exp.getId());
                }
              });
          // A cancel after the fetch drops the result without touching the display; the runnable
          // still returns normally, so lastQuery is recorded.
          if (monitor.isCanceled()) {
            return;
          }
          monitor.worked(1);
          PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
            @SuppressWarnings("unchecked")
            public void run() {
              // An empty result clears the protein list and tells the user. Otherwise the proteins
              // are sorted and the first is selected, which fires the protein listener and loads
              // its peptides.
              if (proteins.isEmpty()) {
                ProjectView.this.proteinListViewer.setSelection(StructuredSelection.EMPTY);
                ProjectView.this.proteinListViewer.setInput(null);
                Dialogs
                    .info(
                        getSite().getShell(),
                        "No Proteins Found",
                        "There are no proteins in this experiment that match your query.");
              } else {
                Collections.sort(proteins);
                ProjectView.this.proteinListViewer.setInput(proteins);
                ProjectView.this.proteinListViewer.setSelection(new StructuredSelection(
                    proteins.get(0)));
              }
            }
          });
          monitor.done();
        }
      });
      // Reached only when no exception was thrown, so a failed query is never replayed.
      this.lastQuery = query;
    } catch (final InvocationTargetException e) {
      // The dialog shows the exception thrown inside the transaction, not its wrapper.
      final Throwable t = LangUtils.unwrapInvocationTargetException(e);
      Dialogs.error(getSite().getShell(), "Error", "Error querying for proteins", t);
    } catch (final InterruptedException e) {
      log.warn(e);
    }
  }

  @SuppressWarnings("synthetic-access")
  private void executeProteinSubQuery(final ProteinSubQuery query) {
    // Searches the list the protein viewer currently holds; with no input the search is not run
    // and the selection is cleared.
    @SuppressWarnings("unchecked")
    final List<Protein> proteins = (List<Protein>) this.proteinListViewer.getInput();
    final Protein match = (proteins == null) ? null : query.execute(proteins);
    final IStructuredSelection sel = (match == null) ? StructuredSelection.EMPTY
        : new StructuredSelection(match);
    // Selecting and revealing the match fires the protein listener, which reloads peptides; an
    // empty selection clears them.
    this.proteinListViewer.setSelection(sel, true);
    this.lastProteinSubQuery = query;
  }

  @SuppressWarnings("synthetic-access")
  private void executePeptideSubQuery(final PeptideSubQuery query) {
    @SuppressWarnings("unchecked")
    final List<Peptide> peptides = (List<Peptide>) this.peptideListViewer.getInput();
    final Peptide match = (peptides == null) ? null : query.execute(peptides);
    final IStructuredSelection sel = (match == null) ? StructuredSelection.EMPTY
        : new StructuredSelection(match);
    this.peptideListViewer.setSelection(sel, true);
    this.lastPeptideSubQuery = query;
  }

  /**
   * Get Peptides given Proteins.
   * 
   * @param proteins
   *          given proteins
   * @return peptides
   */
  @SuppressWarnings("synthetic-access")
  private List<Peptide> getPeptides(final List<Protein> proteins) {
    try {
      // Runs on the calling thread, here the UI thread from the protein listener. After a dialog
      // for a failed transaction, or a log entry for an interruption, null is returned, and the
      // caller treats it as no peptides.
      return HibernateUtil.runInTransaction(new ITransactionCallable<List<Peptide>>() {
        public List<Peptide> run(final Transaction transaction) throws Exception {
          return PeptideDao.getInstance().findByProteins(proteins);
        }
      });
    } catch (final InvocationTargetException ex) {
      final Throwable t = LangUtils.unwrapInvocationTargetException(ex);
      Dialogs.error(getSite().getShell(), "Error", "Error querying peptides", t);
    } catch (final InterruptedException ex) {
      log.error(ex);
    }
    return null;
  }

  /**
   * Get Transitions given Peptides.
   * 
   * @param peptides
   *          given peptides
   * @return transitions
   */
  @SuppressWarnings("synthetic-access")
  private List<Transition> getTransitions(final List<Peptide> peptides) {
    try {
      // Same pattern as getPeptides, called from the peptide listener: failures are reported or
      // logged and give null.
      return HibernateUtil.runInTransaction(new ITransactionCallable<List<Transition>>() {
        public List<Transition> run(final Transaction transaction) throws Exception {
          return TransitionDao.getInstance().findByPeptides(peptides);
        }
      });
    } catch (final InvocationTargetException ex) {
      final Throwable t = LangUtils.unwrapInvocationTargetException(ex);
      Dialogs.error(getSite().getShell(), "Error", "Error querying transitions", t);
    } catch (final InterruptedException ex) {
      log.error(ex);
    }
    return null;
  }

  /** {@inheritDoc} */
  @Override
  public void dispose() {
    // The window listener exists only if createPartControl ran, hence the null check.
    if (this.windowListener != null) {
      PlatformUI.getWorkbench().removeWindowListener(this.windowListener);
    }
    HibernateUtil.removeSessionFactoryListener(this.sessionListener);
    super.dispose();
    // The toolkit created in createPartControl is disposed after the part itself.
    this.toolkit.dispose();
  }
}
