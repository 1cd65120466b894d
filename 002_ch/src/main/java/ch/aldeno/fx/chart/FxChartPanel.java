/*
 * Wraps a JavaFX LineChart with numeric axes so callers add named series and points by index. Each
 * value is converted through UnitHelper into the axis unit set by setXLabel or setYLabel, and
 * dropped if MathUtils.isValid rejects it. Points can go straight into a series, or via addXYDyn
 * into a per-series cache held under the caches lock. A task handed to the shared FxUnblocker
 * later drains that cache into the series, then thins points closer than minDeltaX or trims the
 * series to maxLength. Each series keeps its LineStyle in its node's user data, so the style can
 * be reapplied when data or series change.
 */
package ch.aldeno.fx.chart;

import ch.aldeno.beans.IPropertySupport;
import ch.aldeno.fx.FxUnblocker;
import ch.aldeno.fx.FxUtils;
import ch.aldeno.fx.property.DoublePropertyImpTyp;
import ch.aldeno.fx.property.Fx;
import ch.aldeno.fx.property.IntegerPropertyImplTyp;
import ch.aldeno.math.MathUtils;
import ch.aldeno.task.JobExecutor;
import ch.aldeno.units.UnitHelper;
import ch.aldeno.util.fx.ListUtils;

import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.List;
import java.util.ListIterator;

import javafx.application.Platform;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.scene.chart.LineChart;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;

import javax.measure.unit.Unit;

/**
 * the advantages of chart panel are:
 * <ul>
 *  <li> it encapsulates the usage of the chart API for series etc ...
 *  <li> lazy data flush  
 * </ul>
 */
public class FxChartPanel extends LineChart<Number, Number> implements IPropertySupport {
    public static final String PROP_MAX_LENGTH="maxLength";
	private transient volatile PropertyChangeSupport propertyChangeSupport;    
    public static final String PROP_MIN_DELTA_X="minDeltaX";
    @SuppressWarnings("unused")
    private static final boolean dummy = Fx.initializePlatform();
    private final transient DoublePropertyImpTyp minDeltaXProperty = new MinDeltaXPropertyImpl();
    private final transient IntegerPropertyImplTyp maxLengthProperty = new MaxLengthPropertyImpl();

    private Unit<?> xUnit;

    private Unit<?> yUnit;

    /**
     * One pending-point list per series index, filled by seriesCacheAdd and drained by
     * addCachedDataToSeries. Every access is synchronized on this list.
     */
    private final List<List<XYChart.Data<Number, Number>>> caches = ListUtils.listSimple(50);

    /**
     * Zero means no length limit. While it is non-zero, removeCloseDataPoints does nothing.
     */
    private int maxLength = 0;
    
    /**
     * Zero disables thinning of close x values in removeCloseDataPoints.
     */
    private double minDeltaX = 0.0;

    /**
     * Static, so all chart panels hand their drain tasks to the same unblocker.
     */
    private static final FxUnblocker unblocker = new FxUnblocker();


    public FxChartPanel() {
        super(new NumberAxis(), new NumberAxis());
        setPrefHeight(120);
        setAnimated(false);
        setAxisSortingPolicy(SortingPolicy.NONE);
        getXAxis().setAnimated(false);
        getYAxis().setAnimated(false);        
        ((NumberAxis)getXAxis()).setForceZeroInRange(false);
        ((NumberAxis)getYAxis()).setForceZeroInRange(false);
        // Loads chart.css from this class's package. It defines the my-symbol, my-line and
        // my-line-symbol classes used by style.
        getStylesheets().add(FxChartPanel.class.getResource("chart.css").toExternalForm());
        // The chart sets the style classes of every series anew when the series change, so each
        // styled series gets its style again.
        getData().addListener((ListChangeListener<Series<Number, Number>>) c -> getData().stream()
                .filter(s -> s.getNode() != null && s.getNode().getUserData() != null)
                .forEach(s -> style(s, (LineStyle) s.getNode().getUserData())));
    }

    
    /**
     * Creates missing cache lists up to idx. For example, adding to idx 2 with no caches yet
     * creates three lists. When maxLength is set, at most one oldest entry is dropped per add.
     */
    private void seriesCacheAdd(int idx, Data<Number, Number> data)
    {
        synchronized (caches) {
            //---< might be dynamic line count > ------------------------------------
            while (caches.size() <= idx)
                caches.add(ListUtils.listSimple());

            final List<Data<Number, Number>> list = caches.get(idx);
            list.add(data);
            if (maxLength!=0)
            {
                if (list.size()>maxLength)
                {
                    list.remove(0);
                }
            }
        }
    }
    
