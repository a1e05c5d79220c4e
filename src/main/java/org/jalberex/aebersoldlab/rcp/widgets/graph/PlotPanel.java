package org.jalberex.aebersoldlab.rcp.widgets.graph;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.eclipse.draw2d.BorderLayout;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ImageFigure;
import org.eclipse.draw2d.KeyEvent;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.Layer;
import org.eclipse.draw2d.LayeredPane;
import org.eclipse.draw2d.LayoutManager;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.Panel;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.RectangleFigure;
import org.eclipse.draw2d.Triangle;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Widget;
import org.jalberex.aebersoldlab.core.numerics.DataPoint;
import org.jalberex.aebersoldlab.core.numerics.Field;
import org.jalberex.aebersoldlab.core.numerics.IntRange;
import org.jalberex.aebersoldlab.core.numerics.Range;
import org.jalberex.aebersoldlab.core.util.LangUtils;
import org.jalberex.aebersoldlab.core.util.MathUtils;
import org.jalberex.aebersoldlab.rcp.widgets.ColorFactory;
import org.jalberex.aebersoldlab.rcp.widgets.ResourceGroup;
import org.jalberex.aebersoldlab.rcp.widgets.SwtUtils;
import org.jalberex.aebersoldlab.rcp.widgets.SwtUtils.Edge;
import org.jalberex.aebersoldlab.rcp.widgets.SwtUtils.HorizontalAlignment;
import org.jalberex.aebersoldlab.rcp.widgets.SwtUtils.Rotation;
import org.jalberex.aebersoldlab.rcp.widgets.SwtUtils.VerticalAlignment;
import org.jalberex.aebersoldlab.rcp.widgets.graph.IDataLabelGenerator.DataLabelInfo;

/**
 * A panel that is capable of plotting the contents of a 2D data field.
 * The plot area is delineated with a solid border of a color determined by the foreground parameter.
 * In the simplest case, the plot is a panel that fills the available space.  The height and width of this panel
 * are used to create a FieldPixelTranslator that is handed to the plotters to render plot items
 * (e.g., a histogram plotter).
 */
public class PlotPanel extends Panel implements IGraph, GlassLayerListener
{
    public static final int DEFAULT_LINE_WEIGHT = 1;
    public static final ColorFactory DEFAULT_FOREGROUND = new ColorFactory(SWT.COLOR_BLACK);
    public static final ColorFactory DEFAULT_BACKGROUND = new ColorFactory(SWT.COLOR_WHITE);
    public static final int DEFAULT_TICK_SIZE = 10;
    public static final int DEFAULT_SPACING = 5;
    public static final int DEFAULT_MAX_X_AXIS_LABELS = 20;
    public static final Insets DEFAULT_MARGINS = new Insets(10);

    private Widget owner;

    private final GC gc;

    private final Color bgColor;
    private final Color fgColor;
    private final int lineWeight;
    private final int tickSize;
    private final int spacing;

    private final Panel centerPanel;		                                    // Child panel which is always BorderLayout.CENTER
    private final Map<Edge, Panel> edgePanels = new HashMap<Edge, Panel>(4);	// Maps Edges to child panels
    private final Panel plotPanel;                                              // Contains data label and main plotting panes
    private final LayeredPane dataLabelPane;                                    // Contains figure layers that contain data labels
    private final LayeredPane figurePane;                                       // Contains figure layers that contain data figures

    private final String xAxisTitle;
    private final String yAxisTitle;
    private final Dimension labelCharDim;

    private int maxXAxisLabels = DEFAULT_MAX_X_AXIS_LABELS;

    private Field dataField;
    private Field zoomDataField;
    private Stack<PlotGroup> plotGroups = new Stack<PlotGroup>();
    private FieldPixelTranslator figureTranslator;		// Translates from data field to figure panel
    private RangePixelTranslator dataLabelTranslator;   // Translates from data field x to figure panel x

    private transient boolean autoRedraw = false;
    private transient ResourceGroup images = new ResourceGroup();

    private transient char lastCharacter = '\0';
    private transient int lastKeyCode = -1;
    private transient int characterPressCount = 0;
    private int characterReportingInterval = 1;

    private static final Object GLASS_LAYER_ID = "__glass_layer__";

    private static final int DATA_LABEL_HEIGHT = 15;
    private static final int LABEL_LINE_HEIGHT = 8;
    private static final int OPEN_ARROW_HEIGHT = 3;

    private static final double SCALING_FACTORS[] = new double[]{ 0.5d, 0.25d, 0.20d };

    public PlotPanel(Widget owner, String xAxisTitle, String yAxisTitle)
    {
        this(owner, xAxisTitle, yAxisTitle, DEFAULT_BACKGROUND, DEFAULT_FOREGROUND, DEFAULT_LINE_WEIGHT,
                DEFAULT_TICK_SIZE, DEFAULT_SPACING, DEFAULT_MARGINS);
    }

