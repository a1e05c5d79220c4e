package org.jalberex.aebersoldlab.tiqam.plot;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jalberex.aebersoldlab.core.numerics.DataPoint;
import org.jalberex.aebersoldlab.core.numerics.Field;
import org.jalberex.aebersoldlab.core.time.Duration;
import org.jalberex.aebersoldlab.core.time.TimeScale;
import org.jalberex.aebersoldlab.rcp.widgets.ColorFactory;
import org.jalberex.aebersoldlab.rcp.widgets.graph.AbstractDataLabelGenerator;

/**
 * Marks MS2 retention times on the trace plot: one label per retention time at x = minutes,
 * y = 0. The selected retention time is drawn solid, the others dotted.
 */
class RTLabelGenerator extends AbstractDataLabelGenerator {
    private static final DecimalFormat RT_FORMAT = new DecimalFormat("0.00");

    private List<Duration> rts;

    /**
     * @param swtColor an SWT.COLOR_* constant
     * @param selected whether this generator marks the selected retention time
     */
    RTLabelGenerator(final int swtColor, final boolean selected) {
        super(new ColorFactory(swtColor));
        setLineStyle(selected ? SOLID : DOT);
    }

    void reset() {
        rts = null;
    }

    void setRts(final List<Duration> rts) {
        this.rts = new ArrayList<Duration>(rts);
    }

    List getRts() {
        return rts;
    }

    @Override
    protected Map<DataPoint, String> generateLabels(final Field dataField) {
        final Map<DataPoint, String> labels = new HashMap<DataPoint, String>();
        if (rts != null && dataField != null) {
            for (final Duration rt : rts) {
                final double min = rt.convertTo(TimeScale.MINUTE);
                if (dataField.getX().contains(min)) {
                    labels.put(new DataPoint(min, 0), RT_FORMAT.format(min));
                }
            }
        }
        return labels;
    }
}
