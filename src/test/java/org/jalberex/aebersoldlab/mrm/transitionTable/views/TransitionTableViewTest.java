/*
 * Tests TransitionTableView with mocked workbench parts. The first test mimics a selection service
 * that iterates its live listener list: two views get the same reply file and queue their work
 * through a mocked asyncExec. Both must refresh and leave the list. The second test clicks the Q3
 * column header while holding back the sort until the click has been handled, and expects the
 * table to refresh only with its rows in sorted order. Views are wired by setting the private
 * tProvider field and the viewer field directly.
 */
package org.jalberex.aebersoldlab.mrm.transitionTable.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.progress.IProgressService;
import org.jalberex.aebersoldlab.mrm.transitionTable.model.FilePath;
import org.jalberex.aebersoldlab.mrm.transitionTable.model.TransitionTableRow;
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
        // A reply with one protein and one peptide, in the XML shape the view reads; the test only
        // needs it to parse.
        Files.writeString(reply.toPath(), "<mrmTargetListWS><response><protein name=\"P1\"><peptide sequence=\"PEPK\" modified_sequence=\"PEPK\""
                + " m_z=\"400.2\" z=\"2\" best_probability=\"0.99\" n_observations=\"3\" n_genome_locations=\"1\"></peptide></protein></response></mrmTargetListWS>");
        // the Eclipse 4 selection service iterates its listeners as they stand, without a copy
        List<ISelectionListener> listeners = new ArrayList<ISelectionListener>();
        List<Runnable> later = new ArrayList<Runnable>();
        IWorkbenchPage page = mock(IWorkbenchPage.class);
        // Removing a view from the query form's listeners takes it out of this list, as the live
        // service would. A removal made inside selectionChanged therefore changes the list
        // mid-loop.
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
            // asyncExec only queues here, so the runnables run after every listener has been
            // called.
            doAnswer(a -> later.add(a.getArgument(0))).when(display).asyncExec(any(Runnable.class));
            // If a view removed itself here, this for-each over two entries would end after the
            // first, because cursor and size both become 1. The second view would then miss the
            // reply.
            for (ISelectionListener l : listeners) {
                l.selectionChanged(mock(IWorkbenchPart.class), new StructuredSelection(new FilePath(reply.getPath())));
            }
            // Run inside the static mock, so PlatformUI still hands out the mocked workbench.
            later.forEach(Runnable::run);
        }
        for (TransitionTableView v : views) {
            verify(v.transitionTableViewer).refresh();
        }
        // An empty list means every view removed itself from the query form once its reply was
        // handled.
        assertTrue(listeners.isEmpty());
    }

    @Test
    public void aClickOnAColumnHeaderRefreshesTheTableOnceTheJobHasSortedItsRows() throws Exception {
        // A spy, so sortByColumn can be delayed while the real sorting still runs.
        TransitionsTableContentProvider rows = spy(new TransitionsTableContentProvider());
        rows.getColumnNames();
        List<TransitionTableRow> list = new ArrayList<TransitionTableRow>();
        // The Q3 values 3, 1, 2 are unsorted, so a refresh before sorting would show [3.0, 1.0,
        // 2.0].
        for (float q3 : new float[] { 3, 1, 2 }) {
            TransitionTableRow row = new TransitionTableRow();
            row.setQ3(q3);
            list.add(row);
        }
        rows.setObjList(list);
        // the sorting job runs only once the click has been handled, as it may on a busy machine
        CountDownLatch clickHandled = new CountDownLatch(1);
        // Blocks the sort until the latch opens, which happens only after handleEvent returns. A
        // sort run inside handleEvent would therefore wait forever.
        doAnswer(a -> { clickHandled.await(); return a.callRealMethod(); }).when(rows).sortByColumn(any(), any());
        TransitionTableView view = new TransitionTableView();
        view.init(mock(IViewSite.class));
        Field provider = TransitionTableView.class.getDeclaredField("tProvider");
        provider.setAccessible(true);
        provider.set(view, rows);
        view.transitionTableViewer = mock(TableViewer.class);
        CompletableFuture<String> shown = new CompletableFuture<String>();
        // Records the Q3 order at the first refresh. complete keeps only the first value, so a
        // refresh before the sort would fix the wrong order.
        doAnswer(a -> shown.complete(Stream.of(rows.getElements(null)).map(r -> ((TransitionTableRow) r).getQ3().toString()).toList().toString()))
                .when(view.transitionTableViewer).refresh();
        Display display = mock(Display.class);
        doAnswer(a -> { ((Runnable) a.getArgument(0)).run(); return null; }).when(display).asyncExec(any(Runnable.class));
        // A selection event on a column headed "Q3", as a header click delivers it.
        Event click = new Event();
        click.type = SWT.Selection;
        click.display = display;
        click.widget = mock(TableColumn.class);
        when(((TableColumn) click.widget).getText()).thenReturn("Q3");
        try (MockedStatic<PlatformUI> ui = mockStatic(PlatformUI.class)) {
            IWorkbench workbench = mock(IWorkbench.class);
            ui.when(PlatformUI::getWorkbench).thenReturn(workbench);
            when(workbench.getDisplay()).thenReturn(display);
            // Stubbed because an unstubbed mock workbench would return null for the progress
            // service.
            when(workbench.getProgressService()).thenReturn(mock(IProgressService.class));
            view.handleEvent(click);
        }
        clickHandled.countDown();
        // Waits up to ten seconds for the refresh; the order 1.0, 2.0, 3.0 shows the refresh came
        // after the sort.
        assertEquals("[1.0, 2.0, 3.0]", shown.get(10, TimeUnit.SECONDS));
    }
}