    public PlotPanel(Widget owner, String xAxisTitle, String yAxisTitle, ColorFactory background,
                     ColorFactory foreground, int lineWeight, int tickSize, int spacing, Insets margins)
    {
        this.owner = owner;
        this.xAxisTitle = xAxisTitle;
        this.yAxisTitle = yAxisTitle;

        this.gc = new GC(owner.getDisplay());
        owner.addDisposeListener(new DisposeListener()
        {
            @Override
            public void widgetDisposed(DisposeEvent e)
            {
                gc.dispose();
            }
        });
        this.labelCharDim = new Dimension(SwtUtils.maxLetterSize(gc, "0123456789."));

        this.bgColor = createColor(background, DEFAULT_BACKGROUND);
        this.fgColor = createColor(foreground, DEFAULT_FOREGROUND);
        this.lineWeight = Math.max(lineWeight, DEFAULT_LINE_WEIGHT);
        this.tickSize = Math.max(tickSize, 0);
        this.spacing = Math.max(spacing, 0);

        setBackgroundColor(bgColor);
        setLayoutManager(new BorderLayout());
        if ( margins != null )
        {
            setBorder(new MarginBorder(margins));
        }

        this.centerPanel = createChildPanel(BorderLayout.CENTER);
        plotPanel = new Panel();
        plotPanel.setBorder(new LineBorder(this.fgColor, this.lineWeight));
        dataLabelPane = new LayeredPane();
        dataLabelPane.setBackgroundColor(bgColor);
        figurePane = new LayeredPane();
        figurePane.setBackgroundColor(bgColor);
    }

    /**
     * Set the layout used on the specified edge of this graph.
     * @param edge Edge to set layout for
     * @param layout LayoutManager to use
     */
    public void setEdgeLayout(Edge edge, LayoutManager layout)
    {
        getEdgePanel(edge).setLayoutManager(layout);
        maybeRedraw();
    }

    /**
     * Add a figure to the specified edge of this graph.  It is expected that an edge layout has already
     * been set for this edge.
     * @param edge Edge to add figure to
     * @param figure Figure to add
     */
    public void addEdgeFigure(Edge edge, IFigure figure)
    {
        getEdgePanel(edge).add(figure);
        maybeRedraw();
    }

    /**
     * Add a figure to the specified edge of this graph.  It is expected that an edge layout has already
     * been set for this edge.  Also, it is expected that the specified constraint is appropriate for
     * the layout that has already been set for the edge.
     * @param edge Edge to add figure to
     * @param figure Figure to add
     * @param constraint Constraint for layout
     */
    public void addEdgeFigure(Edge edge, IFigure figure, Object constraint)
    {
        getEdgePanel(edge).add(figure, constraint);
        maybeRedraw();
    }

    /**
     * Retrieve (or lazily create) an edge panel.
     * @param edge Edge for which panel should be returned
     * @return  Edge panel (never null)
     */
    protected Panel getEdgePanel(Edge edge)
    {
        Panel edgePanel = edgePanels.get(edge);
        if ( edgePanel == null )
        {
            edgePanel = createChildPanel(edgeToHint(edge));
            edgePanels.put(edge, edgePanel);
        }
        return edgePanel;
    }

    /**
     * Create a child panel with the specified hint.
     * @param hint Layout hint for panel
     * @return New child panel
     */
    private Panel createChildPanel(Object hint)
    {
        Panel panel = new Panel();
        panel.setBackgroundColor(this.bgColor);
        add(panel, hint);
        return panel;
    }

    /**
     * Convert edge to layout hint object.
     * @param edge Edge to convert
     * @return Layout hint (BorderLayout constant or null)
     */
    private Object edgeToHint(Edge edge)
    {
        Object hint = null;
        switch(edge)
        {
            case LEFT:
                hint = BorderLayout.LEFT;
                break;

            case RIGHT:
                hint = BorderLayout.RIGHT;
                break;

            case TOP:
                hint = BorderLayout.TOP;
                break;

            case BOTTOM:
                hint = BorderLayout.BOTTOM;
                break;
        }
        return hint;
    }

    /**
     * Get the max number of X-axis label that should be displayed.
     * @return Max number of X-axis label that should be displayed
     */
    public int getMaxXAxisLabels()
    {
        return maxXAxisLabels;
    }

    /**
     * Set the max number of X-axis label that should be displayed.
     * @param maxXAxisLabels Max number of X-axis label that should be displayed
     */
    public void setMaxXAxisLabels(int maxXAxisLabels)
    {
        this.maxXAxisLabels = maxXAxisLabels;
    }

    /**
     * Get the data field displayed by this panel.
     * @return Data field
     */
    public Field getDataField()
    {
        return dataField;
    }

