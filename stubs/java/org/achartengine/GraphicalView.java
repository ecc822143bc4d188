// Stand-in for AChartEngine's GraphicalView (outside code no registry serves): the view a chart is drawn in.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class GraphicalView extends View {

	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;

	public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
	}

	/**
	 * Draws only; there is no touch pan or zoom, unlike AChartEngine.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		renderer.draw(canvas, dataset, getWidth(), getHeight());
	}
}
