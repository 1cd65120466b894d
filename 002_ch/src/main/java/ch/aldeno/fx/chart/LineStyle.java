/*
 * Drawing modes for a chart series: symbols only, line only, or both.
 */
package ch.aldeno.fx.chart;

public enum LineStyle {
    Symbol, Line, LineSymbol;
}