    /**
     * Set the data field displayed by this panel.
     * @param dataField Data field
     */
    public void setDataField(Field dataField)
    {
        this.dataField = dataField;
        resetDataField();
        maybeRedraw();
    }

    /**
     * Add a plot group.
     * @param plotGroup Plot group to add
     */
    public void addPlotGroup(PlotGroup plotGroup)
    {
        plotGroups.add(plotGroup);
        maybeRedraw();
    }
    
    /**
     * Get the list of plot groups assigned to this object.
     * @return List of plot groups assigned to this object
     */
    public List<PlotGroup> getPlotGroups()
    {
        return plotGroups;
    }
    
    /**
     * Remove the specified plot group
     * @param plotGroup Plot group to remove
     */
    public void removePlotGroup(PlotGroup plotGroup)
    {
        if ( plotGroups.remove(plotGroup) )
        {
            maybeRedraw();
        }
    }

    /**
     * Remove all plot groups
     */
    public void removeAllPlotGroups()
    {
        if ( !plotGroups.isEmpty() )
        {
            plotGroups.clear();
            maybeRedraw();
        }
    }

    /**
     * Return the RangePixelTranslator that is used to translate data label X values to/from display coordinates.
     * The range of the translator is the X width of the plot field.  The pixel range of the translator is the
     * width of the plot panel.  null is returned if the plot has not been drawn or has no visible data labels.
     * This method is intended for use by internal methods and is exposed to facilitate testing.
     * @return Data label translator (possibly null)
     */
    protected RangePixelTranslator getDataLabelTranslator()
    {
        return dataLabelTranslator;
    }

    /**
     * Get the effective data field for this object.  If no data field or zoom data field are assigned,
     * null is returned.
     * @return data field (possibly null)
     */
    protected Field getEffectiveDataField()
    {
        return zoomDataField == null ? dataField : zoomDataField;
    }

    /**
     * Zoom in on the portion of the data field corresponding to the specified rectangle.
     */
	@Override
	public void zoomIn(Rectangle bounds)
	{
	    if ( figureTranslator == null ) return;
	    zoomIn(figureTranslator.subField(bounds));
	}

	/**
	 * Zoom in on the specified field.  The field is clipped to the current effective data field.
	 * @param zoomField Field to zoom in on
	 */
	public void zoomIn(Field zoomField)
    {
        Field effective = getEffectiveDataField();
        if ( effective == null )
        {
            throw new IllegalStateException("zoomIn cannot be called until data field has been set");
        }
        if ( !effective.contains(zoomField) )
        {
            zoomField = zoomField.intersection(effective);
        }
        if ( zoomField.getArea() == 0 )
        {
            throw new IllegalArgumentException("zoomField has an area of zero, or does not intersect with the " +
                                               "current data field");
        }

        zoomDataField = zoomField;
        redraw();
    }

	/** {@inheritDoc} */
	@Override
	public void zoomOut()
	{
	    if ( isZoomed() )
	    {
	        resetDataField();
            redraw();
        }
	}

	private void resetDataField()
    {
        figureTranslator = null;
        dataLabelTranslator = null;
        zoomDataField = null;
    }

	/**
	 * Determine whether a zoom data field is currently in effect.
	 * @return True if zoomed
	 */
	public boolean isZoomed()
	{
	    return zoomDataField != null ? true : false;
	}

	/**
	 * Determine whether the graph redraws itself automatically when one of the draw properties changes.
	 * @return True if auto redraw is on
	 */
    public boolean isAutoRedraw()
    {
        return autoRedraw;
    }

    /**
     * Determine whether or not graph should redraw itself automatically when one of the various draw properties
     * change.
     * @param autoRedraw True if graph should redraw itself automatically
     */
    public void setAutoRedraw(boolean autoRedraw)
    {
        this.autoRedraw = autoRedraw;
    }

    /**
     * Redraw the graph if auto redraw is on.  If auto redraw is on, true is returned.
     * @return True if redraw was issued (i.e., auto redraw is on)
     */
    protected boolean maybeRedraw()
    {
        if ( autoRedraw )
        {
            redraw();
            return true;
        }

        return false;
    }

