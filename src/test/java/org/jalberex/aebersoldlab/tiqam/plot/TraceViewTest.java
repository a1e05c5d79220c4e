package org.jalberex.aebersoldlab.tiqam.plot;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;

import org.jalberex.aebersoldlab.tiqam.MrmTestDb;
import org.jalberex.aebersoldlab.tiqam.importdata.ImportTaskTest;
import org.jalberex.aebersoldlab.tiqam.model.Experiment;
import org.jalberex.aebersoldlab.tiqam.model.Transition;
import org.junit.Test;

/**
 * The trace the trace view plots for a transition: y8 of LVNELTEFAK has a trace in both runs
 * (merged, peak 30000 at 60 s in run1), y7 in run1 only (peak 18000 at 60 s).
 */
public class TraceViewTest {

    @Test
    public void tracesOfOneAndOfTwoRunsPeakAtTheMeasuredMaximum() throws Exception {
        MrmTestDb.recreate();
        Experiment exp = ImportTaskTest.importNewProject();
        Method traceOf = TraceView.class.getDeclaredMethod("getInterpolatedTransitionTrace", Transition.class);
        traceOf.setAccessible(true);
        TraceView view = new TraceView();

        Transition y8 = exp.getProtein("ALBU_BOVIN").getPeptide("LVNELTEFAK").getTransitions().get(0);
        Trace merged = (Trace) traceOf.invoke(view, y8);
        assertEquals(30000f, merged.getMaxIntensity(), 0f);
        assertEquals(60f, merged.getMaxIntensityRt(), 0f);
        assertEquals(0f, merged.getPoints()[0][1], 0f);

        Transition y7 = exp.getProtein("ALBU_BOVIN").getPeptide("LVNELTEFAK").getTransitions().get(1);
        Trace single = (Trace) traceOf.invoke(view, y7);
        assertEquals(18000f, single.getMaxIntensity(), 0f);
        assertEquals(60f, single.getMaxIntensityRt(), 0f);
    }
}