    /**
     * Removes each point whose x lies within minDeltaX of the last kept point. iOld1 is the last
     * kept point and iOld0 the one kept before it. The first point always survives, because
     * against a NaN x the difference is never below minDeltaX. When two kept points exist, the
     * last kept y stays if it is a peak or valley against iOld0 and the removed point; otherwise
     * it takes the removed point's y. Example with minDeltaX 0.1 and kept points (0,1),(1,2): the
     * new point (1.05,3) is removed and (1,2) becomes (1,3). Kept (1,5) would stay at 5.
     */
    private void removeCloseDataPoints(Series<Number, Number> series)
    {
        if (maxLength!=0)
            return;
        
        if (minDeltaX==0.0)
            return;
        
        final ListIterator<Data<Number, Number>> it = series.getData().listIterator();
        XYChart.Data<Number, Number> iOld0 = null;
        XYChart.Data<Number, Number> iOld1 = null;                    
    
        while (it.hasNext()) {
            final XYChart.Data<Number, Number> iNew = it.next();
            final double xNew = iNew.getXValue().doubleValue();
            double xOld1 = iOld1!=null?iOld1.getXValue().doubleValue():Double.NaN;
            if (Math.abs(xNew - xOld1) < minDeltaX)
            {
                if (iOld0==null || iOld1==null)  
                {
                    //cannot replace first 
                }
                else
                {
                    final double yNew  = iNew.getYValue().doubleValue();
                    final double yOld0 = iOld0.getYValue().doubleValue();
                    final double yOld1 = iOld1.getYValue().doubleValue();
                    
                    if (yOld1>yOld0 && yOld1>yNew)
                        iOld1.setYValue(yOld1);
                    else if (yOld1<yOld0 && yOld1<yNew)
                        iOld1.setYValue(yOld1);
                    else
                        iOld1.setYValue(yNew);
                }

                // With only one kept point before it, a close point is dropped without touching
                // any y value.
                it.remove();                
            }
            else
            {
                iOld0=iOld1;
                iOld1=iNew;
            }
        }
        
    }
    /**
     * The whole drain holds the caches lock, so addXYDyn callers wait while points are moved into
     * the series.
     */
    private void addCachedDataToSeries()
    {
        unblocker.runLater(()-> {
                int idx=0;
                synchronized (caches) {
                    for (List<Data<Number, Number>> list : caches) {
                        if (list!=null && !list.isEmpty()) {
                            // Cache list i feeds series i, so a series must already exist at that
                            // index in getData().
                            Series<Number, Number> series = getData().get(idx);
                            for (Data<Number, Number> d : list) {
                                addXY(series, d);
                            }
                            list.clear();
                            removeCloseDataPoints(series);
                            if (maxLength!=0)
                                ListUtils.shorten(maxLength, series.getData());
                        }
                        // Counted for empty lists too, so the index stays aligned with the series
                        // order.
                        idx++;
                    }                                 
                }
            
        });
    }
    
    public void addLegend() {
        setLegendVisible(true);
    }

    public void addGrid() {
    }

    public void optimizeForSpeed() {
        setCreateSymbols(false);        
    }

    /**
     * Stores the style in the series node's user data. addXY and the data listener read it back
     * from there, so the series node must exist when this runs.
     */
    private void style(Series<Number, Number> series, LineStyle style) {
        series.getNode().setUserData(style);
        switch (style) {
        case Symbol:
            series.getNode().getStyleClass().add("my-symbol");
            // Makes the connecting line invisible, so only the symbols show.
            series.getNode().setStyle("-fx-stroke: transparent;");
            break;

        case Line:
            series.getNode().getStyleClass().add("my-line");
            // hide symbols of the data already present
            for (Data<Number, Number> symbol : series.getData()) {
                if (symbol.getNode() != null) {
                    symbol.getNode().setVisible(false);
                    symbol.getNode().setManaged(false);
                }
            }
            break;
            
        // Only the CSS class is added here; symbols stay as the chart creates them.
        case LineSymbol:
            series.getNode().getStyleClass().add("my-line-symbol");
            break;
        }
    }

    public void addLine(String name, LineStyle style) {
        Series<Number, Number> series = new Series<Number, Number>();
        series.setName(name);
        getData().add(series);
        style(series, style);
    }

