package app.chart.renderer;

/**
 * Colours the renderers share. CLIP fills the part of a bar cut off at the chart's edge.
 */
final class ChartColors {

    static final int CLIP = 0xFFD9D9D9;

    private ChartColors() {
    }
}
