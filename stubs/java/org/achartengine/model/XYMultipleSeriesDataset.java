// Stand-in for AChartEngine's XYMultipleSeriesDataset (outside code no registry serves): the series of one chart.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesDataset {

	private final List<XYSeries> series = new ArrayList<XYSeries>();

	public void addSeries(XYSeries series) {
		this.series.add(series);
	}

	/**
	 * A List here, where AChartEngine returns an array.
	 */
	public List<XYSeries> getSeries() {
		return series;
	}
}
