// Stand-in for AChartEngine's PointStyle (outside code no registry serves): points are drawn as circles.
package org.achartengine.chart;

public enum PointStyle {
	/**
	 * Only CIRCLE here; AChartEngine also has X, SQUARE and others.
	 */
	CIRCLE
}
