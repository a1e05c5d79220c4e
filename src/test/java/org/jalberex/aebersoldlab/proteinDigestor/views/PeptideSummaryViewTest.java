/*
 * Builds the Peptide Summary view on a real shell with a mocked view site. It imports float scores
 * from a TSV file through the view's own widgets, then applies Filter By Annotations twice: first
 * with a value the view refuses, then with 0.7. The provider's rows afterwards show that only the
 * second value filtered anything. Widgets are found by their label or item text and driven by
 * Selection events, so no mouse input is needed.
 */
package org.jalberex.aebersoldlab.proteinDigestor.views;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IViewSite;
import org.jalberex.aebersoldlab.proteinDigestor.model.Peptide;
import org.jalberex.aebersoldlab.proteinDigestor.model.Protein;
import org.jalberex.aebersoldlab.proteinDigestor.views.providers.PeptideRow;
import org.jalberex.aebersoldlab.rcp.widgets.TestDisplay;
import org.jalberex.aebersoldlab.tiqam.TestPlatform;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.mockito.Mockito;

import proteinDigestor.Activator;

/** Peptide Summary, Filter By Annotations, on the view's own widgets. Needs a display (skipped without one). */
public class PeptideSummaryViewTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aRefusedFilterValueAddsNoFilter() throws Exception {
        Display display = TestDisplay.get();
        TestPlatform.registry();
        // Puts a new Activator into the static plugin field by reflection. The finally block
        // clears it so later tests do not see this instance.
        Field plugin = Activator.class.getDeclaredField("plugin");
        plugin.setAccessible(true);
        plugin.set(null, new Activator());
        // Keeps JFace error dialogs from opening and blocking the test.
        ErrorDialog.AUTOMATED_MODE = true;
        Shell shell = new Shell(display);
        try {
            // Deep stubs make any chain of calls on the site return mocks. getShell returns the
            // real shell, so the view gets a live parent.
            IViewSite site = Mockito.mock(IViewSite.class, Mockito.RETURNS_DEEP_STUBS);
            Mockito.when(site.getShell()).thenReturn(shell);
            PeptideSummaryView view = new PeptideSummaryView();
            view.init(site);
            view.createPartControl(shell);
            Protein protein = new Protein();
            protein.setName("ALBU_BOVIN");
            List<Peptide> peptides = new ArrayList<Peptide>();
            for (String sequence : Arrays.asList("SEIAHR", "DLGEEHFK", "LVNELTEFAK")) {
                Peptide p = new Peptide();
                p.setSequence(sequence);
                p.setProtein(protein);
                peptides.add(p);
            }
            // The peptides go to the provider directly, with no database behind them.
            view.peptideSummaryProvider.setPeptides(peptides);
            File tsv = tmp.newFile("score.tsv");
            FileUtils.writeStringToFile(tsv, "SEIAHR\t0.65\nDLGEEHFK\t0.9\nLVNELTEFAK\t0.75\n", "UTF-8");

            // Annotate Peptides: name, type, file, Import Annotations
            Combo type = TestDisplay.find(shell, Combo.class, "tsv (float)").get(0);
            // Text fields are searched within the combo's parent. The first is the annotation name
            // and the second is the file path.
            List<Text> texts = TestDisplay.find(type.getParent(), Text.class, null);
            texts.get(0).setText("score");
            // select does not send a Selection event in SWT, so the listeners are notified by
            // hand.
            type.select(Arrays.asList(type.getItems()).indexOf("tsv (float)"));
            type.notifyListeners(SWT.Selection, new Event());
            texts.get(1).setText(tsv.getPath());
            click(TestDisplay.find(type.getParent(), Button.class, "Import Annotations").get(0));

            // Filter By Annotations: more than abc (refused), then more than 0.7
            Button apply = TestDisplay.find(shell, Button.class, "Apply Filter").get(0);
            Text value = TestDisplay.find(apply.getParent(), Text.class, null).get(0);
            value.setText("abc");
            click(apply);
            value.setText("0.7");
            click(apply);
            List<String> rows = new ArrayList<String>();
            // The scores are 0.65, 0.9 and 0.75. Keeping those above 0.7 drops SEIAHR, and the
            // other two stay in their original order.
            for (Object row : view.peptideSummaryProvider.getElements(null)) {
                rows.add(((PeptideRow) row).getPeptideSequence());
            }
            assertEquals(Arrays.asList("DLGEEHFK", "LVNELTEFAK"), rows);
        } finally {
            shell.dispose();
            plugin.set(null, null);
        }
    }

    /**
     * Sends a Selection event straight to the button's listeners, as a click would.
     */
    private static void click(Button button) {
        button.notifyListeners(SWT.Selection, new Event());
    }
}