    /** {@inheritDoc} */
    @Override
    public void redraw()
    {
        images.disposeAll();
        centerPanel.removeAll();
        plotPanel.removeAll();
        dataLabelPane.removeAll();
        figurePane.removeAll();
        dataLabelTranslator = null;
        figureTranslator = null;

        Rectangle area = centerPanel.getClientArea();
        createXAxisTitle(centerPanel, area);
        createYAxisTitle(centerPanel, area);

        // If there is no data field, just put a blank panel in this area
        Field dataField = getEffectiveDataField();
        if ( dataField == null )
        {
            centerPanel.add(plotPanel);

            plotPanel.setBounds(new Rectangle(area));

            return;
        }

        // Figure out how many pixels we have for the the plotting area of the graph.  Remember to save room for
        // the box that we're about to draw around this area.
        boolean hasDataLabels = hasDataLabels();
        int dataLabelY = area.y + lineWeight;
        int dataLabelHeight = hasDataLabels ? DATA_LABEL_HEIGHT : 0;
        int figureY = dataLabelY + dataLabelHeight;
        int figureHeight = area.height - labelCharDim.height - spacing - tickSize - 2 * lineWeight -
                dataLabelHeight;

        // Create the Y-axis labels along the figure height
        RangePixelTranslator yAxisTranslator = new RangePixelTranslator(dataField.getY(),
                new IntRange(figureY, figureY + figureHeight), true);
        createYAxisLabels(yAxisTranslator, area);

        // Determine how many terms we should try to fit in the data width
        int x = area.x + lineWeight;
        int width = area.width - 2 * lineWeight;

        RangePixelTranslator xAxisTranslator = new RangePixelTranslator(dataField.getX(),
                new IntRange(x, x + width));
        createXAxisLabels(xAxisTranslator, area);

        // Make sure that we have enough room to get this out there
        if ( width <= 0 || figureHeight <= 0 ) return;

        // Since we decided we had enough room, add the center panel and initialize.  Whew!
        centerPanel.add(plotPanel);
        plotPanel.setBounds(new Rectangle(area));

        if ( hasDataLabels )
        {
            dataLabelTranslator = new RangePixelTranslator(dataField.getX(),
                new IntRange(0, width));
        }
        figureTranslator = new FieldPixelTranslator(dataField, new Rectangle(0, 0, width, figureHeight));

        if ( hasDataLabels )
        {
            plotPanel.add(dataLabelPane);
            dataLabelPane.setBounds(new Rectangle(x, dataLabelY, width, dataLabelHeight));
        }
        plotPanel.add(figurePane);
        figurePane.setBounds(new Rectangle(x, figureY, width, figureHeight));

        redrawPlotPane(dataField);
    }
    protected void redrawPlotPane()
    {
        dataLabelPane.removeAll();
        figurePane.removeAll();

        if ( hasDataLabels() && dataLabelTranslator == null || figureTranslator == null )
        {
            return;
        }

        Field dataField = getEffectiveDataField();
        if ( dataField == null ) return;

        redrawPlotPane(dataField);
    }
    
    private boolean hasDataLabels()
    {
        for ( PlotGroup group : plotGroups )
        {
            if ( group.hasVisibleDataLabels() ) return true;
        }
        
        return false;
    }

    private void redrawPlotPane(Field dataField)
    {
        for(int i = 0; i < plotGroups.size(); i ++)
        {
            PlotGroup plotGroup = plotGroups.get(i);
            
            Layer graphLayer = new Layer();
            Layer labelLayer = new Layer();
            
            for(IPlotter plotter : plotGroup.getPlotters())
            {
                if ( plotter.isVisible() )
                {
                    List<IFigure> figures = plotter.plot(dataField, figureTranslator, getOwner());
                    for(IFigure figure : figures)
                    {
                        graphLayer.add(figure);
                    }
                    if ( plotter.getDataLabelGenerator() != null )
                    {
                        addLabelGenerator(plotter.getDataLabelGenerator(), labelLayer, dataField);
                    }
                }
            }
            
            for(IDataLabelGenerator labelGenerator : plotGroup.getLabelGenerators())
            {
                addLabelGenerator(labelGenerator, labelLayer, dataField);
            }
            
            if ( !graphLayer.getChildren().isEmpty() )
            {
                figurePane.add(graphLayer, plotGroup.getPlotLayerId());
            }
            if ( !labelLayer.getChildren().isEmpty() )
            {
                dataLabelPane.add(labelLayer, plotGroup.getLabelLayerId());
            }
        }

        figurePane.add(new GlassLayer(fgColor, this), GLASS_LAYER_ID);
    }

    private void createXAxisTitle(Panel panel, Rectangle clientArea)
    {
        if ( xAxisTitle == null ) return;

        IFigure label = createTitleFigure(xAxisTitle, clientArea.width, null);
        Dimension dim = label.getPreferredSize(-1, -1);
        if ( dim.width > clientArea.width || dim.height > clientArea.height ) return;

        panel.add(label);

        int x = clientArea.x + (clientArea.width - dim.width) / 2;
        int y = clientArea.y + clientArea.height - dim.height;
        label.setBounds(new Rectangle(x, y, dim.width, dim.height));

        clientArea.height -= (dim.height + spacing);
    }

