// Stand-in for AChartEngine's XYSeriesRenderer (outside code no registry serves): how one series is drawn.
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer {

	int color;
	float lineWidth = 1;
	boolean fillPoints;
	boolean displayChartValues;
	float chartValuesSpacing;
	float chartValuesTextSize = 10;

	public void setColor(int color) {
		this.color = color;
	}

	/** Points are always circles. */
	public void setPointStyle(PointStyle style) {
	}

	public void setDisplayChartValues(boolean display) {
		displayChartValues = display;
	}

	public void setChartValuesSpacing(float spacing) {
		chartValuesSpacing = spacing;
	}

	public void setChartValuesTextSize(float textSize) {
		chartValuesTextSize = textSize;
	}

	public void setFillPoints(boolean fill) {
		fillPoints = fill;
	}

	public void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
	}
}
