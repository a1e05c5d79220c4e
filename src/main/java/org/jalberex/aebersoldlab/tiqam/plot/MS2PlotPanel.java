/*
 * Draws one MS2 spectrum as vertical intensity bars and overlays labels for a peptide's
 * theoretical b+, y+ and y++ fragment ions and for the Q3 m/z of its transitions. reset(sequence,
 * transitions) loads the ion lists and builds the Q3 labels. setMs2 then turns the spectrum's
 * peaks into the shared dataPoints list that MS2Plotter reads on each redraw. While any ion labels
 * are visible, the plotter matches peaks to ion m/z windows and colors the chosen peak of each
 * window. Q3 labels claim a nearby ion, and that ion's own label is suppressed while Q3 labels are
 * shown.
 */
package org.jalberex.aebersoldlab.tiqam.plot;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.draw2d.ActionEvent;
import org.eclipse.draw2d.ActionListener;
import org.eclipse.draw2d.CheckBox;
import org.eclipse.draw2d.GridData;
import org.eclipse.draw2d.GridLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.Panel;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Widget;
import org.jalberex.aebersoldlab.core.chem.PeptideFragment;
import org.jalberex.aebersoldlab.core.chem.PeptideFragmentIonSeries;
import org.jalberex.aebersoldlab.core.chem.PeptideFragmentIonType;
import org.jalberex.aebersoldlab.core.chem.PeptideSequence;
import org.jalberex.aebersoldlab.core.numerics.DataPoint;
import org.jalberex.aebersoldlab.core.numerics.Field;
import org.jalberex.aebersoldlab.core.numerics.Range;
import org.jalberex.aebersoldlab.core.time.Duration;
import org.jalberex.aebersoldlab.core.time.TimeScale;
import org.jalberex.aebersoldlab.core.util.LangUtils;
import org.jalberex.aebersoldlab.rcp.widgets.ColorFactory;
import org.jalberex.aebersoldlab.rcp.widgets.SwtUtils;
import org.jalberex.aebersoldlab.rcp.widgets.graph.AbstractDataLabelGenerator;
import org.jalberex.aebersoldlab.rcp.widgets.graph.AbstractPlotter;
import org.jalberex.aebersoldlab.rcp.widgets.graph.FieldPixelTranslator;
import org.jalberex.aebersoldlab.rcp.widgets.graph.IDataLabelGenerator;
import org.jalberex.aebersoldlab.rcp.widgets.graph.PlotGroup;
import org.jalberex.aebersoldlab.rcp.widgets.graph.PlotPanel;
import org.jalberex.aebersoldlab.rcp.widgets.graph.TranslatablePolyline;
import org.jalberex.aebersoldlab.tiqam.model.MassSpectrum2;
import org.jalberex.aebersoldlab.tiqam.model.Transition;
import org.jalberex.aebersoldlab.tiqam.transition.TransitionSelectionManager;

/**
 * The PlotPanel used to visualize the MS2 data for a specific Transition.
 *
 */
class MS2PlotPanel extends PlotPanel
{
    /**
     * Arguments are the retention time in minutes, the precursor m/z with at most two decimals,
     * the precursor charge, the ion series and ion number printed back to back, and the fragment
     * m/z.
     */
    private static final String MS2_INFO_PATTERN = "(t={0} min, Q1={1,number,0.##}, Z1={2}, flag={3}{4}, m/z={5})";
    /**
     * At most three decimals with trailing zeros dropped, e.g. 512.27 prints as "512.27" and 600.0
     * as "600".
     */
    private final static DecimalFormat MZ_FORMAT = new DecimalFormat("0.###");
    /**
     * Window in m/z units within which matchMz pairs a Q3 m/z with a theoretical fragment ion.
     */
    private final static double MZ_TOLERANCE = 3;

    private static final Logger log = Logger.getLogger( MS2PlotPanel.class );

    /**
     * Holds the single MS2Plotter while a spectrum is shown and is emptied when it is cleared.
     */
    private final PlotGroup ms2PlotGroup = new PlotGroup();
    /**
     * Holds one IonTypeLabelGenerator per ion type, in the order b+, y+, y++. Code elsewhere casts
     * every generator in it to that type.
     */
    private final PlotGroup ionLabelPlotGroup;
    /**
     * Holds one Q3LabelGenerator per distinct fragment m/z of the current transitions.
     */
    private final Q3LabelPlotGroup q3LabelPlotGroup;

