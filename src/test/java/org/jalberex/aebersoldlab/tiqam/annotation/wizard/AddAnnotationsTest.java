package org.jalberex.aebersoldlab.tiqam.annotation.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.jalberex.aebersoldlab.core.autowire.Consumer;
import org.jalberex.aebersoldlab.rcp.wizards.autowire.TestWizards;
import org.jalberex.aebersoldlab.tiqam.Activator;
import org.jalberex.aebersoldlab.tiqam.TestPlatform;
import org.jalberex.aebersoldlab.tiqam.annotation.ProjectPeptideAnnotation;
import org.jalberex.aebersoldlab.tiqam.annotation.ProjectPeptideAnnotationSource;
import org.jalberex.aebersoldlab.tiqam.annotation.ProjectPeptideAnnotationSourceDao;
import org.jalberex.aebersoldlab.tiqam.project.Project;
import org.jalberex.aebersoldlab.tiqam.projectsequence.ProjectPeptide;
import org.jalberex.aebersoldlab.tiqam.projectsequence.ProjectPeptideDao;
import org.jalberex.aebersoldlab.tiqam.sequence.importsource.ImportSequencesTest;
import org.jalberex.aebersoldlab.tiqam.sequence.importsource.fasta.FastaStreamImportParser;
import org.jalberex.aebersoldlab.tiqam.sequences.importsource.MockStreamImportModel;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The add-annotations wizard finished on a project whose proteins were imported and digested:
 * one annotation per project peptide whose sequence the file names, shown by the peptides query.
 */
public class AddAnnotationsTest {
    private static final String WIZARD = "org.jalberex.aebersoldlab.tiqam.annotation.addAnnotations";
    private static final List<String> PATH = Arrays.asList(WIZARD + ".project", WIZARD + ".annotations");

    private static Project project;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void projectWithPeptides() throws Exception {
        TestPlatform.database();
        if (Activator.getDefault() == null) {
            new Activator(); // PepXmlAnnotationFactory asks it for its bundle
        }
        project = ImportSequencesTest.newProject();
        String fasta = ">p1\nSAFLQKGLVLIAFSQYLQK" + ImportSequencesTest.tail() + "\n>p2\nMKLVNELTEFAKW\n";
        assertTrue(TestWizards.finish(ImportSequencesTest.WIZARD,
            Arrays.asList(ImportSequencesTest.PAGE + "project", ImportSequencesTest.PAGE + "source",
                ImportSequencesTest.PAGE + "fasta", ImportSequencesTest.PAGE + "proteins", ImportSequencesTest.PAGE + "digest"),
            ImportSequencesTest.context(project,
                new FastaStreamImportParser().parse(new MockStreamImportModel(fasta)), ImportSequencesTest.trypsin())) > 0);
    }

    /** Runs the wizard as its page provides the source and returns the project's peptides' values. */
    private Map<String, String> annotate(String name, String type, String fileName, String content) throws Exception {
        File file = folder.newFile(fileName);
        FileUtils.writeStringToFile(file, content, "UTF-8");
        ProjectPeptideAnnotationSource source = new ProjectPeptideAnnotationSource();
        source.setName(name);
        source.setType(type);
        source.setDetails(file.getPath());
        Consumer context = new Consumer();
        context.consume(Project.class, Arrays.asList(project));
        context.consume(ProjectPeptideAnnotationSource.class, Arrays.asList(source));
        assertTrue(TestWizards.finish(WIZARD, PATH, context) > 0);

        Map<String, String> values = new HashMap<String, String>();
        for (ProjectPeptide pp : ImportSequencesTest.select(ProjectPeptideDao.getInstance(),
                ProjectPeptideDao.SELECT_BY_PROJECT_ID, project.getId())) {
            ProjectPeptideAnnotation annotation = pp.getAnnotation(name);
            values.put(pp.getPeptide().getSequence(), annotation == null ? null : annotation.getValue());
        }
        for (ProjectPeptideAnnotationSource saved : ImportSequencesTest.select(ProjectPeptideAnnotationSourceDao.getInstance(),
                ProjectPeptideAnnotationSourceDao.SELECT_BY_PROJECT_ID, project.getId())) {
            if (saved.getName().equals(name)) {
                assertEquals(type, saved.getType());
                values.put("#", String.valueOf(saved.getAnnotations().size()));
            }
        }
        return values;
    }

    @Test
    public void floatTsv() throws Exception {
        Map<String, String> values = annotate("score", "tsv (float)", "score.tsv",
            "SAFLQK\t0.10\nLVNELTEFAK\t0.85\nNOTINPROJECT\t0.5\n");
        assertEquals("2", values.get("#"));
        assertEquals("0.1", values.get("SAFLQK"));
        assertEquals("0.85", values.get("LVNELTEFAK"));
        assertNull(values.get("GLVLIAFSQYLQK"));
    }

    @Test
    public void booleanTsv() throws Exception {
        Map<String, String> values = annotate("seen", "tsv (boolean)", "seen.tsv", "GLVLIAFSQYLQK\ttrue\nSAFLQK\tfalse\n");
        assertEquals("2", values.get("#"));
        assertEquals("true", values.get("GLVLIAFSQYLQK"));
        assertEquals("false", values.get("SAFLQK"));
    }

    @Test
    public void pepXml() throws Exception {
        Map<String, String> values = annotate("prophet", "pepXML", "run1.pepXML",
            "<msms_pipeline_analysis><msms_run_summary><spectrum_query spectrum=\"exp1_run1.00003.00003.2\""
                + " start_scan=\"3\" end_scan=\"3\" assumed_charge=\"2\"><search_result>"
                + "<search_hit hit_rank=\"1\" peptide=\"LVNELTEFAK\" protein=\"ALBU_BOVIN\"><analysis_result analysis=\"peptideprophet\">"
                + "<peptideprophet_result probability=\"0.98\"/></analysis_result></search_hit></search_result></spectrum_query>"
                + "</msms_run_summary></msms_pipeline_analysis>");
        assertEquals("1", values.get("#"));
        assertEquals("0.98", values.get("LVNELTEFAK"));
        assertNull(values.get("SAFLQK"));
    }
}
