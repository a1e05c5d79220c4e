/*
 * Builds a wizard page where the user names an annotation set, picks the factory that reads it and
 * chooses one or more files, and validate reports the first missing entry. Once the page is valid,
 * it supplies a ProjectPeptideAnnotationSource built from these entries through the IProvider
 * interface. The file field and its Browse and Clear buttons stay disabled until a factory is
 * selected, because the file dialog asks the selected factory for its file extensions.
 */
package org.jalberex.aebersoldlab.tiqam.annotation.wizard;

import java.util.Collection;

import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.jalberex.aebersoldlab.core.autowire.IProvider;
import org.jalberex.aebersoldlab.core.collections.CollectionUtils;
import org.jalberex.aebersoldlab.rcp.viewers.SimpleViewerServices;
import org.jalberex.aebersoldlab.rcp.widgets.ControlGroup;
import org.jalberex.aebersoldlab.rcp.widgets.SwtUtils;
import org.jalberex.aebersoldlab.rcp.widgets.layout.GridBuilder;
import org.jalberex.aebersoldlab.rcp.wizards.autowire.AbstractWizardPageUi;
import org.jalberex.aebersoldlab.tiqam.annotation.AnnotationSources;
import org.jalberex.aebersoldlab.tiqam.annotation.IAnnotationFactory;
import org.jalberex.aebersoldlab.tiqam.annotation.ProjectPeptideAnnotationSource;

public class AddAnnotationsWizardPageUi extends AbstractWizardPageUi implements IProvider {
    @Override
    public void addControls(GridBuilder builder) {
        builder.textField("Name:").comboField("Type:").textPushField("File:", false, "Browse...", "Clear");

        // Grid positions are row then column. Rows follow the order in which the fields were
        // added, column 1 holds the input control, and columns 2 and 3 hold the two buttons of the
        // file row.
        name = (Text) builder.get(0, 1);
        name.addModifyListener(this);

        final ControlGroup<Control> fileGroup = ControlGroup.generic();

        files = (Text) builder.get(2, 1);
        files.addModifyListener(this);
        fileGroup.add(files);

        type = new ComboViewer((Combo) builder.get(1, 1));
        SimpleViewerServices.attach(IAnnotationFactory.class, type);
        type.setInput(AnnotationSources.getAnnotationFactories());
        type.addSelectionChangedListener(new ISelectionChangedListener() {
            @Override
            public void selectionChanged(SelectionChangedEvent event) {
                // The file controls follow the type selection, and the event is then passed on to
                // the base page's own handling.
                fileGroup.setEnabled(!type.getSelection().isEmpty());

                AddAnnotationsWizardPageUi.super.selectionChanged(event);
            }
        });

        Button browse = (Button) builder.get(2, 2);
        browse.addSelectionListener(new SwtUtils.AbstractFileDialogListener(builder.getComposite().getShell(), files, true) {
            @Override
            protected String[] getExtensions() {
                return getAnnotationFactory().getFileExtensions();
            }
        });
        fileGroup.add(browse);

        Button clear = (Button) builder.get(2, 3);
        clear.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // Clearing the text also fires the modify listener registered on the file field.
                files.setText("");
            }
        });
        fileGroup.add(clear);

        fileGroup.setEnabled(false);
    }

    @Override
    public String validate() {
        // Checks run in field order and the first failure is returned; null means the page is
        // complete.
        if(SwtUtils.isEmpty(name))
            return "You need to specify an annotation name";

        if(SwtUtils.isEmpty(type))
            return "You need to select an annotation type";

        if(SwtUtils.isEmpty(files))
            return "You need to specify at least one annotation file";

        return null;
    }

    @Override
    public Collection<Class<?>> getProvidedTypes() {
        return CollectionUtils.genericCollection(Class.class, ProjectPeptideAnnotationSource.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> Collection<T> provide(Class<T> type) {
        // Only annotation sources are provided, and any other requested type yields null.
        if(ProjectPeptideAnnotationSource.class.equals(type)) {
            // The type is stored as the factory's label and the details as the raw file text,
            // which the path handler later splits on commas.
            ProjectPeptideAnnotationSource annotationSource = new ProjectPeptideAnnotationSource();
            annotationSource.setName(name.getText());
            annotationSource.setType(getAnnotationFactory().getLabel());
            annotationSource.setDetails(files.getText());

            return (Collection<T>) CollectionUtils.genericCollection(ProjectPeptideAnnotationSource.class, annotationSource);
        }

        else
            return null;
    }

    private IAnnotationFactory<?, ?> getAnnotationFactory() {
        return SwtUtils.getSelection(type);
    }

    // Members

    private Text name;
    /**
     * The three controls are assigned in addControls, which must run before validate, provide or
     * the listeners use them.
     */
    private ComboViewer type;
    private Text files;
}
