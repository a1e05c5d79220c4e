/*
 * Second page of the import wizard: collects transition, mzXML and optional pepXML files into an
 * InputFiles object. Files come either from a directory scan for names starting with the
 * experiment name, or from comma-separated paths typed for each file type. Every edit rewrites the
 * matching file lists and calls updateButtons, which leads back to isPageComplete to validate the
 * input and set the error message. One pair of radio buttons switches between the two modes
 * through enableAutoSelect, and a second pair sets whether pepXML hits are matched on proteins as
 * well. Pressing Next runs ImportTask over the collected files in the wizard container and then
 * moves to the summary page.
 */
package org.jalberex.aebersoldlab.tiqam.importdata;

import java.io.File;
import java.io.FilenameFilter;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.jalberex.aebersoldlab.core.util.LangUtils;
import org.jalberex.aebersoldlab.rcp.widgets.ControlGroup;
import org.jalberex.aebersoldlab.rcp.widgets.SwtUtils;
import org.jalberex.aebersoldlab.rcp.widgets.TextGroup;
import org.jalberex.aebersoldlab.tiqam.Activator;

class SelectFilesPage extends WizardPage {

    public static final String NAME = "selectFiles";

    /**
     * Filter patterns for the file dialogs: the first entry lists the expected extensions
     * separated by semicolons, and the second lets the user fall back to any file.
     */
    private static final String[] TRANSITION_EXTENSIONS = new String[] {"*.trs;*.csv;*.txt", "*.*"};
    private static final String[] MZXML_EXTENSIONS = new String[] {"*.mzXML;*.mzxml", "*.*"};
    private static final String[] PEPXML_EXTENSIONS = new String[] {"*.pepXML;*.pepxml;*.xml", "*.*"};

    private static final Logger log = Logger.getLogger(SelectFilesPage.class);

    private Button autoSelect;
    private Text autoSelectDir;
    private Button manualSelect;
    private Text transitionFiles;
    private Text pepXMLFiles;
    private Text mzXMLFiles;
    private Button peptidesOnly;
    private Button proteinsAndPeptides;

    /**
     * Shared result of the page. Both selection modes write into it, isPageComplete reads it, and
     * getNextPage hands it to ImportTask.
     */
    private InputFiles dataFiles = new InputFiles();

    /**
     * The widgets of each mode are grouped so that enableAutoSelect can enable or disable a whole
     * mode at once.
     */
    private TextGroup autoTexts = new TextGroup();
    private ControlGroup<Button> autoButtons = new ControlGroup<Button>(Button.class);

    private TextGroup manualTexts = new TextGroup();
    private ControlGroup<Button> manualButtons = new ControlGroup<Button>(Button.class);

    public SelectFilesPage() {
        super(NAME);
        setTitle("Select Files");
        setDescription("Select the data files to import");
        // Starts incomplete; isPageComplete decides once files are chosen.
        setPageComplete(false);
    }