    private void createYAxisTitle(Panel panel, Rectangle clientArea)
    {
        if ( yAxisTitle == null ) return;

        IFigure label = createTitleFigure(yAxisTitle, clientArea.height, Rotation.COUNTER_CLOCKWISE);
        Dimension dim = label.getPreferredSize(-1, -1);
        if ( dim.width > clientArea.width || dim.height > clientArea.height ) return;

        panel.add(label);

        int x = clientArea.x;
        int y = clientArea.y + (clientArea.height - dim.height) / 2;
        label.setBounds(new Rectangle(x, y, dim.width, dim.height));

        int adjustment = dim.width + spacing;
        clientArea.x += adjustment;
        clientArea.width -= adjustment;
    }

    private IFigure createTitleFigure(String text, int width, Rotation rotation)
    {
        return createLabel(text, width, -1, HorizontalAlignment.CENTER, VerticalAlignment.MIDDLE, rotation);
    }

    private void createXAxisLabels(RangePixelTranslator translator, Rectangle clientArea)
    {
        int numLabels = maxXAxisLabels;
        while ( numLabels > 0 )
        {
            // The basic algorithm for determining current label width and how much space they'll each require:
            int axisWidth = translator.getPixelRange().getSpan();
            int labelWidth = axisWidth / numLabels;
            double rangeOffset = translator.getDataPointsPerPixel() * (labelWidth / 2.0d - this.lineWeight);
            Range range = new Range(translator.getDataRange().getFirst() + rangeOffset,
                                    translator.getDataRange().getLast() - rangeOffset);
            double minDelta = labelWidth * translator.getDataPointsPerPixel();

            HashMap<Double, String> labels = new HashMap<Double, String>(numLabels);
            int actualChars = generateLabels(numLabels, range, minDelta, labels);
            int actualLabelWidth = actualChars * labelCharDim.width;
            int actualAxisWidth = actualLabelWidth * labels.size();

            if ( actualChars <= 0 ) return;   // No labels can be generated!
            if ( actualAxisWidth > translator.getPixelRange().getSpan() )
            {
                numLabels = Math.min(axisWidth / actualLabelWidth, numLabels - 1);
                continue;
            }

            // We finally have our set of labels and know they (likely) fit.  Create labels and ticks at the
            // correct location
            Dimension labelDim = new Dimension(actualLabelWidth, labelCharDim.height);
            for( Double dpX : labels.keySet() )
            {
                int x = translator.pixel(dpX);
                createXAxisLabel(labels.get(dpX), x, labelDim, clientArea);
                createXAxisTick(x, clientArea, labelDim);
            }

            int adjustment = labelDim.height + spacing + tickSize;
            clientArea.height -= adjustment;

            return;
        }
    }

    private void createXAxisLabel(String text, int middleX, Dimension dim, Rectangle clientArea)
    {
        IFigure label = createLabel(text, dim.width, dim.height,
                                    HorizontalAlignment.CENTER, VerticalAlignment.MIDDLE, null);
        centerPanel.add(label);

        int x = middleX - dim.width / 2;
        int y = clientArea.y + clientArea.height - dim.height;

        label.setBounds(new Rectangle(x, y, dim.width, dim.height));
    }

    private void createXAxisTick(int x, Rectangle clientArea, Dimension labelDim)
    {
        int tickX = x - lineWeight / 2;
        int tickY = clientArea.y + clientArea.height - labelDim.height - spacing - tickSize;

        RectangleFigure tick = new RectangleFigure();
        centerPanel.add(tick);
        tick.setBounds(new Rectangle(tickX, tickY, lineWeight, tickSize));
        tick.setForegroundColor(fgColor);
        tick.setBackgroundColor(fgColor);
    }

    private void createYAxisLabels(RangePixelTranslator translator, Rectangle clientArea)
    {
        // The basic algorithm for determining current label width and how much space they'll each require:
        int labelHeight = labelCharDim.height;
        int numLabels = translator.getPixelRange().getSpan() / labelHeight;
        double rangeOffset = translator.getDataPointsPerPixel() * ((double)labelHeight / 2 - this.lineWeight);
        Range range = new Range(translator.getDataRange().getFirst() + rangeOffset,
                                translator.getDataRange().getLast() - rangeOffset);
        double minDelta = labelHeight * translator.getDataPointsPerPixel();

        // Create the labels
        Map<Double, String> labels = new HashMap<Double, String>(numLabels);
        int maxLabelChars = generateLabels(numLabels, range, minDelta, labels);
        if ( maxLabelChars == 0 ) return;   // No labels could be generated!

        // We finally have our set of labels and know they (likely) fit.  Create labels and ticks at the correct
        // location
        Dimension labelDim = new Dimension(maxLabelChars * labelCharDim.width, labelHeight);
        for( Double dpY : labels.keySet() )
        {
            int y = translator.pixel(dpY);
            createYAxisLabel(labels.get(dpY), y, labelDim, clientArea);
            createYAxisTick(y, clientArea, labelDim);
        }
        
        int adjustment = labelDim.width + spacing + tickSize;
        clientArea.x += adjustment;
        clientArea.width -= adjustment;
    }