    private final CheckBox bPlus;
    private final CheckBox yPlus;
    private final CheckBox yPlusPlus;
    private final CheckBox q3;
    private final Label info;

    /**
     * Peaks of the current spectrum as (m/z, intensity) points, or null when no spectrum is shown.
     * MS2Plotter reads it on every draw.
     */
    private transient List<DataPoint> dataPoints;

    MS2PlotPanel( Widget owner )
    {
        super( owner, "M/Z", "Intensity (cps)" );

        addPlotGroup( ms2PlotGroup );
        ionLabelPlotGroup = new PlotGroup();
        addPlotGroup( ionLabelPlotGroup );

        Panel bottomPanel = getEdgePanel( SwtUtils.Edge.BOTTOM );
        // Five columns: the four checkboxes and the info label.
        GridLayout gl = new GridLayout( 5, false );
        gl.horizontalSpacing = 10;
        bottomPanel.setLayoutManager( gl );

        // note that this will cause ionLabelPlotGroup to get populated
        bPlus = addIonTypeCheckBox( bottomPanel, "B+ ions",
                                    new IonTypeLabelGenerator(
                                            new PeptideFragmentIonType( PeptideFragmentIonSeries.b, 1 ),
                                            SWT.COLOR_RED, false ) );
        // Only the y+ labels start out visible.
        yPlus = addIonTypeCheckBox( bottomPanel, "Y+ ions",
                                    new IonTypeLabelGenerator(
                                            new PeptideFragmentIonType( PeptideFragmentIonSeries.y, 1 ),
                                            SWT.COLOR_GREEN, true ) );
        yPlusPlus = addIonTypeCheckBox( bottomPanel, "Y++ ions",
                                        new IonTypeLabelGenerator(
                                                new PeptideFragmentIonType( PeptideFragmentIonSeries.y, 2 ),
                                                SWT.COLOR_BLUE, false ) );

        // Created after the ion generators exist, because each Q3LabelGenerator looks for a
        // matching ion among them when it is built.
        q3LabelPlotGroup = new Q3LabelPlotGroup();
        addPlotGroup( q3LabelPlotGroup );
        q3 = createCheckBox( bottomPanel, "Q3", true );
        // Applies the Q3 box's state to every current Q3 generator. Generators added later take
        // the box's state when they are created.
        q3.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent event )
            {
                List<IDataLabelGenerator> q3s = q3LabelPlotGroup.getLabelGenerators();

                for( IDataLabelGenerator q3 : q3s )
                    ((Q3LabelGenerator) q3).setVisible( MS2PlotPanel.this.q3.isSelected() );

                redraw();
            }
        } );

        // Right-aligned and given the spare width, so it sits to the right of the checkboxes.
        info = new Label( "" );
        info.setForegroundColor( createColor( SWT.COLOR_DARK_RED ) );
        bottomPanel.add( info, new GridData( SWT.RIGHT, SWT.CENTER, true, false ) );
    }

    /**
     * The box starts with the generator's visibility and uses its decoration color as text color.
     * Toggling the box changes the generator's visibility and redraws. The generator is also
     * registered in ionLabelPlotGroup here.
     */
    private CheckBox addIonTypeCheckBox( Panel panel, String label, final IonTypeLabelGenerator dataLabelGenerator )
    {
        final CheckBox cb = createCheckBox( panel, label, dataLabelGenerator.isVisible() );
        cb.setForegroundColor( dataLabelGenerator.getDecorationColor( getOwner() ) );
        cb.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent event )
            {
                dataLabelGenerator.setVisible( cb.isSelected() );
                redraw();
            }
        } );
        ionLabelPlotGroup.addLabelGenerator( dataLabelGenerator );

        return cb;
    }

    /**
     * Boxes start disabled; enableCheckBoxes turns them on once a spectrum is shown.
     */
    private CheckBox createCheckBox( Panel panel, String label, boolean selected )
    {
        CheckBox cb = new CheckBox( label );
        GridData gd = new GridData( SWT.CENTER, SWT.CENTER, false, false );
        cb.setEnabled( false );
        cb.setSelected( selected );
        panel.add( cb, gd );
        return cb;
    }

    /**
     * Clears the spectrum bars, the ion lists and the Q3 labels.
     */
    public void reset()
    {
        reset( null, null );
    }

    /**
     * Ion lists are loaded, which clears each generator's Q3 claims, before transitions are added.
     * This order matters because each new Q3 generator claims an ion from those lists when it is
     * built. A null or empty transition list leaves no Q3 labels.
     */
    public void reset( PeptideSequence sequence, List<Transition> transitions )
    {
        ms2PlotGroup.reset();

        for( IDataLabelGenerator lg : ionLabelPlotGroup.getLabelGenerators() )
        {
            IonTypeLabelGenerator itlg = (IonTypeLabelGenerator) lg;

            if( sequence == null )
                itlg.reset();
            else
                itlg.setIons( sequence );
        }

        q3LabelPlotGroup.reset();
        if( transitions != null && transitions.size() > 0 )
            q3LabelPlotGroup.addTransitions( transitions );

        redraw();
    }

    public void clearMs2()
    {
        setMs2( null, null );
    }

    public void setMs2( MassSpectrum2 ms2, Duration rt )
    {
        if( ms2 != null )
        {
            float[][] peaks = ms2.getPeaks();
            dataPoints = new ArrayList<DataPoint>( peaks.length );

            float minMz = Float.POSITIVE_INFINITY;
            float maxMz = 0;
            float maxIntensity = 0;

            for( int i = 0; i < peaks.length; i++ )
            {
                dataPoints.add( new DataPoint( peaks[i][0], peaks[i][1] ) );
                minMz = Math.min( peaks[i][0], minMz );
                maxMz = Math.max( peaks[i][0], maxMz );
                maxIntensity = Math.max( peaks[i][1], maxIntensity );
            }

            // The field spans the peaks' m/z extent and runs from 0 up to the highest intensity.
            // For example, peaks at m/z 200, 450 and 900 with intensities 10, 80 and 40 give x
            // 200..900 and y 0..80.
            setDataField( new Field( minMz, maxMz, 0, maxIntensity ) );

            // The plotter is replaced on each call, so only one set of bars exists.
            ms2PlotGroup.reset();
            ms2PlotGroup.addPlotter( new MS2Plotter() );
            enableCheckBoxes( true );
            // rt has to be non-null here, because setMs2Info converts it whenever the spectrum has
            // a transition.
            setMs2Info( ms2.getTransition(), rt );
        }
        else
        {
            ms2PlotGroup.reset();
            dataPoints = null;
            enableCheckBoxes( false );
            setMs2Info( null, null );
        }

        redraw();
    }

    /**
     * Covers all four boxes, including Q3.
     */
    private void enableCheckBoxes( boolean enable )
    {
        bPlus.setEnabled( enable );
        yPlus.setEnabled( enable );
        yPlusPlus.setEnabled( enable );
        q3.setEnabled( enable );
    }

    /**
     * An empty string clears the info label when no transition is given.
     */
    private void setMs2Info( Transition trans, Duration rt )
    {
        info.setText( trans == null ? "" :
                      MessageFormat.format( MS2_INFO_PATTERN,
                                            rt.convertTo( TimeScale.MINUTE ),
                                            trans.getPrecursorMz(),
                                            trans.getPrecursorCharge(),
                                            trans.getFragmentIonSeries(),
                                            trans.getFragmentIonNumber(),
                                            trans.getFragmentMz() ) );
    }

    /**
     * Draws each filtered peak as a vertical bar from its intensity down to the bottom of the plot
     * area.
     */
    private class MS2Plotter extends AbstractPlotter
    {
        /**
         * Filtering the shared dataPoints to the visible field is left to the superclass helper.
         */
        protected List<DataPoint> getDataPoints( Field field, Range yRange )
        {
            return filterDataPoints( dataPoints, field, yRange );
        }

        protected List<IFigure> doPlot( List<DataPoint> dataPoints,
                                        FieldPixelTranslator translator,
                                        Range actualYRange,
                                        Widget owner )
        {
            List<IFigure> bars = new ArrayList<IFigure>( dataPoints.size() );
            // Null when no ion labels are visible or none of them have ions. In that case every
            // peak gets a plain bar.
            List<IonRange> ionRanges = getIonRanges( owner );
            Range dataX = translator.getDataField().getX();
            // Pixel y of the plot area's bottom edge, where every bar ends.
            int bottomY = translator.getPixelArea().y + translator.getPixelArea().height;

            if( ionRanges == null )
                doPlot( dataPoints, translator, dataX, bottomY, bars );
            else
                doPlot( dataPoints, translator, dataX, bottomY, ionRanges, bars );

            return bars;
        }

        private void doPlot( List<DataPoint> dataPoints,
                             FieldPixelTranslator translator,
                             Range dataX,
                             int bottomY,
                             List<IFigure> bars )
        {
            for( DataPoint dp : dataPoints )
                bars.add( makeBar( translator.pixel( dp ), bottomY, null ) );
        }

        /**
         * Matches peaks to ion windows in one pass over the peaks, then picks the colored peak of
         * each window.
         */
        private void doPlot( List<DataPoint> dataPoints,
                             FieldPixelTranslator translator,
                             Range dataX,
                             int bottomY,
                             List<IonRange> ionRanges,
                             List<IFigure> bars )
        {
            // Only peaks at least a tenth of the visible intensity span above its lower bound can
            // match an ion. For a y range of 0..5000 that threshold is 500.
            double minC = translator.getDataField().getY().getFirst() +
                          (translator.getDataField().getY().getSize() / 10.0);
            // Shared by all peaks and never moved back, so a window the scan has stepped past is
            // not checked again for later peaks.
            int ionRangeIndex = 0;
            IonRange ir;
            IonDataPoint idp;

            dataDone:
            for( DataPoint dp : dataPoints )
            {
                // Peaks outside the visible m/z range get no bar at all.
                if( !dataX.contains( dp.getX() ) )
                    continue;

                if( dp.getY() >= minC )
                {
                    for( ; ionRangeIndex < ionRanges.size(); ionRangeIndex++ )
                    {
                        ir = ionRanges.get( ionRangeIndex );
                        // A negative result stops the scan and keeps the index for the next peak;
                        // a positive result steps past this window.
                        int c = ir.range.compareValue( dp.getX() );
                        if( c == 0 )
                        {
                            // Windows can overlap, so the peak is linked to this window and to
                            // every later window that also contains its m/z.
                            idp = new IonDataPoint( dp );
                            ir.addPeak( idp );
                            idp.addIonRange( ir );

                            for( int i = ionRangeIndex + 1; i < ionRanges.size(); i++ )
                            {
                                ir = ionRanges.get( i );
                                if( ir.range.contains( dp.getX() ) )
                                {
                                    ir.addPeak( idp );
                                    idp.addIonRange( ir );
                                }
                            }
                            // Matched peaks skip the plain bar here; any bar they get is made in
                            // the loop below.
                            continue dataDone;
                        }
                        else if( c < 0 )
                            break;
                    }
                }

                // Reached for peaks below the threshold or outside every window. These are drawn
                // in the default color.
                bars.add( makeBar( translator.pixel( dp ), bottomY, null ) );
            }

            // Give every range that has no selected peak yet its selected bar;
            // peaks left orphaned by a selection are drawn as plain bars.

            Iterator<IonRange> itr = ionRanges.iterator();
            IonDataPoint peak;
            // Cycles over the remaining windows, restarting the iterator when it runs out, and
            // drops a window once it reports no peaks. The loop ends only when every window has
            // been dropped.
            while( !ionRanges.isEmpty() )
            {
                if( !itr.hasNext() )
                    itr = ionRanges.iterator();

                ir = itr.next();

                if( !ir.isPeakSelected() )
                {
                    peak = ir.selectPeak( false );
                    // The selected peak is drawn in its window's ion-type color.
                    if( peak != null )
                        bars.add( makeBar( translator.pixel( peak.dp ), bottomY, ir.color ) );
                }

                if( ir.hasOrphanedPeaks() )
                {
                    for( IonDataPoint bar : ir.removeOrphanedPeaks() )
                        bars.add( makeBar( translator.pixel( bar.dp ), bottomY, null ) );
                }

                if( !ir.hasPeaks() )
                    itr.remove();
            }
        }

        /**
         * Builds one window per fragment of each visible ion-type generator, carrying that
         * generator's decoration color. The windows are sorted by IonRange's natural ordering
         * before the forward scan in doPlot.
         */
        private List<IonRange> getIonRanges( Widget owner )
        {
            if( !ionLabelPlotGroup.hasVisibleDataLabels() )
                return null;

            List<IonRange> ionRanges = new ArrayList<IonRange>();
            List<IDataLabelGenerator> lgs = ionLabelPlotGroup.getLabelGenerators();

            for( IDataLabelGenerator lg : lgs )
            {
                if( !lg.isVisible() )
                    continue;

                IonTypeLabelGenerator ilg = (IonTypeLabelGenerator) lg;
                Color color = ilg.getDecorationColor( owner );

                for( PeptideFragment ion : ilg.ions )
                    ionRanges.add( new IonRange( ion, color ) );
            }

            if( ionRanges.isEmpty() )
                return null;

            Collections.sort( ionRanges );

            return ionRanges;
        }

        /**
         * Two-point vertical line at the peak's pixel x. A null color leaves the default
         * foreground.
         */
        private IFigure makeBar( Point top, int bottomY, Color color )
        {
            int height = bottomY - top.y;
            TranslatablePolyline bar = new TranslatablePolyline();
            if( color != null )
                bar.setForegroundColor( color );
            bar.addPoint( new Point( top.x, top.y ) );
            bar.addPoint( new Point( top.x, top.y + height ) );
            return bar;
        }
    }

    /**
     * Labels one ion type's theoretical fragments at their m/z on the x axis. q3Matches records
     * the fragment m/z values that Q3 labels have claimed.
     */
    private class IonTypeLabelGenerator extends AbstractDataLabelGenerator
    {
        private final PeptideFragmentIonType ionType;
        private List<PeptideFragment> ions;
        private Set<Float> q3Matches = new HashSet<Float>();

        IonTypeLabelGenerator( PeptideFragmentIonType ionType, int color, boolean visible )
        {
            super( new ColorFactory( SWT.COLOR_GRAY ), new ColorFactory( color ) );
            this.ionType = ionType;
            setLineStyle( 72 );
            setVisible( visible );
        }

        PeptideFragmentIonType getIonType()
        {
            return ionType;
        }

        List<PeptideFragment> getIons()
        {
            return ions;
        }

        /**
         * Clearing q3Matches frees every ion to be claimed again, so this must run before the Q3
         * generators are built.
         */
        void setIons( PeptideSequence sequence )
        {
            ions = sequence.fragment( ionType );
            q3Matches.clear();
        }

        /**
         * Returns true only the first time a given m/z is claimed, so each fragment m/z backs at
         * most one Q3 label. Later Q3 generators then fall through to the next ion type.
         */
        boolean setQ3Match( PeptideFragment match )
        {
            float mz = match.getMz();
            if( !q3Matches.contains( mz ) )
            {
                q3Matches.add( mz );
                return true;
            }
            return false;
        }

        void reset()
        {
            ions = null;
            q3Matches.clear();
        }

        /**
         * Returns an empty map until a sequence is loaded. A fragment inside the visible m/z range
         * is labelled "label (m/z)" at height 0. The exception is when Q3 labels are visible and a
         * Q3 label has claimed that m/z; the Q3 label then shows the ion name, so it is not drawn
         * twice.
         */
        public Map<DataPoint, String> generateLabels( Field dataField )
        {
            if( ions == null )
                return Collections.emptyMap();

            Map<DataPoint, String> labels = new HashMap<DataPoint, String>( ions.size() );

            for( PeptideFragment frag : ions )
            {
                float mz = frag.getMz();
                if( (!q3LabelPlotGroup.hasVisibleDataLabels() || !q3Matches.contains( mz )) &&
                    dataField.getX().contains( mz ) )
                {
                    String label = frag.getLabel() + " (" + MZ_FORMAT.format( mz ) + ")";
                    labels.put( new DataPoint( mz, 0 ), label );
                }
            }

            return labels;
        }
    }

    /**
     * Groups transitions into one Q3 label per fragment m/z.
     */
    private class Q3LabelPlotGroup extends PlotGroup
    {
        public void addTransitions( List<Transition> transitions )
        {
            Q3LabelGenerator q3Lg;

            transLp:
            for( Transition t : transitions )
            {
                for( IDataLabelGenerator lg : getLabelGenerators() )
                {
                    q3Lg = (Q3LabelGenerator) lg;
                    // The stored m/z is the first transition's, and the 0.01 comparison is made by
                    // LangUtils.equals. On a match the transition is appended, so its precursor
                    // shows in that label's Q1 list.
                    if( LangUtils.equals( t.getFragmentMz().floatValue(), q3Lg.mz, 0.01 ) )
                    {
                        q3Lg.transitions.add( t );
                        continue transLp;
                    }
                }
                q3Lg = new Q3LabelGenerator( t );
                // New labels follow the Q3 checkbox's current state.
                q3Lg.setVisible( MS2PlotPanel.this.q3.isSelected() );
                addLabelGenerator( q3Lg );
            }
        }
    }

    /**
     * Labels one Q3 m/z with an arrowhead in the transition's color. If a theoretical ion lies
     * near that m/z, the label also carries the ion's name.
     */
    private class Q3LabelGenerator implements IDataLabelGenerator
    {
        private final double mz;
        private final List<Transition> transitions = new ArrayList<Transition>();
        private final Color color;
        private boolean visible = true;

        /**
         * Both are set once in the constructor, when an ion within MZ_TOLERANCE is found and
         * claimed, and stay null otherwise.
         */
        private transient IonTypeLabelGenerator lgMatch;
        private transient PeptideFragment ionMatch;

        Q3LabelGenerator( Transition transition )
        {
            mz = transition.getFragmentMz().floatValue();
            transitions.add( transition );
            color = TransitionSelectionManager.getColor( transition );

            IonTypeLabelGenerator ionLg;
            PeptideFragment ion;

            // Generators are tried in group order, and the first whose nearby ion is still
            // unclaimed wins. A generator whose first nearby ion is already taken is skipped
            // without trying its other ions.
            for( IDataLabelGenerator lg : ionLabelPlotGroup.getLabelGenerators() )
            {
                ionLg = (IonTypeLabelGenerator) lg;
                ion = matchMz( ionLg.getIons() );
                if( ion != null && ionLg.setQ3Match( ion ) )
                {
                    lgMatch = ionLg;
                    ionMatch = ion;
                    break;
                }
            }
        }

        public Map<DataPoint, DataLabelInfo> generateLabels( Field dataField, Widget owner )
        {
            DataLabelInfo info = new DataLabelInfo();
            info.labelColor = color;
            info.decorationColor = color;
            info.lineStyle = IDataLabelGenerator.CLOSED_ARROWHEAD;

            StringBuilder label = new StringBuilder();

            if( lgMatch != null && lgMatch.isVisible() )
            {
                label.append( ionMatch.getLabel() )
                        .append( " (" ).append( MZ_FORMAT.format( mz ) ).append( ")" );
                // The dot bit added to the arrowhead marks a label tied to an ion.
                info.lineStyle |= IDataLabelGenerator.DOT;
            }
            else
                label.append( MZ_FORMAT.format( mz ) );

            // When several transitions share this m/z, a second line lists their precursors, e.g.
            // "\nQ1=523.77, 785.15".
            if( transitions.size() > 1 )
            {
                label.append( "\nQ1=" );
                for( int i = 0; i < transitions.size(); i++ )
                {
                    if( i > 0 )
                        label.append( ", " );
                    label.append( MZ_FORMAT.format( transitions.get( i ).getPrecursorMz() ) );
                }
            }

            info.label = label.toString();

            // Anchored at the Q3 m/z on the x axis.
            return Collections.singletonMap( new DataPoint( mz, 0 ), info );
        }

        private PeptideFragment matchMz( List<PeptideFragment> ions )
        {
            // Returns the first ion, in list order, that LangUtils.equals judges to be within
            // MZ_TOLERANCE of mz, or null if there is none.
            for( PeptideFragment ion : ions )
            {
                if( LangUtils.equals( mz, ion.getMz(), MZ_TOLERANCE ) )
                    return ion;
            }
            return null;
        }

        @Override
        public boolean isVisible()
        {
            return visible;
        }

        void setVisible( boolean visible )
        {
            this.visible = visible;
        }
    }
}