    public void createControl(Composite parent) {
        Composite container = new Composite(parent, SWT.NONE);

        GridLayout gridLayout = new GridLayout();
        // The radio buttons, headers and separator below each span all five columns.
        gridLayout.numColumns = 5;
        container.setLayout(gridLayout);

        GridData importTypeGd = new GridData();
        importTypeGd.horizontalAlignment = SWT.FILL;
        importTypeGd.grabExcessHorizontalSpace = true;
        importTypeGd.horizontalSpan = 5;

        autoSelect = new Button(container, SWT.RADIO);
        autoSelect.setText("Automatically select files from directory");
        autoSelect.setSelection(true);
        autoSelect.setLayoutData(importTypeGd);
        autoSelect.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                // SWT sends a selection event to a radio button both when it becomes selected and
                // when it is deselected, so this check keeps the deselection event from switching
                // modes back.
                if (autoSelect.getSelection()) {
                    enableAutoSelect(true);
                }
            }
        });
        autoSelectDir = SwtUtils.createDirectorySelectionWidgets(container, "Directory:", true,
                autoTexts, autoButtons, true, new ModifyListener() {
                    public void modifyText(ModifyEvent e) {
                        // Any edit of the directory discards earlier results and rescans, so the
                        // lists follow the current text. A path that does not exist leaves them
                        // empty, which isPageComplete reports as missing transition files.
                        dataFiles.clear();
                        
                        if (!SwtUtils.isEmpty(autoSelectDir)) {
                            File dir = new File(autoSelectDir.getText());

                            if (dir.exists()) {
                                selectFilesFromDir(dir);
                            }
                        }

                        // Makes the wizard container re-check canFlipToNextPage, which here calls
                        // isPageComplete and so refreshes the error message.
                        getContainer().updateButtons();
                    }
                });

        manualSelect = new Button(container, SWT.RADIO);
        manualSelect.setText("Manually select files");
        manualSelect.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 5, 1));
        manualSelect.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                if (manualSelect.getSelection()) {
                    enableAutoSelect(false);
                }
            }
        });

        // Each field's listener is built around the list that dataFiles returns for its file type
        // and rewrites that list on every edit.
        transitionFiles = SwtUtils.createFileSelectionWidgets(container,
                "Transition File(s):", true, manualTexts, manualButtons,
                TRANSITION_EXTENSIONS, false, true, new FileListModifyListener(dataFiles.getTransitionFiles()));

        mzXMLFiles = SwtUtils.createFileSelectionWidgets(container,
                "Select mzXML file(s):", true, manualTexts, manualButtons,
                MZXML_EXTENSIONS, false, true, new FileListModifyListener(dataFiles.getMzXmlFiles()));

        pepXMLFiles = SwtUtils.createFileSelectionWidgets(container,
                "Select pepXML file(s):", false, manualTexts, manualButtons,
                PEPXML_EXTENSIONS, false, true,
                new FileListModifyListener(dataFiles.getPepXmlFiles()) {
                    public void modifyText(ModifyEvent e) {
                        // The match options only make sense with pepXML input, so their enabled
                        // state follows whether this field has text. The base listener then
                        // refills the pepXML list and updates the buttons.
                        boolean enable = !SwtUtils.isEmpty(pepXMLFiles);
                        peptidesOnly.setEnabled(enable);
                        proteinsAndPeptides.setEnabled(enable);
                        super.modifyText(e);
                    }
                });

        addSeparator(container);

        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.horizontalSpan = 5;
        Label matchTypeLabel = new Label(container, SWT.NONE);
        matchTypeLabel.setText("How do you want to match pepXML search hits?");
        matchTypeLabel.setLayoutData(gd);

        gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        gd.horizontalSpan = 5;
        gd.verticalAlignment = SWT.TOP;
        Composite matchType = new Composite(container, SWT.NONE);
        matchType.setLayoutData(gd);
        matchType.setLayout(new GridLayout(1, true));

        gd = new GridData();
        gd.horizontalAlignment = SWT.FILL;
        gd.grabExcessHorizontalSpace = true;
        gd.horizontalSpan = 5;
        gd.verticalAlignment = SWT.TOP;
        peptidesOnly = new Button(matchType, SWT.RADIO);
        peptidesOnly.setText("Peptides only");
        peptidesOnly.setLayoutData(gd);
        // Peptides only is preselected; the selection listeners write to dataFiles only when the
        // user clicks a button.
        peptidesOnly.setSelection(true);
        peptidesOnly.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                dataFiles.setMatchProteins(false);
            }
        });
        proteinsAndPeptides = new Button(matchType, SWT.RADIO);
        proteinsAndPeptides.setText("Proteins and peptides");
        proteinsAndPeptides.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 5, 1));
        proteinsAndPeptides.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                dataFiles.setMatchProteins(true);
            }
        });

        setControl(container);
    }

    /**
     * Switches modes: enables one mode's widgets and disables the other's, clears the manual
     * fields and all collected files, and rescans the directory when auto mode is turned on with a
     * directory entered. The match options end up enabled in auto mode and disabled in manual mode
     * until pepXML text is entered.
     */
    private void enableAutoSelect(boolean enable) {
        autoTexts.setEnabled(enable);
        autoButtons.setEnabled(enable);

        manualTexts.setEnabled(!enable);
        manualTexts.clear();
        manualButtons.setEnabled(!enable);

        dataFiles.clear();

        // Rescanning restores the files for a directory that was typed before the user switched
        // away and back.
        if (enable && !SwtUtils.isEmpty(autoSelectDir)) {
            File dir = new File(autoSelectDir.getText());

            if (dir.exists()) {
                selectFilesFromDir(dir);
            }

            getContainer().updateButtons();
        }

        peptidesOnly.setEnabled(enable);
        proteinsAndPeptides.setEnabled(enable);
    }

    /**
     * Validates according to the active mode and shows the first problem found as the page error;
     * a null message clears the error and means the page is complete. In manual mode, an empty
     * list whose field has text means a listed path does not exist, so the message says Invalid
     * rather than Missing. pepXML files are optional, so only text naming a missing file blocks
     * the page.
     */
    public boolean isPageComplete() {
        String errMsg = null;

        if (autoSelect.getSelection()) {
            if (SwtUtils.isEmpty(autoSelectDir)) {
                errMsg = "Missing directory";
            }
            else if (dataFiles.getTransitionFiles().isEmpty()) {
                errMsg = "Missing transition file(s)";
            }
            else if (dataFiles.getMzXmlFiles().isEmpty()) {
                errMsg = "Missing mzXML file(s)";
            }
        }
        else {
            if (dataFiles.getTransitionFiles().isEmpty()) {
                errMsg = SwtUtils.isEmpty(transitionFiles)
                    ? "Missing transition file(s)"
                    : "Invalid transition file(s)";
            }
            else if (dataFiles.getMzXmlFiles().isEmpty()) {
                errMsg = SwtUtils.isEmpty(mzXMLFiles)
                    ? "Missing trace file(s)"
                    : "Invalid trace file(s)";
            }
            else if (!SwtUtils.isEmpty(pepXMLFiles) && dataFiles.getPepXmlFiles().isEmpty()) {
                errMsg = "Invalid pepXML file(s)";
            }
            else if (!SwtUtils.isEmpty(mzXMLFiles) && dataFiles.getMzXmlFiles().isEmpty()) {
                errMsg = "Invalid mzXML file(s)";
            }
        }

        setErrorMessage(errMsg);

        if (errMsg == null) {
            return true;
        }

        return false;
    }

    /**
     * Runs each time the page is shown. An existing experiment allows only manual selection.
     * setSelection on a radio button neither fires selection listeners nor deselects its sibling,
     * so both buttons are set and enableAutoSelect is called directly.
     */
    public void setVisible(boolean visible) {
        if (visible) {
            boolean isExistingExp =
                ((ImportWizard) getWizard()).getType() == ImportType.EXISTING_EXPERIMENT;

            if (isExistingExp && !manualSelect.getSelection()) {
                manualSelect.setSelection(true);
                autoSelect.setSelection(false);
                enableAutoSelect(false);
            }

            // Auto selection is enabled again whenever the wizard type is not an existing
            // experiment, since the type may differ from the last showing.
            autoSelect.setEnabled(!isExistingExp);
        }

        super.setVisible(visible);
    }

    /**
     * Next is available exactly when the page validates.
     */
    public boolean canFlipToNextPage() {
        return isPageComplete();
    }

    /**
     * The import itself runs here, when JFace asks for the next page, as a forked, cancellable
     * operation of the wizard container. The stats timer is started before the run so the summary
     * page can show the elapsed time. Returning null keeps the wizard on this page.
     */
    public IWizardPage getNextPage() {
        final ImportWizard wizard = (ImportWizard) getWizard();
        wizard.getStats().start();

        try {
            getContainer().run(true, true, new ImportTask(wizard, dataFiles));
        }
        catch (Throwable t) {
            // Errors from the runnable arrive wrapped in an InvocationTargetException, so
            // unwrapping shows the real cause. An InterruptedException means the user cancelled,
            // so no dialog is shown for it.
            t = LangUtils.unwrapInvocationTargetException(t);
            if (!InterruptedException.class.isInstance(t)) {
                log.error("Error creating project", t);
                Activator.errorDialog(getShell(), "Import Error",
                        "There was an error importing the specified files. Please report this using the details below.", t);
            }
            return null;
        }

        wizard.getStats().stop();
        
        return wizard.getPage(SummaryPage.NAME);
    }

    private void addSeparator(Composite parent) {
        Label separator = new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL);
        GridData separatorGD = new GridData(GridData.FILL_HORIZONTAL
                | SWT.CENTER);
        separatorGD.horizontalSpan = 5;
        separator.setLayoutData(separatorGD);
    }

    /**
     * Adds the directory's files whose names start with the experiment name, sorted by suffix:
     * .csv goes to transitions, .mzXML to mzXML files, and names ending in pepXML.xml to pepXML
     * files. For experiment exp1, exp1_a.csv and exp1_run.mzXML are taken, while exp1_conf.xml
     * passes the filter but matches no pattern and is skipped. Matching is case sensitive, so
     * .mzxml files are ignored.
     */
    private void selectFilesFromDir(File dir) {
        final String expName = ((ImportWizard) getWizard()).getExperiment()
                .getName();
        String[] names = dir.list(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                if (name.startsWith(expName)
                        && (name.endsWith(".xml") || name.endsWith(".csv") || name
                                .endsWith(".mzXML"))) {
                    return true;
                }
                return false;
            }
        });

        // null when the path is not a readable directory
        if (names == null || names.length == 0) {
            return;
        }

        // Pattern.quote keeps any regex characters in the experiment name literal.
        Pattern transPat = Pattern.compile(Pattern.quote(expName) + ".*\\.csv");
        Pattern mzPat = Pattern.compile(Pattern.quote(expName) + ".*\\.mzXML");
        Pattern pepPat = Pattern.compile(Pattern.quote(expName) + ".*pepXML\\.xml");

        for (String name : names) {
            if (transPat.matcher(name).matches()) {
                dataFiles.getTransitionFiles().add(new File(dir, name));
            } else if (mzPat.matcher(name).matches()) {
                dataFiles.getMzXmlFiles().add(new File(dir, name));
            } else if (pepPat.matcher(name).matches()) {
                dataFiles.getPepXmlFiles().add(new File(dir, name));
            }
        }
    }

    /**
     * Fills one list of dataFiles from a comma-separated path field, all or nothing. If any path
     * does not exist the list stays empty: for a.csv,b.csv with b.csv absent, no file is kept and
     * isPageComplete reports the field as invalid.
     */
    private class FileListModifyListener implements ModifyListener {

        private List<File> files;

        private FileListModifyListener(List<File> files) {
            this.files = files;
        }

        public void modifyText(ModifyEvent e) {
            // Cleared first so that every edit, including emptying the field, replaces the
            // previous list.
            files.clear();

            Text t = (Text) e.getSource();
            if (!SwtUtils.isEmpty(t)) {
                String[] paths = t.getText().split(",");
                List<File> valid = new LinkedList<File>();
                boolean isValid = true;

                for (String path : paths) {
                    File file = new File(path);
                    if (!file.exists()) {
                        isValid = false;
                        break;
                    }

                    valid.add(file);
                }

                if (isValid) {
                    files.addAll(valid);
                }
            }

            // Each edit triggers revalidation through the container's button update.
            getContainer().updateButtons();
        }
    }
}
