/*
 * Lets the user pick transition, trace, pepXML and mzXML files; each category has a text field, a
 * Browse button and a list of chosen paths. A Browse button opens a multi-select file dialog,
 * replaces that category's list with the picked files and shows the first one in the field. For
 * the transition field, typed text also becomes a one-entry list. Every edit or button press
 * rechecks completion and refreshes the wizard's buttons. Other code reads the choices through the
 * four protected getters, which return the live lists.
 */
package org.jalberex.aebersoldlab.proteinDigestor.wizards.createProject;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class SelectFilesPage 
        extends WizardPage 
        implements Listener 
{
    private Text transitionFileField;
    private Text traceFileField;
    private Text pepXMLFileField;
    private Text mzXMLFileField;
    /**
     * Buttons 1 to 4 belong to the transition, trace, pepXML and mzXML rows, in that order;
     * handleEvent dispatches on this mapping.
     */
    private Button button1, button2, button3, button4;
    
    /**
     * Each list starts empty but is set to null when a browse ends with no files, so readers must
     * allow for null.
     */
    private List<IPath> transitionFilePaths = new ArrayList<IPath>();
    private List<IPath> traceFilePaths = new ArrayList<IPath>();
    private List<IPath> pepXMLFilePaths = new ArrayList<IPath>();
    private List<IPath> mzXMLFilePaths = new ArrayList<IPath>();
    
    public SelectFilesPage(IStructuredSelection sl) 
    {
        super("selectFilesPage");        
        setTitle("Upload MRM Files");
        setDescription("Select the MRM files to upload");
    }


    @Override
    public void createControl(Composite parent) 
    {
        Composite container = new Composite(parent, SWT.NONE);
        GridLayout gridLayout = new GridLayout();
        // Three columns: each file row is a right-aligned label, a text field and a Browse button.
        // Headings and blank spacer labels span all three cells so each takes a row to itself.
        gridLayout.numColumns = 3;
        container.setLayout(gridLayout);
        
        Label label = new Label(container, SWT.NONE);
        GridData gridData = new GridData();
        gridData.horizontalSpan = 3;
        label.setLayoutData(gridData);
        label.setText("Select transition file(s) [REQUIRED]");
        
        Label label_1 = new Label(container, SWT.NONE);
        GridData gridData_1 = new GridData(GridData.HORIZONTAL_ALIGN_END);
        label_1.setLayoutData(gridData_1);
        label_1.setText("Transition File(s):");
        
        transitionFileField = new Text(container, SWT.BORDER);
        // FILL_HORIZONTAL also grabs spare width, so this field stretches with the page. The other
        // three fields use HORIZONTAL_ALIGN_FILL, which fills only their cell without grabbing.
        transitionFileField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        
        button1 = new Button(container, SWT.NONE);
        button1.setText("Browse...");
        
        // A label with no text that spans three columns, used as an empty spacer row between
        // sections.
        Label label_2 = new Label(container, SWT.NONE);
        GridData gridData_2 = new GridData();
        gridData_2.horizontalSpan = 3;
        label_2.setLayoutData(gridData_2);
        
        Label label_3 = new Label(container, SWT.NONE);
        GridData gridData_3 = new GridData();
        gridData_3.horizontalSpan = 3;
        label_3.setLayoutData(gridData_3);
        label_3.setText("Select trace xml file(s) [REQUIRED]");                
        
        Label label_4 = new Label(container, SWT.NONE);
        GridData gridData_4 = new GridData(GridData.HORIZONTAL_ALIGN_END);
        // The indent of 10 here, and of 20 for the pepXML and mzXML labels, shifts those labels to
        // the right of the transition label.
        gridData_4.horizontalIndent = 10;
        label_4.setLayoutData(gridData_4);
        label_4.setText("Trace xml File(s):");
        
        traceFileField = new Text(container, SWT.BORDER);
        traceFileField.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
        
        button2 = new Button(container, SWT.NONE);
        button2.setText("Browse...");
        
        
        Label label_5 = new Label(container, SWT.NONE);
        GridData gridData_5 = new GridData();
        gridData_5.horizontalSpan = 3;
        label_5.setLayoutData(gridData_5);
        
        Label label_6 = new Label(container, SWT.NONE);
        GridData gridData_6 = new GridData();
        gridData_6.horizontalSpan = 3;
        label_6.setLayoutData(gridData_6);
        label_6.setText("Select pepXML file(s)");                
        
        Label label_7 = new Label(container, SWT.NONE);
        GridData gridData_7 = new GridData(GridData.HORIZONTAL_ALIGN_END);
        gridData_7.horizontalIndent = 20;
        label_7.setLayoutData(gridData_7);
        label_7.setText("pepXML File(s):");
        
        pepXMLFileField = new Text(container, SWT.BORDER);
        pepXMLFileField.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
        
        button3 = new Button(container, SWT.NONE);
        button3.setText("Browse...");
        
        Label label_8 = new Label(container, SWT.NONE);
        GridData gridData_8 = new GridData();
        gridData_8.horizontalSpan = 3;
        label_8.setLayoutData(gridData_8);
        
        Label label_9 = new Label(container, SWT.NONE);
        GridData gridData_9 = new GridData();
        gridData_9.horizontalSpan = 3;
        label_9.setLayoutData(gridData_9);
        label_9.setText("Select the mzXML file(s) ");
        
        Label label_10 = new Label(container, SWT.NONE);
        GridData gridData_10 = new GridData(GridData.HORIZONTAL_ALIGN_END);
        gridData_10.horizontalIndent = 20;
        label_10.setLayoutData(gridData_10);
        label_10.setText("mzXML File(s):");
        
        mzXMLFileField = new Text(container, SWT.BORDER);
        mzXMLFileField.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
        
        button4 = new Button(container, SWT.NONE);
        button4.setText("Browse...");
        
        // initContents runs before addListeners, so any setText it performs does not fire
        // handleEvent.
        setControl(container);
        
        initContents();
        addListeners();
    }
    
    
    private void initContents()
    {
        // On a new page every list is empty, so this returns at once and leaves the fields blank
        // and the completion flag and messages untouched. The rest runs only when transition paths
        // already exist: it shows the first path of each non-empty list, then marks the page
        // incomplete and clears the messages.
        if(transitionFilePaths.size() == 0)
        {
            return;
        }
        
        if(transitionFilePaths.size() > 0)
        {
            transitionFileField.setText(transitionFilePaths.get(0).toString());            
        }
        
        if(traceFilePaths.size() > 0)
        {
            traceFileField.setText(traceFilePaths.get(0).toString());
        }
        
        if(pepXMLFilePaths.size() > 0)
        {
            pepXMLFileField.setText(pepXMLFilePaths.get(0).toString());            
        }
        
        if(mzXMLFilePaths.size() > 0)
        {
            mzXMLFileField.setText(mzXMLFilePaths.get(0).toString());            
        }
        
        setPageComplete(false);
        setMessage(null);
        setErrorMessage(null);
    }
    

    
    private void addListeners()
    {
        transitionFileField.addListener(SWT.Modify, this);
        traceFileField.addListener(SWT.Modify, this);
        pepXMLFileField.addListener(SWT.Modify, this);
        mzXMLFileField.addListener(SWT.Modify, this);
        button1.addListener(SWT.Selection, this);
        button2.addListener(SWT.Selection, this);
        button3.addListener(SWT.Selection, this);
        button4.addListener(SWT.Selection, this);
    }
    
    
    private void removeListeners()
    {
        transitionFileField.removeListener(SWT.Modify, this);
        traceFileField.removeListener(SWT.Modify, this);
        pepXMLFileField.removeListener(SWT.Modify, this);
        mzXMLFileField.removeListener(SWT.Modify, this);
        button1.removeListener(SWT.Selection, this);
        button2.removeListener(SWT.Selection, this);
        button3.removeListener(SWT.Selection, this);
        button4.removeListener(SWT.Selection, this);
    }
    
    @Override
    public void handleEvent(Event event) {
       
        if(event.widget == transitionFileField)
        {
            // The text replaces the list with a single path only when it is non-blank and differs
            // from the first stored path. A Browse that sets the field to its first path fires
            // this Modify event too, and the equality test keeps the multi-file list it just
            // built. For example, with [a.csv, b.csv] shown as "a.csv" nothing changes, while
            // editing the field to "c.csv" yields [c.csv]. Blank text leaves the list as it was.
            String text = transitionFileField.getText().trim();
            if(text.length() > 0 && (transitionFilePaths == null || transitionFilePaths.isEmpty()
                    || !text.equals(transitionFilePaths.get(0).toString())))
            {
                transitionFilePaths = new ArrayList<IPath>();
                transitionFilePaths.add(new Path(text));
            }
        }
        
        // Only the transition field's text is turned into a path; the other three lists change
        // only through their Browse buttons.
        if(event.widget == button1 )
        {
            browseForTransitionFiles();
        }
            
        if(event.widget == button2 )
        {
            browseForTraceFiles();
        }
        
        if(event.widget == button3 )
        {
            browseForPepXMLFiles();
        }
        
        if(event.widget == button4 )
        {
            browseForMZXMLFiles();
        }
        
        // Runs after every event, from a field or a button, so the completion flag and the button
        // state follow the latest input.
        setPageComplete(isPageComplete());
        getWizard().getContainer().updateButtons();    
    }
    
    
    @Override
    public boolean isPageComplete() 
    {
        // Clears any earlier message first so that a stale error does not linger once the field is
        // filled. Only the transition field is tested, and only for non-blank text; the other
        // three fields may stay empty.
        setMessage(null);
        setErrorMessage(null);
        
        if(transitionFileField.getText().trim().length() == 0)
        {
            setErrorMessage("Please select transition file(s)");
            return false;
        }
        
        return true;
    }

    
    protected void browseForTransitionFiles() 
    {
        // Passing the current list lets a cancelled dialog keep the previous choice. When there
        // was no earlier choice and nothing is picked, null comes back: the list field becomes
        // null and the text field is left as it is.
        transitionFilePaths = multiBrowse(
                transitionFilePaths, 
                false,
                new String[] { "*.trs;*.csv;*.txt" });
        
        if(transitionFilePaths == null)
        {
            return;
        }
        
        transitionFileField.setText(transitionFilePaths.get(0).toString());
    }
    
    
    protected void browseForTraceFiles() 
    {
        traceFilePaths = multiBrowse(
                traceFilePaths, 
                false,
                new String[] { "*.xml" });
        
        if(traceFilePaths == null)
        {
            return;
        }
        
        traceFileField.setText(traceFilePaths.get(0).toString());
    }
    
    
    protected void browseForPepXMLFiles() 
    {
        // Same flow as the transition browse; the getter returns the same list as the field, and
        // the single filter entry holds several semicolon-separated patterns.
        pepXMLFilePaths = multiBrowse(
                this.getPepXMLLocations(), 
                false,
                new String[] { "*.pepXML;*.pepxml;*.xml" });
        
        if(pepXMLFilePaths == null)
        {
            return;
        }
        
        pepXMLFileField.setText(pepXMLFilePaths.get(0).toString());
    }
    
    
    protected void browseForMZXMLFiles() 
    {
        mzXMLFilePaths = multiBrowse(
                this.getMZXMLLocations(), 
                false,
                new String[] { "*.mzXML;*.mzxml" });
        
        if(mzXMLFilePaths == null)
        {
            return;
        }
        
        mzXMLFileField.setText(mzXMLFilePaths.get(0).toString());
    }
    

    /**
     * Opens a multi-select file dialog; the chosen files replace paths, which is kept when none
     * are chosen. Returns null if no paths are present afterwards.
     */
    private List<IPath> multiBrowse(
            List<IPath> paths, 
            boolean mustExist, 
            String[] extensions) 
    {
        // SWT.MULTI allows several files to be picked. Their names come back without directories,
        // so each is joined to the dialog's filter path with the platform file separator.
        FileDialog dialog = new FileDialog(getShell(), SWT.MULTI);
        
        dialog.setFilterExtensions(extensions);
        dialog.open();
        String[] fls = dialog.getFileNames();
        String sep = System.getProperty("file.separator");
        String dirPath = dialog.getFilterPath();
        
        // A new list is started whenever any file was picked, so the pick replaces the old paths
        // rather than adding to them; with no pick the old list is kept. For example, an old list
        // [a] plus picks x and y in directory D gives [D/x, D/y], and a cancel keeps [a]. A null
        // list with no pick becomes an empty list and so returns null.
        if(paths == null || fls.length > 0)
        {
            paths = new ArrayList<IPath>();
        }
        
        for (int i=0; i<fls.length; i++) 
        {
            // Each file name is trimmed before joining, while the directory part is used exactly
            // as the dialog reports it.
            paths.add(new Path(dirPath + sep + fls[i].toString().trim()));
        }
        
        if(paths.size() == 0)
        {
            return null;
        }
            
        return paths;
    }
    
    
    /**
     * This page never offers Next and has no following page, so the wizard ends here.
     */
    public boolean canFlipToNextPage()
    {
        return false;
    }
    
    
    public IWizardPage getNextPage() 
    {
        return null;
    }
    
    /**
     * These getters hand out the live lists, which may be null after an empty browse.
     */
    protected List<IPath> getTransitionLocations() 
    {
        return transitionFilePaths;
    }

    protected List<IPath> getTraceLocations() 
    {
        return traceFilePaths;
    }

    protected List<IPath> getPepXMLLocations() 
    {
        return pepXMLFilePaths;
    }
    
    protected List<IPath> getMZXMLLocations() 
    {
        return mzXMLFilePaths;
    }
    
    
    @Override
    public void dispose()
    {
        // Detaches this page from all eight widgets before the base class disposes of the
        // controls.
        removeListeners();
        super.dispose();
    }
}
