package org.jalberex.aebersoldlab.mrm.transitionTable.views;

import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.jalberex.aebersoldlab.mrm.transitionTable.model.FilePath;
import org.jalberex.aebersoldlab.mrm.transitionTable.views.providers.TransitionsTableContentProvider;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.mockito.MockedStatic;

/** A reply reaches every result view still listening to the query form (left so by an error reply), as on Eclipse 3. */
public class TransitionTableViewTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void everyListeningViewGetsTheReplyThenStopsListening() throws Exception {
        File reply = tmp.newFile("reply.xml");
        Files.writeString(reply.toPath(), "<mrmTargetListWS><response><protein name=\"P1\"><peptide sequence=\"PEPK\" modified_sequence=\"PEPK\""
                + " m_z=\"400.2\" z=\"2\" best_probability=\"0.99\" n_observations=\"3\" n_genome_locations=\"1\"></peptide></protein></response></mrmTargetListWS>");
        // the Eclipse 4 selection service iterates its listeners as they stand, without a copy
        List<ISelectionListener> listeners = new ArrayList<ISelectionListener>();
        List<Runnable> later = new ArrayList<Runnable>();
        IWorkbenchPage page = mock(IWorkbenchPage.class);
        doAnswer(a -> listeners.remove(a.getArgument(1))).when(page).removeSelectionListener(eq("ralroRa.viewQueryForm"), any(ISelectionListener.class));
        IViewSite site = mock(IViewSite.class);
        when(site.getPage()).thenReturn(page);
        TransitionTableView[] views = { new TransitionTableView(), new TransitionTableView() };
        Field provider = TransitionTableView.class.getDeclaredField("tProvider");
        provider.setAccessible(true);
        for (TransitionTableView v : views) {
            v.init(site);
            v.transitionTableViewer = mock(TableViewer.class);
            provider.set(v, new TransitionsTableContentProvider());
            listeners.add(v);
        }
        try (MockedStatic<PlatformUI> ui = mockStatic(PlatformUI.class)) {
            IWorkbench workbench = mock(IWorkbench.class);
            Display display = mock(Display.class);
            ui.when(PlatformUI::getWorkbench).thenReturn(workbench);
            when(workbench.getDisplay()).thenReturn(display);
            doAnswer(a -> later.add(a.getArgument(0))).when(display).asyncExec(any(Runnable.class));
            for (ISelectionListener l : listeners) {
                l.selectionChanged(mock(IWorkbenchPart.class), new StructuredSelection(new FilePath(reply.getPath())));
            }
            later.forEach(Runnable::run);
        }
        for (TransitionTableView v : views) {
            verify(v.transitionTableViewer).refresh();
        }
        assertTrue(listeners.isEmpty());
    }
}
