/*
 * Finishes the add-annotations wizard path. It finds the target project and its peptides in the
 * wizard context, reads the chosen files with the source's annotation factory, and attaches a
 * ProjectPeptideAnnotation to every peptide whose sequence has an entry. The new annotation source
 * is added to the project and saved through the context at the end.
 */
package org.jalberex.aebersoldlab.tiqam.annotation.wizard;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.jalberex.aebersoldlab.core.autowire.Consumer;
import org.jalberex.aebersoldlab.rcp.wizards.autowire.AbstractDatabaseDependantWizardPathHandler;
import org.jalberex.aebersoldlab.rcp.wizards.autowire.AutowireWizard;
import org.jalberex.aebersoldlab.rcp.wizards.autowire.DatabaseWizardContext;
import org.jalberex.aebersoldlab.tiqam.annotation.IAnnotation;
import org.jalberex.aebersoldlab.tiqam.annotation.IAnnotationFactory;
import org.jalberex.aebersoldlab.tiqam.annotation.ProjectPeptideAnnotation;
import org.jalberex.aebersoldlab.tiqam.annotation.ProjectPeptideAnnotationSource;
import org.jalberex.aebersoldlab.tiqam.project.Project;
import org.jalberex.aebersoldlab.tiqam.projectsequence.ProjectPeptide;
import org.jalberex.aebersoldlab.tiqam.projectsequence.ProjectPeptideDao;

public class AddAnnotationsWizardPathHandler extends AbstractDatabaseDependantWizardPathHandler {
   @Override
    public int getTotalWork(List<String> pathElts, Consumer contextObjects) {
        // Work is counted as the number of annotation sources consumed by the path.
        return contextObjects.countConsumed(ProjectPeptideAnnotationSource.class);
    }

    @Override
    public void performFinish(AutowireWizard wizard, List<String> path, DatabaseWizardContext context, IProgressMonitor monitor)
        throws InvocationTargetException, InterruptedException {

        Project project = null;
        List<ProjectPeptide> peptides = null;

        if(context.hasObjects(Project.class))
            project = context.getObject(Project.class);

        if(context.hasObjects(ProjectPeptide.class))
            peptides = context.getObjects(ProjectPeptide.class);

        // When only peptides are given, the project is taken from the first one, and when only a
        // project is given, all its peptides are loaded. If both are given, only the given
        // peptides are annotated.
        if(project == null && peptides != null && !peptides.isEmpty())
            project = peptides.get(0).getProject();

        if(peptides == null && project != null)
            peptides = ProjectPeptideDao.getInstance().findByProjectId(project.getId());

        if(project == null)
            throw new InvocationTargetException(null, "Project and/or proteins required");

        // Get Annotation Data

        ProjectPeptideAnnotationSource source = context.getObject(ProjectPeptideAnnotationSource.class);
        project.addAnnotationSource(source);

        IAnnotationFactory factory = source.getAnnotationFactory();
        // Details hold the file paths joined by commas, so "a.tsv,b.tsv" gives two files; the
        // parts are not trimmed.
        String[] paths = source.getDetails().split(",");
        List<File> files = new ArrayList<File>(paths.length);

        for(String p : paths)
            files.add(new File(p));

        Map<String, IAnnotation<?>> annotations;

        try {
            annotations = factory.createAnnotationMap(source.getName(), files);
        }

        catch(Exception ex) {
            // Any failure while reading is wrapped so that the wizard receives an
            // InvocationTargetException.
            throw new InvocationTargetException(ex);
        }

        // Add Annotations to Peptide

        ProjectPeptideAnnotation ppAnnotation;

        for(ProjectPeptide peptide : peptides) {
            String sequence = peptide.getPeptide().getSequence();

            // Matching uses the exact sequence string, and peptides without an entry get no
            // annotation.
            if(annotations.containsKey(sequence)) {
                IAnnotation<?> annotation = annotations.get(sequence);

                ppAnnotation = new ProjectPeptideAnnotation();
                ppAnnotation.setProjectPeptideId(peptide.getId());
                // The value is stored as text through the factory, and the annotation is linked to
                // both the source and the peptide.
                ppAnnotation.setValue(factory.valueToString(annotation.getValue()));

                source.addAnnotation(ppAnnotation);
                peptide.addAnnotation(ppAnnotation);
            }
        }

        // Save Annotation Source

        context.saveObjects(ProjectPeptideAnnotationSource.class);
    }
}
