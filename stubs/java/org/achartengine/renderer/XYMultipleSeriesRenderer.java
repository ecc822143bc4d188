// Stand-in for AChartEngine's XYMultipleSeriesRenderer (outside code no registry serves): a chart's settings, and its drawing.
package org.achartengine.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Settings the drawing does not use (pan, zoom, automatic label counts, ...) are ignored. */
public class XYMultipleSeriesRenderer {

	private final List<XYSeriesRenderer> seriesRenderers = new ArrayList<XYSeriesRenderer>();
	private final Map<Double, String> xTextLabels = new LinkedHashMap<Double, String>();
	private final Map<Double, String> yTextLabels = new LinkedHashMap<Double, String>();
	private boolean applyBackgroundColor;
	private int backgroundColor;
	private int marginsColor;
	private int[] margins = { 20, 30, 10, 20 };// top, left, bottom, right
	private int xLabelsColor;
	private int yLabelsColor;
	private int axesColor;
	private int gridColor;
	private boolean showCustomTextGrid;
	private float labelsTextSize = 10;
	private float legendTextSize = 12;
	private float pointSize = 3;
	/**
	 * All four bounds start at 0 and are never derived from the series, unlike AChartEngine, which
	 * computes a range from the data when a bound is left unset.
	 */
	private double xMin, xMax, yMin, yMax;

	public void addSeriesRenderer(XYSeriesRenderer renderer) {
		seriesRenderers.add(renderer);
	}

	public void setApplyBackgroundColor(boolean apply) {
		applyBackgroundColor = apply;
	}

	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	public void setMarginsColor(int color) {
		marginsColor = color;
	}

	public void setMargins(int[] margins) {
		this.margins = margins;
	}

	public void setXLabelsColor(int color) {
		xLabelsColor = color;
	}

	/**
	 * The scale argument is ignored here, so one color serves every y label, unlike AChartEngine,
	 * which keeps a label color for each scale.
	 */
	public void setYLabelsColor(int scale, int color) {
		yLabelsColor = color;
	}

	public void setAxesColor(int color) {
		axesColor = color;
	}

	public void setGridColor(int color) {
		gridColor = color;
	}

	/** Grid lines are drawn at the text labels. */
	public void setShowCustomTextGrid(boolean show) {
		showCustomTextGrid = show;
	}

	public void setShowGrid(boolean show) {
	}

	public void setShowGridX(boolean show) {
	}

	public void setShowGridY(boolean show) {
	}

	public void setLabelsTextSize(float textSize) {
		labelsTextSize = textSize;
	}

	public void setLegendTextSize(float textSize) {
		legendTextSize = textSize;
	}

	public void setAxisTitleTextSize(float textSize) {
	}

	public void setPointSize(float size) {
		pointSize = size;
	}

	public void setBarSpacing(double spacing) {
	}

	/** Y labels are always drawn right-aligned against the axis. */
	public void setYLabelsAlign(Paint.Align align) {
	}

	public void setPanEnabled(boolean x, boolean y) {
	}

	public void setPanLimits(double[] limits) {
	}

	public void setZoomEnabled(boolean x, boolean y) {
	}

	public void setXLabels(int count) {
	}

	public void setYLabels(int count) {
	}

	public void setXAxisMin(double min) {
		xMin = min;
	}

	public void setXAxisMax(double max) {
		xMax = max;
	}

	public void setYAxisMin(double min) {
		yMin = min;
	}

	public void setYAxisMax(double max) {
		yMax = max;
	}

	public void addXTextLabel(double x, String text) {
		xTextLabels.put(x, text);
	}

	public void addYTextLabel(double y, String text) {
		yTextLabels.put(y, text);
	}

	/** Draws the legend, labels, grid, axes and each series with its renderer (series without one are skipped). */
	public void draw(Canvas canvas, XYMultipleSeriesDataset dataset, int width, int height) {
		float left = margins[1], top = margins[0], right = width - margins[3], bottom = height - margins[2];
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawColor(marginsColor);
		if (applyBackgroundColor) {
			paint.setColor(backgroundColor);
			canvas.drawRect(left, top, right, bottom, paint);
		}
		paint.setTextSize(labelsTextSize);
		paint.setTextAlign(Paint.Align.RIGHT);
		for (Map.Entry<Double, String> label : yTextLabels.entrySet()) {
			float y = bottom - (float) ((label.getKey() - yMin) / (yMax - yMin)) * (bottom - top);
			if (showCustomTextGrid) {
				paint.setColor(gridColor);
				canvas.drawLine(left, y, right, y, paint);
			}
			paint.setColor(yLabelsColor);
			canvas.drawText(label.getValue(), left - 6, y + labelsTextSize / 3, paint);
		}
		paint.setTextAlign(Paint.Align.CENTER);
		for (Map.Entry<Double, String> label : xTextLabels.entrySet()) {
			if (label.getKey() >= xMin && label.getKey() <= xMax) {
				float x = left + (float) ((label.getKey() - xMin) / (xMax - xMin)) * (right - left);
				if (showCustomTextGrid) {
					paint.setColor(gridColor);
					canvas.drawLine(x, top, x, bottom, paint);
				}
				paint.setColor(xLabelsColor);
				canvas.drawText(label.getValue(), x, bottom + labelsTextSize + 4, paint);
			}
		}
		paint.setColor(axesColor);
		canvas.drawLine(left, top, left, bottom, paint);
		canvas.drawLine(left, bottom, right, bottom, paint);

		DecimalFormat valueFormat = new DecimalFormat("#.##");
		float legendX = left;
		for (int i = 0; i < dataset.getSeries().size() && i < seriesRenderers.size(); i++) {
			XYSeries series = dataset.getSeries().get(i);
			XYSeriesRenderer r = seriesRenderers.get(i);
			paint.setColor(r.color);
			paint.setStrokeWidth(r.lineWidth);
			// 图例: a short line and the title above the plot
			paint.setTextSize(legendTextSize);
			paint.setTextAlign(Paint.Align.LEFT);
			// The legend goes in the top margin, at half its height, unlike AChartEngine, which
			// puts the legend below the chart by default.
			canvas.drawLine(legendX, top / 2, legendX + 30, top / 2, paint);
			canvas.drawText(series.getTitle(), legendX + 36, top / 2 + legendTextSize / 3, paint);
			legendX += 76 + paint.measureText(series.getTitle());
			// the points inside the x range, joined in order
			Path line = new Path();
			List<float[]> points = new ArrayList<float[]>();
			for (int j = 0; j < series.getItemCount(); j++) {
				if (series.getX(j) >= xMin && series.getX(j) <= xMax) {
					float x = left + (float) ((series.getX(j) - xMin) / (xMax - xMin)) * (right - left);
					float y = bottom - (float) ((series.getY(j) - yMin) / (yMax - yMin)) * (bottom - top);
					if (points.isEmpty()) {
						line.moveTo(x, y);
					} else {
						line.lineTo(x, y);
					}
					points.add(new float[] { x, y, (float) series.getY(j) });
				}
			}
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawPath(line, paint);
			paint.setTextSize(r.chartValuesTextSize);
			paint.setTextAlign(Paint.Align.CENTER);
			for (float[] p : points) {
				paint.setStyle(r.fillPoints ? Paint.Style.FILL : Paint.Style.STROKE);
				canvas.drawCircle(p[0], p[1], pointSize, paint);
				if (r.displayChartValues) {
					paint.setStyle(Paint.Style.FILL);
					canvas.drawText(valueFormat.format(p[2]), p[0], p[1] - r.chartValuesSpacing, paint);
				}
			}
		}
	}
}