    /**
     * Points are paired only up to the shorter list. With five xs and three ys, three points are
     * added. Conversion uses the units current at call time, so set the labels first.
     */
    public void addLine(String name, List<Double> xs, List<Double> ys, LineStyle style) {
        Series<Number, Number> series = new Series<Number, Number>();
        series.setName(name);
        this.getData().add(series);
        final int lx = Math.min(xs.size(), ys.size());
        for (int i = 0; i < lx; i++) {
            double x = UnitHelper.convTo(xUnit, xs.get(i));
            double y = UnitHelper.convTo(yUnit, ys.get(i));
            if (MathUtils.isValid(x, y))
                series.getData().add(new XYChart.Data<Number, Number>(x, y));
        }
        style(series, style);
    }

    public void addLine(String name, double[] xs, double[] ys, LineStyle style) {
        addLine(name, ListUtils.from(xs), ListUtils.from(ys), style);
    }

    public void setXLabel(String text, Unit<?> unit) {
        xUnit = unit;
        // Unit.ONE is treated like no unit, so dimensionless axes show only the text; otherwise
        // the unit is appended in brackets.
        if (unit == null || unit == Unit.ONE)
            getXAxis().setLabel(text);
        else
            getXAxis().setLabel(text + " [" + unit + "]");
    }

    public void setYLabel(String text, Unit<?> unit) {
        yUnit = unit;
        if (unit == null || unit == Unit.ONE)
            getYAxis().setLabel(text);
        else
            getYAxis().setLabel(text + " [" + unit + "]");
    }

    /**
     * Adds immediately on the calling thread, unlike addXYDyn, which goes through the cache.
     */
    public void addXY(int idx, List<Double> xs, List<Double> ys) {
        Series<Number, Number> series = getData().get(idx);
        int l = Math.min(xs.size(), ys.size());
        for (int i = 0; i < l; i++)
            addXY(series, xs.get(i), ys.get(i));

    }

    public void addXY(int idx, double x, double y) {
        Series<Number, Number> series = getData().get(idx);
        addXY(series, x, y);
    }

    public void addXY(Series<Number, Number> series, double x, double y) {
        final double _x = UnitHelper.convTo(xUnit, x);
        final double _y = UnitHelper.convTo(yUnit, y);
        if (MathUtils.isValid(_x, _y))
            addXY(series, new Data<Number, Number>(_x, _y));
    }

    public void addXY(int idx, double x, double y, int maxCount) {
        Series<Number, Number> series = getData().get(idx);
        addXY(series, x, y, maxCount);
    }

    /**
     * Trims the series through ListUtils.shorten after every valid point; invalid points leave the
     * series untouched.
     */
    public void addXY(Series<Number, Number> series, double x, double y, int maxCount) {
        final double _x = UnitHelper.convTo(xUnit, x);
        final double _y = UnitHelper.convTo(yUnit, y);
        if (MathUtils.isValid(_x, _y)) {
            addXY(series, new Data<Number, Number>(_x, _y));
            ListUtils.shorten(maxCount, series.getData());
        }
    }

    /**
     * The first point triggers style again, since the chart may create the series node's symbols
     * only once data exists.
     */
    public void addXY(Series<Number, Number> series, Data<Number, Number> d) {

        ObservableList<Data<Number, Number>> list = series.getData();
        list.add(d);

        // style once the first data point is there
        if (series.getData().size() == 1)
            style(series, (LineStyle) series.getNode().getUserData());

        // hide symbols: must be added first
        if (series.getNode().getUserData() == LineStyle.Line) {
            // A point's symbol node may be null, for example after optimizeForSpeed turns symbol
            // creation off.
            if (d.getNode() != null) {
                d.getNode().setVisible(false);
                d.getNode().setManaged(false);
            }
        }
    }

    public void addXYDyn(int idx, double x, double y) {
        double _x = UnitHelper.convTo(xUnit, x);
        double _y = UnitHelper.convTo(yUnit, y);
        if (MathUtils.isValid(_x, _y))
        {
            // Writes the field directly, so no change event fires. It also turns on minDeltaX
            // thinning for the next drain.
            maxLength=0;
            seriesCacheAdd(idx, new Data<Number, Number>(_x, _y));
            addCachedDataToSeries();
        }
    }