    private int generateLabels(int maxLabels, Range range, double minDelta, Map<Double, String> labels)
    {
        // Ensure that we're only dealing with valid inputs
        if ( maxLabels <= 0 ) return 0;

        // Adjust the range if it's zero
        double size = range.getSize();
        double initialInterval;
        if ( size == 0 )
        {
            double order = orderOf(range.getFirst());
            double shift = order / 2d;
            range = new Range(range.getFirst() - shift, range.getFirst() + shift);
            initialInterval = order / maxLabels;
        }
        else if ( 1 == maxLabels )
        {
            initialInterval = minDelta;
        }
        else
        {
            // We subtract 1 from maxLabels when calculating the initial interval since we want the generated labels
            // to start at the beginning and end at the end of the range.  (The interval may be adjusted below, so
            // the final interval may differ from the initial interval.)
            initialInterval = Math.max(size / (maxLabels - 1), minDelta);
        }

        if ( !LangUtils.checkDouble(initialInterval) ) return 0;

        // We generally want to make sure that our number of labels is right around the max.  To do so, we'll try
        // intervals scaled by selected factors until the number of labels generated exceeds our target.
        int targetMinLabels = Math.max(maxLabels / 2, 2);

        BigDecimal interval = null;
        BigDecimal first = null;
        BigDecimal last = null;
        int numLabels = 0;

        if ( !testInterval(initialInterval) )
        {
            double magnitude = orderOf(initialInterval);
            if ( !LangUtils.checkDouble(magnitude) ) return 0;

            for(double factor : SCALING_FACTORS)
            {
                // Generate the interval, then round first and last so that they are multiples of the interval
                double scaledStep = magnitude * factor;
                if ( !LangUtils.checkDouble(scaledStep)  ) return 0;
                BigDecimal candidateInterval = MathUtils.roundUp(initialInterval, scaledStep);
                BigDecimal candidateFirst =
                        MathUtils.roundUp(LangUtils.toBigDecimal(range.getFirst()), candidateInterval);
                BigDecimal candidateLast =
                        MathUtils.roundDown(LangUtils.toBigDecimal(range.getLast()), candidateInterval);
                int count = candidateLast.subtract(candidateFirst).divide(candidateInterval).intValue() + 1;

                if ( count > numLabels )
                {
                    interval = candidateInterval;
                    first = candidateFirst;
                    last = candidateLast;
                    numLabels = count;
                }

                if ( count > targetMinLabels ) break;

            }
        }
        else
        {
            // The interval is already a multiple of a scaling factor, so we just have to figure out an appropriate
            // start and length
            interval = LangUtils.toBigDecimal(initialInterval);
            first = MathUtils.roundUp(LangUtils.toBigDecimal(range.getFirst()), interval);
            last = MathUtils.roundDown(LangUtils.toBigDecimal(range.getLast()), interval);
            numLabels = last.subtract(first).divide(interval).intValue() + 1;
        }

        if ( numLabels == 0 ) return 0;

        // Finally, generate the labels and keep track of what the maximum number of digits is.
        int maxWidth = 0;
        for(BigDecimal value = first; value.compareTo(last) <= 0; value = value.add(interval))
        {
            String label = toString(value);
            maxWidth = Math.max(maxWidth, label.length());
            labels.put(value.doubleValue(), label);
        }

        return maxWidth;
    }

    private boolean testInterval(double i)
    {
        for(double factor : SCALING_FACTORS)
        {
            if ( i % factor == 0 ) return true;
        }

        return false;
    }

    private double orderOf(double d)
    {
        return Math.pow(10, d >= 1 ? LangUtils.getIntegerOrder(d) : -1 * LangUtils.getDecimalOrder(d) + 1);
    }

    private String toString(BigDecimal value)
    {
        return value.stripTrailingZeros().toPlainString();
    }

    private void createYAxisLabel(String text, int middleY, Dimension dim, Rectangle clientArea)
    {
        IFigure label = createLabel(text, dim.width, dim.height,
                                    HorizontalAlignment.RIGHT, VerticalAlignment.MIDDLE, null);
        centerPanel.add(label);

        int x = clientArea.x;
        int y = middleY - dim.height / 2;

        label.setBounds(new Rectangle(x, y, dim.width, dim.height));
    }

    private void createYAxisTick(int y, Rectangle clientArea, Dimension dim)
    {
        int tickX = clientArea.x + dim.width + spacing;
        int tickY = y - lineWeight / 2;

        RectangleFigure tick = new RectangleFigure();
        centerPanel.add(tick);
        tick.setBounds(new Rectangle(tickX, tickY, tickSize, lineWeight));
        tick.setForegroundColor(fgColor);
        tick.setBackgroundColor(fgColor);
    }

