// Stand-in for achartengine's obfuscated chart renderer (org.achartengine.c.b_2): the settings a chart
// is drawn with. J() legend height (0: chosen by the chart), t() show legend, n() show labels,
// l() labels text size.
package org.achartengine.c;

public class b_2 {
    private int legendHeight = 0;
    private boolean showLegend = true;
    private boolean showLabels = true;
    private float labelsTextSize = 10;

    public int J() {
        return legendHeight;
    }

    public boolean t() {
        return showLegend;
    }

    public boolean n() {
        return showLabels;
    }

    public float l() {
        return labelsTextSize;
    }
}