    public void addXYDyn(int idx, double x, double y, int maxCount) {
        double _x = UnitHelper.convTo(xUnit, x);
        double _y = UnitHelper.convTo(yUnit, y);
        if (MathUtils.isValid(_x, _y))
        {
            // With a non-zero maxCount, close-point thinning is skipped and the series is trimmed
            // to maxCount instead.
            maxLength=maxCount;
            seriesCacheAdd(idx, new Data<Number, Number>(_x, _y));
            addCachedDataToSeries();
        }        
    }

    
    /**
     * Clears only the series; points still waiting in caches are added by the next drain.
     */
    public void fxClear() {
        Platform.runLater(()->
        {
            for(Series<Number, Number> s : getData())
                s.getData().clear();
        });
    }

    public void save(File file, boolean open) throws Exception {
        // Only submits the save job, so the file may not exist yet when this returns.
        JobExecutor.getInstance().submit(FxUtils.saveAsPngWorker(file, this, open));
    }

    public void save(File file, int width, int height, int scale, boolean open) throws Exception {
        JobExecutor.getInstance().submit(FxUtils.saveAsPngWorker(file, this, width, height, scale, open));
    }

    public void xRange(double min, double max, double delta) {
        // Auto ranging is turned off so the fixed bounds and tick unit are not recomputed from the
        // data.
        getXAxis().setAutoRanging(false);
        ((NumberAxis) getXAxis()).setLowerBound(min);
        ((NumberAxis) getXAxis()).setUpperBound(max);
        ((NumberAxis) getXAxis()).setTickUnit(delta);
    }

    public void yRange(double min, double max, double delta) {
        getYAxis().setAutoRanging(false);
        ((NumberAxis) getYAxis()).setLowerBound(min);
        ((NumberAxis) getYAxis()).setUpperBound(max);
        ((NumberAxis) getYAxis()).setTickUnit(delta);
    }

    /**
     * Draws a closed rectangle starting at the top left: top left, top right, bottom right, bottom
     * left, then back to the top left. The corners pass through the axis unit conversion like any
     * other line.
     */
    public void addBorder(String name, double xMin, double xMax, double yMin, double yMax) {
        double[] xLine = new double[] {xMin, xMax, xMax, xMin, xMin};
        double[] yLine = new double[] {yMax, yMax, yMin, yMin, yMax};
        addLine(name, xLine, yLine, LineStyle.Line);
    }



    public int getMaxLength()
    {
        return maxLengthProperty.get();
    }
    
    
    public void setMaxLength(int maxLength)
    {
        maxLengthProperty.set(maxLength);
    }
    
    public IntegerPropertyImplTyp maxLengthProperty()
    {
        return maxLengthProperty;
    }
    
    private class MaxLengthPropertyImpl extends IntegerPropertyImplTyp {

        @Override
        public String getName() {
            return PROP_MAX_LENGTH;
        }
        
        public int getWrapped() {
            return maxLength;
        }

        /**
         * Fires with the old and new value on every set, even when the value is unchanged.
         */
        public void setWrapped(int v) {
            int old = maxLength;
            maxLength = v;
            fire(PROP_MAX_LENGTH, old, maxLength);
        }
   
        
        @Override
        public Object getBean()
        {
            return FxChartPanel.this;
        }
    }

    /**
     * Returns null until createPropertyChangeSupport has been called.
     */
    public PropertyChangeSupport getPropertyChangeSupport() {
        return propertyChangeSupport;
    }

    public void createPropertyChangeSupport() {
        propertyChangeSupport = new PropertyChangeSupport(this);
    }

    public double getMinDeltaX()
    {
        return minDeltaXProperty.get();
    }
    
    public void setMinDeltaX(double minDeltaX)
    {
        minDeltaXProperty.set(minDeltaX);
    }
    
    public DoublePropertyImpTyp minDeltaXProperty()
    {
        return minDeltaXProperty;
    }

    private class MinDeltaXPropertyImpl extends DoublePropertyImpTyp
    {

        @Override
        public String getName() {
            return PROP_MIN_DELTA_X;
        }
        
        public double getWrapped() {
            return minDeltaX;
        }

        /**
         * A value of 0.0 turns thinning off; it takes effect at the next cache drain.
         */
        public void setWrapped(double value) {
            double old = minDeltaX;
            minDeltaX = value;
            fire(PROP_MIN_DELTA_X, old, minDeltaX);
        }
   
        
        @Override
        public Object getBean()
        {
            return FxChartPanel.this;
        }
    }
    
}