    private IFigure createLabel(String text, int width, int height, HorizontalAlignment hAlignment,
                                VerticalAlignment vAlignment, Rotation rotation)
    {
        String s = width > 0 ? SwtUtils.truncateToWidth(text, width, gc) : text;

        Dimension strSize = FigureUtilities.getStringExtents(s, gc.getFont());
        int w = strSize.width;
        int h = strSize.height;
        int x = 0;
        int y = 0;

        if ( width > 0 )
        {
            w = width;
            if ( HorizontalAlignment.CENTER == hAlignment )
            {
                x = (width - strSize.width) / 2;
            }
            else if ( HorizontalAlignment.RIGHT == hAlignment )
            {
                x = width - strSize.width;
            }
        }

        if ( height > 0 )
        {
            h = height;
            if ( VerticalAlignment.MIDDLE == vAlignment )
            {
                y = (height - strSize.height) / 2;
            }
            else if ( VerticalAlignment.BOTTOM == vAlignment )
            {
                y = height - strSize.height;
            }
        }

        Image image = new Image(getDisplay(), w, h);
        GC imageGc = new GC(image);
        imageGc.setFont(gc.getFont());
        imageGc.setForeground(fgColor);
        imageGc.setBackground(bgColor);
        imageGc.fillRectangle(image.getBounds());
        imageGc.drawString(s, x, y);

        if ( rotation != null )
        {
            ImageData srcData = image.getImageData();
            ImageData destData = rotate(srcData, Rotation.COUNTER_CLOCKWISE == rotation);
            image.dispose();
            image = new Image(getDisplay(), destData);
        }

        imageGc.dispose();

        images.addResource(image);

        return new ImageFigure(image);
    }

    private ImageData rotate(ImageData srcData, boolean ccw)
    {
        int bytesPerPixel = Math.max(1, srcData.depth / 8);
        int destBytesPerLine =  ((srcData.height * bytesPerPixel - 1) / srcData.scanlinePad + 1) * srcData.scanlinePad;
        byte[] newData = new byte[destBytesPerLine * srcData.width];
        for (int srcY = 0; srcY < srcData.height; srcY++)
        {
            for (int srcX = 0; srcX < srcData.width; srcX++)
            {
                int destX, destY;
                if(ccw)
                {
                    // swap X & Y and change the Y direction
                    destX = srcY;
                    destY = srcData.width - srcX - 1;
                }
                else
                {
                    // swap X & Y and change the X direction
                    destX = srcData.height - srcY - 1;
                    destY = srcX;
                }

                int destIndex = destY * destBytesPerLine + destX * bytesPerPixel;
                int srcIndex = srcY * srcData.bytesPerLine + srcX * bytesPerPixel;
                System.arraycopy(srcData.data, srcIndex, newData, destIndex, bytesPerPixel);
            }
        }

        return new ImageData(srcData.height, srcData.width, srcData.depth, srcData.palette, srcData.scanlinePad,
                newData);
    }
    
    private void addLabelGenerator(IDataLabelGenerator labelGenerator, Layer labelLayer, Field dataField)
    {
        if ( labelGenerator.isVisible() )
        {
            Map<DataPoint, DataLabelInfo> labels = labelGenerator.generateLabels(dataField, owner);
            for(Map.Entry<DataPoint, DataLabelInfo> label : labels.entrySet())
            {
                createDataPointLabel(label.getKey(), label.getValue(), labelLayer);
            }
        }
    }
    
