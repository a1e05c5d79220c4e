/*
 * Fills a Report in memory and registers it straight in ReportManager's private static report map.
 * It then saves the report once per TransitionReportFormat, each into its own folder, and checks
 * the names and key lines of the three files. The second test stubs the Eclipse workbench with
 * Mockito deep stubs and a scoped static mock of PlatformUI, then closes the current report. It
 * checks the perspective switch, the closed perspective, the untouched preference store and that
 * the report is gone from the map.
 */
package org.jalberex.aebersoldlab.tiqam.report;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.jalberex.aebersoldlab.core.chem.PeptideFragmentIonSeries;
import org.jalberex.aebersoldlab.core.time.Duration;
import org.jalberex.aebersoldlab.core.time.TimeScale;
import org.jalberex.aebersoldlab.tiqam.model.PeptideValidation;
import org.jalberex.aebersoldlab.tiqam.report.protein.ProteinRow;
import org.jalberex.aebersoldlab.tiqam.report.transition.TransitionReportFormat;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.mockito.MockedStatic;
import org.mockito.Mockito;

/**
 * Save report: the proteins, peptides and transitions files of a report in the three transition
 * formats; unticked rows are left out. Close report.
 */
public class ReportManagerTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void reportIsSavedInTheThreeFormats() throws Exception {
        // Two proteins; OVAL_CHICK is unticked below, so only ALBU_BOVIN rows reach the files.
        Report report = new Report("r1", null);
        report.addProtein("ALBU_BOVIN", 1);
        report.addProtein("OVAL_CHICK", 0);
        report.addPeptide("ALBU_BOVIN", "LVNELTEFAK", PeptideValidation.WEAK, new Duration(60, TimeScale.SECOND), 30000f, null);
        // Two transitions of one peptide, differing in ion number, intensity and product mass: y8
        // at 951.478 and y7 at 837.435; only the first transitions line is compared below.
        report.addTransition("ALBU_BOVIN", "LVNELTEFAK", new Duration(60, TimeScale.SECOND), 30000f, ":::::::::::", 31.1f, null,
                582.319f, 2, PeptideFragmentIonSeries.y, 8, 1, 951.478f);
        report.addTransition("ALBU_BOVIN", "LVNELTEFAK", new Duration(60, TimeScale.SECOND), 18000f, ":::::::::::", 31.1f, null,
                582.319f, 2, PeptideFragmentIonSeries.y, 7, 1, 837.435f);
        for (ReportRow row : report.getProteins()) {
            row.setIncluded(!"OVAL_CHICK".equals(((ProteinRow) row).getName()));
        }
        // saveReport below looks the report up by this same key.
        reports().put("report.r1", report);

        Map<TransitionReportFormat, String> transitions = new HashMap<TransitionReportFormat, String>();
        for (TransitionReportFormat format : TransitionReportFormat.values()) {
            SaveCriteria criteria = new SaveCriteria();
            // One folder per format, named after the enum constant, so the three saves cannot
            // overwrite each other's files.
            File out = dir.newFolder(format.name());
            criteria.setDirectory(out);
            criteria.setTransitionReportFormat(format);
            List<File> files = ReportManager.saveReport("report.r1", criteria, new NullProgressMonitor());
            String ext = format == TransitionReportFormat.MIDAS ? ".txt" : ".csv";
            assertEquals(Arrays.asList(new File(out, "r1-proteins.csv"), new File(out, "r1-peptides.csv"),
                    new File(out, "r1-transitions" + ext)), files);
            assertEquals(Arrays.asList("ALBU_BOVIN,1"), lines(files.get(0)));
            assertEquals(1, lines(files.get(1)).size());
            // MIDAS files begin with a header line, so their first transition is at index 1; the
            // other two formats start with data at index 0.
            transitions.put(format, lines(files.get(2)).get(format == TransitionReportFormat.MIDAS ? 1 : 0));
        }
        assertEquals("582.319,951.478,1.0,LVNELTEFAK,31.1", transitions.get(TransitionReportFormat.SIMPLE));
        assertEquals("ALBU_BOVIN,LVNELTEFAK,2,582.319,1,951.478,y,8,,31.1,:::::::::::", transitions.get(TransitionReportFormat.FULL));
        // only MIDAS has a header; its fragment mass is the peptide's monoisotopic mass
        assertEquals("Use\t582.319\t951.478\tLVNELTEFAK\t1\t2\ty8\t1162.6233\t2\t31.1", transitions.get(TransitionReportFormat.MIDAS));
        // Eleven characters cover the header's first two tab-separated columns.
        assertEquals("Use\tQ1 Mass", lines(new File(dir.getRoot(), "MIDAS/r1-transitions.txt")).get(0).substring(0, 11));
    }

    @Test
    public void closingAReportReturnsToTheMainPerspectiveAndStoresNoPerspective() throws Exception {
        // Deep stubs return the same mock for the same call chain, so page is the object
        // ReportManager reaches through PlatformUI, and the verifies below apply to it.
        IWorkbench workbench = Mockito.mock(IWorkbench.class, Mockito.RETURNS_DEEP_STUBS);
        IWorkbenchPage page = workbench.getActiveWorkbenchWindow().getActivePage();
        IPerspectiveDescriptor main = Mockito.mock(IPerspectiveDescriptor.class);
        IPerspectiveDescriptor factory = Mockito.mock(IPerspectiveDescriptor.class);
        Mockito.when(workbench.getPerspectiveRegistry().findPerspectiveWithId("mrm.perspectives.mrmPerspective")).thenReturn(main);
        Mockito.when(workbench.getPerspectiveRegistry().findPerspectiveWithId(ReportPerspective.ID)).thenReturn(factory);
        Mockito.when(page.getPerspective().getId()).thenReturn(ReportPerspective.ID);
        // the Eclipse 4 workbench clones no perspective: the report lives in the factory one
        reports().put(ReportPerspective.ID, new Report("r1", null));
        // The static mock closes when the block ends, so PlatformUI is faked only while
        // closeCurrentReport runs.
        try (MockedStatic<PlatformUI> ui = Mockito.mockStatic(PlatformUI.class)) {
            ui.when(PlatformUI::getWorkbench).thenReturn(workbench);
            ReportManager.closeCurrentReport();
        }
        Mockito.verify(page).setPerspective(main);
        Mockito.verify(page).closePerspective(factory, false, false);
        // Closing must store no perspective in the preferences.
        Mockito.verify(workbench.getPreferenceStore(), Mockito.never()).setValue(Mockito.anyString(), Mockito.anyString());
        assertEquals(null, ReportManager.getReport(ReportPerspective.ID));
    }

    private static List<String> lines(File f) throws Exception {
        return Files.readAllLines(f.toPath());
    }

    /**
     * Returns the field's own map object, so entries put into it are the ones ReportManager reads.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Report> reports() throws Exception {
        Field f = ReportManager.class.getDeclaredField("reports");
        f.setAccessible(true);
        return (Map<String, Report>) f.get(null);
    }
}
