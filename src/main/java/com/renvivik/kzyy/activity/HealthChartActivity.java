/*
 * Shows health records passed in the launching Intent as line charts, one chart per measurement
 * kind, chosen by a row of tabs. onCreate reads the "healthDataType" code, sets up the header, and
 * turns the serialized HealthResponse into parallel per-field arrays. It then wires the tabs and
 * draws the first chart. Both a tab click and the initial code go through selectChart, which maps
 * a tab position to a type code; intchart then builds an AChartEngine dataset and renderer from
 * the arrays and swaps the chart view in. initData and initView must run before refreshChart,
 * because chart building reads the arrays, the tab views and ll_Chart.
 */
package com.renvivik.kzyy.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvivik.kzyy.R;
import com.renvivik.kzyy.bean.HealthInfo;
import com.renvivik.kzyy.bean.HealthResponse;
import com.renvivik.kzyy.utils.AppManager;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class HealthChartActivity extends Activity implements OnClickListener {

	/**
	 * Container that intchart empties and refills with a new chart view each time a chart is
	 * selected.
	 */
	private LinearLayout ll_Chart;// 曲线图layout
	/**
	 * One entry per child of ll_tab_content, indexed by tab position: 0 blood pressure, 1 blood
	 * sugar, 2 blood fat, 3 height, 4 weight, as the mappings in selectChart and intchart show.
	 */
	private TextView[] mTextViews;// 标签
	private GraphicalView graphicalView;
	private List<HealthInfo> mHealthInfoList;
	/**
	 * Type code from the Intent; only 82 to 86 match a case in refreshChart.
	 */
	private int healthDataType;

	/**
	 * Parallel arrays: index i in every one of them describes record i of mHealthInfoList. They
	 * stay null when the response or its list is missing or empty.
	 */
	private String[] addTimes;// 添加时间
	private double[] bloodSugars_kf;// 血糖空腹
	private double[] bloodSugars_ch;// 血糖餐后
	private double[] bloodPresses_ss;// 血压上数
	private double[] bloodPresses_sz;// 血压下数
	private double[] bloodfats;// 血脂
	private double[] heights;// 身高
	private double[] weights;// 体重

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers the screen with AppManager; exit() relies on this to finish it.
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_health_chart);
		// The default of 1 matches no case in refreshChart, so without this extra no chart is
		// drawn and only the first tab is highlighted.
		healthDataType = getIntent().getIntExtra("healthDataType", 1);
		initTitle();
		initData();
		initView();
		refreshChart(healthDataType);
	}

	private void initData() {
		HealthResponse mHealthData = (HealthResponse) getIntent().getSerializableExtra("healthData");
		if (mHealthData != null) {
			mHealthInfoList = mHealthData.Health;
			// Arrays are only allocated for a non-empty list; when they are null, getDataset adds
			// empty series and setChartSettings adds no x labels, so an empty chart is shown.
			if (mHealthInfoList != null && mHealthInfoList.size() > 0) {
				int size = mHealthInfoList.size();
				addTimes = new String[size];
				bloodSugars_kf = new double[size];
				bloodSugars_ch = new double[size];
				bloodPresses_ss = new double[size];
				bloodPresses_sz = new double[size];
				bloodfats = new double[size];
				heights = new double[size];
				weights = new double[size];
				addData(mHealthInfoList);
			}
		}
	}

	/**
	 * Fills index i of every array from record i. Date keeps only the text before its first space,
	 * so "x y" becomes "x". Blank sugar, fat and pressure strings are read as 0, but Height and
	 * Weight are parsed as given, so a blank or non-numeric value there throws
	 * NumberFormatException, as does non-numeric text in any field.
	 */
	private void addData(List<HealthInfo> data) {
		for (int i = 0; i < data.size(); i++) {
			addTimes[i] = data.get(i).Date.split(" ")[0];
			// An empty reading is mapped to "0" so it plots at zero instead of failing to parse.
			bloodSugars_kf[i] = Double.valueOf(data.get(i).BloodSugar_kf.equals("") ? "0" : data.get(i).BloodSugar_kf);
			bloodSugars_ch[i] = Double.valueOf(data.get(i).BloodSugar_ch.equals("") ? "0" : data.get(i).BloodSugar_ch);
			bloodfats[i] = Double.valueOf(data.get(i).BloodFat.equals("") ? "0" : data.get(i).BloodFat);
			bloodPresses_ss[i] = Double.valueOf(data.get(i).BloodPressure_ss.equals("") ? "0"
					: data.get(i).BloodPressure_ss);
			bloodPresses_sz[i] = Double.valueOf(data.get(i).BloodPressure_sz.equals("") ? "0"
					: data.get(i).BloodPressure_sz);
			heights[i] = Double.valueOf(data.get(i).Height);
			weights[i] = Double.valueOf(data.get(i).Weight);

		}
	}

	/**
	 * 初始化图例
	 */
	private void initView() {
		LinearLayout ll_tab_content = (LinearLayout) findViewById(R.id.ll_tab_content);
		ll_Chart = (LinearLayout) findViewById(R.id.ll_chart);
		// Every child of ll_tab_content must be a TextView, or the cast below throws.
		int count = ll_tab_content.getChildCount();
		mTextViews = new TextView[count];
		for (int i = 0; i < count; i++) {
			// Final copy of the loop index so each anonymous listener keeps its own tab position.
			final int position = i;
			mTextViews[i] = (TextView) ll_tab_content.getChildAt(i);
			mTextViews[i].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Draws the chart first and then moves the highlight to the clicked tab.
					selectChart(position);
					changedIndicator(position);
				}
			});
		}
		// Assumes at least one tab exists; the first tab starts highlighted until refreshChart
		// picks another.
		mTextViews[0].setSelected(true);
	}

	/**
	 * 刷新图表
	 */
	private void refreshChart(int type) {
		// Maps a type code to its tab position: 85 to 0, 84 to 1, 86 to 2, 83 to 3 and 82 to 4.
		// Unknown codes draw nothing.
		switch (type) {
		case 84:
			selectChart(1);
			changedIndicator(1);
			break;
		case 85:
			selectChart(0);
			changedIndicator(0);
			break;
		case 86:
			selectChart(2);
			changedIndicator(2);
			break;
		case 83:
			selectChart(3);
			changedIndicator(3);
			break;
		case 82:
			selectChart(4);
			changedIndicator(4);
			break;
		}
	}

	// 选中图表
	private void selectChart(int position) {
		// Reverse of refreshChart's mapping; positions above 4 leave the current chart in place.
		switch (position) {
		case 0:
			intchart(85);
			break;
		case 1:
			intchart(84);
			break;
		case 2:
			intchart(86);
			break;
		case 3:
			intchart(83);
			break;
		case 4:
			intchart(82);
			break;
		}
	}

	// 切换图例
	private void changedIndicator(int position) {
		// Leaves exactly one tab selected, the one at position.
		for (int i = 0; i < mTextViews.length; i++) {
			if (i == position) {
				mTextViews[i].setSelected(true);
			} else {
				mTextViews[i].setSelected(false);
			}
		}
	}

	// 初始化图表
	private void intchart(int type) {
		// Each case puts one array per line into list and one title at the same index. getDataset
		// pairs titles[i] with list.get(i), and getRenderer colours index 0 orange and index 1
		// red. Code 87 builds the same blood-pressure chart as 85.
		String[] titles = null;
		XYMultipleSeriesDataset dataset = null;
		XYMultipleSeriesRenderer renderer = null;
		List<double[]> list = new ArrayList<double[]>();
		switch (type) {
		/** 体重 */
		case 82:
			list.clear();
			list.add(weights);
			// Sizing titles from list keeps the counts equal; getDataset returns a dataset with no
			// series when they differ.
			titles = new String[list.size()];
			titles[0] = "体重  kg";
			dataset = getDataset(titles, list);
			renderer = getRenderer(titles, addTimes);
			break;
		/** 身高 */
		case 83:
			list.clear();
			list.add(heights);
			titles = new String[list.size()];
			titles[0] = "身高  cm";
			dataset = getDataset(titles, list);
			renderer = getRenderer(titles, addTimes);
			break;
		/** 血脂 */
		case 86:
			list.clear();
			list.add(bloodfats);
			titles = new String[list.size()];
			titles[0] = "血脂  mmol/L";
			dataset = getDataset(titles, list);
			renderer = getRenderer(titles, addTimes);
			break;
		/** 血糖 */
		case 84:
			list.clear();
			// After-meal sugar is added first, so it gets the orange renderer and fasting sugar
			// gets the red one.
			list.add(bloodSugars_ch);
			list.add(bloodSugars_kf);
			titles = new String[list.size()];
			titles[0] = "餐后血糖  md/dl";
			titles[1] = "空腹血糖  md/dl";
			dataset = getDataset(titles, list);
			renderer = getRenderer(titles, addTimes);
			break;
		/** 血压 */
		case 85:
			list.clear();
			list.add(bloodPresses_ss);
			list.add(bloodPresses_sz);
			titles = new String[list.size()];
			titles[0] = "收缩压  mmHg";
			titles[1] = "舒张压  mmHg";
			dataset = getDataset(titles, list);
			renderer = getRenderer(titles, addTimes);
			break;
		case 87:
			list.clear();
			list.add(bloodPresses_ss);
			list.add(bloodPresses_sz);
			titles = new String[list.size()];
			titles[0] = "收缩压  mmHg";
			titles[1] = "舒张压  mmHg";
			dataset = getDataset(titles, list);
			renderer = getRenderer(titles, addTimes);
			break;
		}
		// selectChart only passes codes handled above, so dataset and renderer are set here. A new
		// view is built on every call.
		graphicalView = ChartFactory.getLineChartView(this, dataset, renderer);
		// Clears the previous chart so the layout holds only the newly selected one.
		ll_Chart.removeAllViews();
		ll_Chart.addView(graphicalView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * 根据序列名和数据集合，生成一个多重序列的数据集实例
	 * 
	 * @param names
	 *            序列名
	 * @param doubleList
	 *            保存对应折线点数据序列的集合
	 */
	private XYMultipleSeriesDataset getDataset(String[] names, List<double[]> doubleList) {
		// Point j of a series sits at x = j + 1, so three readings land at x 1, 2 and 3. This
		// lines up with the date labels that setChartSettings places at 1..n.
		XYMultipleSeriesDataset returnDataset = new XYMultipleSeriesDataset();
		if (doubleList != null && doubleList.size() > 0) {
			// 序列名个数与数据序列个数一致时才按顺序对应
			if (names != null && names.length == doubleList.size()) {
				for (int i = 0; i < doubleList.size(); i++) {
					XYSeries series = new XYSeries(names[i]);
					double[] arrs = doubleList.get(i);
					// A null or empty array still yields a series, with no points, so the series
					// stay aligned with their renderers.
					if (arrs != null && arrs.length > 0) {
						for (int j = 1; j <= arrs.length; j++) {
							series.add(j, arrs[j - 1]);
						}
					}
					returnDataset.addSeries(series);
				}

			}
		}

		return returnDataset;
	}

	/**
	 * 根据序列生成相应的渲染器
	 * 
	 * @param names
	 *            序列名
	 * @param xValue
	 *            x坐标点名称对应的值
	 */
	public XYMultipleSeriesRenderer getRenderer(String[] names, String[] xValue) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		XYSeriesRenderer r;
		// Only the first two names get a series renderer: index 0 uses the chart_orange resource
		// and index 1 red, with otherwise identical styling.
		for (int i = 0; i < names.length; i++) {
			if (i == 0) {
				r = new XYSeriesRenderer();
				r.setColor(this.getResources().getColor(R.color.chart_orange));
				r.setPointStyle(PointStyle.CIRCLE);
				r.setDisplayChartValues(true);
				r.setChartValuesSpacing(20f);
				r.setChartValuesTextSize(40f);
				r.setFillPoints(true);
				r.setLineWidth(4f);
				renderer.addSeriesRenderer(r);
			} else if (i == 1) {
				r = new XYSeriesRenderer();
				r.setColor(Color.RED);
				r.setPointStyle(PointStyle.CIRCLE);
				r.setDisplayChartValues(true);
				r.setChartValuesSpacing(20f);
				r.setChartValuesTextSize(40f);
				r.setFillPoints(true);
				r.setLineWidth(4f);
				renderer.addSeriesRenderer(r);
			}
		}
		// 设置图表内部显示内容
		setChartSettings(renderer, xValue, names);
		return renderer;
	}

	/**
	 * 设置图表的属性
	 * 
	 * @param renderer
	 *            渲染器
	 * @param xValue
	 *            x坐标点名称对应值
	 * @param names
	 *            序列名
	 */
	private void setChartSettings(XYMultipleSeriesRenderer renderer, String[] xValue, String[] names) {
		// Styles the chart as a whole: white background and margins, grid, text sizes, and a
		// visible x window of 0 to 4. It allows horizontal panning between 0 and n + 1 and puts
		// date text labels at x 1..n; the y range and labels are set last by setChartYLaber.
		renderer.setApplyBackgroundColor(true);
		renderer.setMarginsColor(this.getResources().getColor(R.color.white));
		renderer.setBackgroundColor(this.getResources().getColor(R.color.white));
		// 设置x，y轴坐标字体颜色
		renderer.setXLabelsColor(this.getResources().getColor(R.color.text_third_color));
		renderer.setYLabelsColor(0, this.getResources().getColor(R.color.text_third_color));
		// 显示表格
		renderer.setShowGridY(true);
		renderer.setShowGridX(true);
		renderer.setShowGrid(true); // 设置显示x,y网络
		renderer.setGridColor(this.getResources().getColor(R.color.text_gray_third));
		renderer.setShowCustomTextGrid(true); // 显示自定义网格
		// 轴标题的字体大小
		renderer.setAxisTitleTextSize(30);
		// 设置轴颜色
		renderer.setAxesColor(Color.BLACK);
		// 图例文字大小
		renderer.setLegendTextSize(25);
		// 设置文本字体大小
		renderer.setLabelsTextSize(25);
		// 设置轴颜色
		renderer.setAxesColor(this.getResources().getColor(R.color.text_third_color));
		renderer.setMarginsColor(this.getResources().getColor(R.color.white));

		renderer.setBarSpacing(10d);
		renderer.setMargins(new int[] { 50, 50, 50, 50 });
		renderer.setYLabelsAlign(Paint.Align.RIGHT);
		renderer.setPointSize(10f);

		// 设置点大小
		renderer.setPointSize(10);
		// 允许左右移动
		renderer.setPanEnabled(true, false);
		// 设置左右移动界线
		renderer.setPanLimits(new double[] { 0, (xValue != null ? xValue.length : 0) + 1, 0, 0 });
		// 设置x轴显示范围
		renderer.setXAxisMin(0);
		// Together with the pan limits above, the first view shows records 1 to 4. With 10
		// records, for example, the user can pan up to x = 11.
		renderer.setXAxisMax(4);

		// 设置x轴添加标签个数
		renderer.setXLabels(0);
		// Numeric x labels are turned off above, so only these date labels appear, one per record,
		// at the same x that getDataset gave its points.
		if (xValue != null && xValue.length > 0) {
			for (int i = 1; i <= xValue.length; i++) {
				renderer.addXTextLabel(i, xValue[i - 1]);
			}
		}

		// 设置y轴显示值
		setChartYLaber(renderer, names);
		// 只允许x方向缩放
		renderer.setZoomEnabled(true, false);
	}

	/**
	 * 设置y轴显示值大小
	 */
	private void setChartYLaber(XYMultipleSeriesRenderer renderer, String[] names) {

		// Gives each known series title a fixed y range with text labels: blood pressure 0 to 300
		// in steps of 50, sugar 0 to 30 in steps of 5, fat 0 to 12 in steps of 2, height and
		// weight 0 to 240 in steps of 40. Titles must match intchart's strings exactly, double
		// spaces included; an unmatched title leaves the y axis at the library's defaults. In
		// two-line charts both titles share one range, so the second pass sets the same values
		// again.
		for (int i = 0; i < names.length; i++) {
			switch (names[i]) {
			case "收缩压  mmHg":
				renderer.setYLabels(0);
				renderer.addYTextLabel(0, "0");
				renderer.addYTextLabel(50, "50");
				renderer.addYTextLabel(100, "100");
				renderer.addYTextLabel(150, "150");
				renderer.addYTextLabel(200, "200");
				renderer.addYTextLabel(250, "250");
				renderer.addYTextLabel(300, "300");
				renderer.setYAxisMin(0);
				renderer.setYAxisMax(300);
				break;
			case "舒张压  mmHg":
				renderer.setYLabels(0);
				renderer.addYTextLabel(0, "0");
				renderer.addYTextLabel(50, "50");
				renderer.addYTextLabel(100, "100");
				renderer.addYTextLabel(150, "150");
				renderer.addYTextLabel(200, "200");
				renderer.addYTextLabel(250, "250");
				renderer.addYTextLabel(300, "300");
				renderer.setYAxisMin(0);
				renderer.setYAxisMax(300);
				break;
			case "餐后血糖  md/dl":
				renderer.setYLabels(0);
				renderer.addYTextLabel(0, "0");
				renderer.addYTextLabel(5, "5");
				renderer.addYTextLabel(10, "10");
				renderer.addYTextLabel(15, "15");
				renderer.addYTextLabel(20, "20");
				renderer.addYTextLabel(25, "25");
				renderer.addYTextLabel(30, "30");
				renderer.setYAxisMin(0);
				renderer.setYAxisMax(30);
				break;
			case "空腹血糖  md/dl":
				renderer.setYLabels(0);
				renderer.addYTextLabel(0, "0");
				renderer.addYTextLabel(5, "5");
				renderer.addYTextLabel(10, "10");
				renderer.addYTextLabel(15, "15");
				renderer.addYTextLabel(20, "20");
				renderer.addYTextLabel(25, "25");
				renderer.addYTextLabel(30, "30");
				renderer.setYAxisMin(0);
				renderer.setYAxisMax(30);
				break;
			case "血脂  mmol/L":
				renderer.setYLabels(0);
				renderer.addYTextLabel(0, "0");
				renderer.addYTextLabel(2, "2");
				renderer.addYTextLabel(4, "4");
				renderer.addYTextLabel(6, "6");
				renderer.addYTextLabel(8, "8");
				renderer.addYTextLabel(10, "10");
				renderer.addYTextLabel(12, "12");
				renderer.setYAxisMin(0);
				renderer.setYAxisMax(12);
				break;
			case "身高  cm":
				renderer.setYLabels(0);
				renderer.addYTextLabel(0, "0");
				renderer.addYTextLabel(40, "40");
				renderer.addYTextLabel(80, "80");
				renderer.addYTextLabel(120, "120");
				renderer.addYTextLabel(160, "160");
				renderer.addYTextLabel(200, "200");
				renderer.addYTextLabel(240, "240");
				renderer.setYAxisMin(0);
				renderer.setYAxisMax(240);
				break;
			case "体重  kg":
				renderer.setYLabels(0);
				renderer.addYTextLabel(0, "0");
				renderer.addYTextLabel(40, "40");
				renderer.addYTextLabel(80, "80");
				renderer.addYTextLabel(120, "120");
				renderer.addYTextLabel(160, "160");
				renderer.addYTextLabel(200, "200");
				renderer.addYTextLabel(240, "240");
				renderer.setYAxisMin(0);
				renderer.setYAxisMax(240);
				break;
			}
		}

	}

	/**
	 * Tab clicks use their own listeners, so this interface method does nothing.
	 */
	@Override
	public void onClick(View v) {

	}

	/**
	 * Hides the header's right-hand area, sets the title and sends the back arrow through exit().
	 */
	private void initTitle() {
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back_header);
		View fl_right = findViewById(R.id.fl_right_header);
		TextView tv_title = (TextView) findViewById(R.id.tv_title_header);
		fl_right.setVisibility(View.GONE);
		tv_title.setText("健康数据");
		iv_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				exit();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// The back key and the header back arrow both close the screen through AppManager.
		exit();
	}

	private void exit() {
		AppManager.getAppManager().finishActivity(this);
	}

}