    private void createDataPointLabel(DataPoint dp, DataLabelInfo info, Layer layer)
    {
        // Create the vertical line that indicates the data point that this label belongs to.
        TranslatablePolyline labelLine = new TranslatablePolyline();
        layer.add(labelLine);
        int x = dataLabelTranslator.pixel(dp.getX());
        labelLine.addPoint(new Point(x, 0));
        labelLine.addPoint(new Point(x, LABEL_LINE_HEIGHT));
        labelLine.setLineWidth(1);
        Color labelColor = info.labelColor;
        if ( labelColor != null ) labelLine.setForegroundColor(labelColor);
        if ( info.hasLineStyle(IDataLabelGenerator.DASH) )
        {
            labelLine.setLineStyle(SWT.LINE_DASH);
        }
        else if ( info.hasLineStyle(IDataLabelGenerator.DOT) )
        {
            labelLine.setLineStyle(SWT.LINE_DOT);
        }
        else if ( info.hasLineStyle(IDataLabelGenerator.DASH_DOT) )
        {
            labelLine.setLineStyle(SWT.LINE_DASHDOTDOT);
        }

        // Create a tooltip for the label if appropriate
        IFigure toolTip = null;
        if ( !LangUtils.nullOrEmpty(info.label) )
        {
            toolTip = new Label(info.label);
            toolTip.setBorder(new LineBorder(fgColor, 1));
            labelLine.setToolTip(toolTip);
        }

        // Create the label figure
        Color decorationColor = info.decorationColor;
        if ( info.hasLineStyle(IDataLabelGenerator.CLOSED_ARROWHEAD) )
        {
            Triangle arrowhead = new Triangle();
            layer.add(arrowhead);
            arrowhead.setDirection(PositionConstants.SOUTH);
            arrowhead.setBounds(new Rectangle(x - 2, LABEL_LINE_HEIGHT - 2, OPEN_ARROW_HEIGHT + 2,
                    OPEN_ARROW_HEIGHT + 4));

            boolean solid = info.hasLineStyle(IDataLabelGenerator.SOLID_DECORATION);
            boolean backgroundOnly = info.hasLineStyle(IDataLabelGenerator.OUTLINE_DECORATION);
            boolean foregroundOnly = info.hasLineStyle(IDataLabelGenerator.FILL_DECORATION);

            Color bg = chooseColor(decorationColor, labelColor, solid || backgroundOnly);
            Color fg = chooseColor(decorationColor, labelColor, solid || foregroundOnly);
            if ( bg != null ) arrowhead.setBackgroundColor(bg);
            if ( fg != null ) arrowhead.setForegroundColor(fg);
            if ( toolTip != null ) arrowhead.setToolTip(toolTip);
        }
        else if ( info.hasLineStyle(IDataLabelGenerator.OPEN_ARROWHEAD) )
        {
            TranslatablePolyline arrowheadLine = new TranslatablePolyline();
            layer.add(arrowheadLine);
            int topY = 7;
            int bottomY = 10;
            arrowheadLine.addPoint(new Point(x - 2, LABEL_LINE_HEIGHT));
            arrowheadLine.addPoint(new Point(x, bottomY));
            arrowheadLine.addPoint(new Point(x + 3, topY));
            arrowheadLine.setLineWidth(1);
            if ( decorationColor != null ) arrowheadLine.setForegroundColor(decorationColor);
            else if ( labelColor != null ) arrowheadLine.setForegroundColor(labelColor);
        }

    }
    
    private Color chooseColor(Color c1, Color c2, boolean first)
    {
        return first ? (c1 != null ? c1 : c2) : (c2 != null ? c2 : c1);
    }

    // Glass layer callback: translates the clicked pixel into a data point
    @Override
    public void handleClick(Point p)
    {
        if ( figureTranslator == null ) return;
        handleDataPointClicked(figureTranslator.dataPoint(p));
    }

    protected void handleDataPointClicked(DataPoint dp)
    {
        // Do nothing in default implementation
    }

    protected int getCharacterReportingInterval()
    {
        return characterReportingInterval;
    }

    protected void setCharacterReportingInterval(int i)
    {
        characterReportingInterval = i;
    }

    public void handleKeyPressed(KeyEvent event)
    {
        handleKey(event);

        if ( characterPressCount % characterReportingInterval == 0 )
        {
            reportCharacterPress();
        }
    }

    public void handleKeyReleased(KeyEvent event)
    {
        if ( characterPressCount > 0 )
        {
            reportCharacterPress();
        }
        lastCharacter = '\0';
        lastKeyCode = SWT.NULL;
    }

    private void handleKey(KeyEvent event)
    {
        char character = event.character;
        int keyCode = event.keycode;
        if ( lastCharacter != character || lastKeyCode != keyCode )
        {
            lastCharacter = character;
            lastKeyCode = keyCode;
            characterPressCount = 0;
        }
        characterPressCount += 1;

    }

    private void reportCharacterPress()
    {
        handleCharacterPressed(lastCharacter, lastKeyCode, characterPressCount);
        characterPressCount = 0;
    }

    protected void handleCharacterPressed(char c, int keyCode, int times)
    {
        // Do nothing in default implementation
    }

    protected Color createColor(int systemColor)
    {
        return getDisplay().getSystemColor(systemColor);
    }

    protected Color createColor(ColorFactory color, ColorFactory defaultColor)
    {
        if ( defaultColor == null )
        {
            throw new IllegalArgumentException("defaultColor is null");
        }

        Color c = null;

        if ( color != null )
        {
            c = color.safeCreateColor(getOwner());
        }
        if ( c == null )
        {
            c = defaultColor.createColor(getOwner());
        }

        return c;
    }
    
    protected Widget getOwner()
    {
        return owner;
    }

    /**
     * Returns the display of the widget that owns this panel.
     */
    protected Display getDisplay()
    {
        return owner.getDisplay();
    }
}
