/*
 * Shows a statistics dashboard with transaction and asset amounts, user counts, and two line
 * charts: users, and page and visitor views. initData sets up the header, the date tabs and both
 * charts, then loads today's figures. Each tab tap, or a range picked in the dialog, goes through
 * fetchStatistics, which starts four view-model requests for the same start and end dates. The
 * LiveData observers registered in initViews receive the results and write counters, unit labels
 * and chart datasets. Both chart observers follow the same order: set the axis labels, clear, add
 * data, redraw, then scroll back and animate.
 */
package com.pelbetro.duriantree.ui.data

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import com.alnonor.frame.extend.dip2px
import com.alnonor.frame.extend.color
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.gyf.immersionbar.ImmersionBar
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.bean.data.AppUserVisit
import com.pelbetro.duriantree.bean.data.AssetsCount
import com.pelbetro.duriantree.bean.data.AxisData
import com.pelbetro.duriantree.bean.data.UserNumber
import com.pelbetro.duriantree.ui.base.BaseDefaultActivity
import com.pelbetro.duriantree.ui.dialog.DateRangeDialog
import com.pelbetro.duriantree.utils.MoneyFormatter
import com.pelbetro.duriantree.utils.TimeUtils
import com.pelbetro.duriantree.widget.RiseNumberTextView
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class DataStatisticsActivity : BaseDefaultActivity() {

    override fun getLayoutId() = R.layout.activity_data_statistics

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        findViewById<ImageView>(R.id.mBack).setOnClickListener { finish() }
        val viewModel = createViewModel(DataViewModel::class.java)
        // MoneyFormatter splits each amount into a number and a unit. The number is animated by
        // RiseNumberTextView, and the unit goes into a separate label.
        viewModel.assetsCount.observe(this, object : Observer<AssetsCount> {
            override fun onChanged(assetsCount: AssetsCount) {
                // each amount comes back as (value, unit)
                val orderAmount = MoneyFormatter.moneyString(assetsCount.orderAmountInTime)
                findViewById<RiseNumberTextView>(R.id.mTransactionAmount).apply {
                    // The transaction amount uses a grouping pattern, while the two asset amounts
                    // below use "#.00".
                    setPattern("#,##0.00")
                    riseTo(orderAmount.first.toFloat())
                }
                // The label reads "transaction amount" with the unit from MoneyFormatter in
                // brackets.
                findViewById<TextView>(R.id.tv_transaction_amount).text = "成交金额(" + orderAmount.second + ")"
                // A null count is skipped, so the counter keeps whatever value it showed before.
                assetsCount.assetCountInTime?.let {
                    findViewById<RiseNumberTextView>(R.id.mNewAssetsCount).riseTo(it.toInt())
                }
                val newAssetsAmount = MoneyFormatter.moneyString(assetsCount.assetAmountInTime)
                findViewById<RiseNumberTextView>(R.id.mNewAssetsAmount).apply {
                    setPattern("#.00")
                    riseTo(newAssetsAmount.first.toFloat())
                }
                findViewById<TextView>(R.id.mNewAssetsAmountAccountUnit).text = newAssetsAmount.second
                assetsCount.assetCountTotal?.let {
                    findViewById<RiseNumberTextView>(R.id.mAssetsAllCount).riseTo(it.toInt())
                }
                val assetsAllAmount = MoneyFormatter.moneyString(assetsCount.assetAmountTotal)
                findViewById<RiseNumberTextView>(R.id.mAssetsAllAmount).apply {
                    setPattern("#.00")
                    riseTo(assetsAllAmount.first.toFloat())
                }
                findViewById<TextView>(R.id.mAssetsAllAccountUnit).text = assetsAllAmount.second
            }
        })
        // Shows the new users in the chosen range and the overall user total. Each counter is
        // updated only when its value is non-null.
        viewModel.userNumber.observe(this, object : Observer<UserNumber> {
            override fun onChanged(userNumber: UserNumber) {
                userNumber.userNumber?.let {
                    findViewById<RiseNumberTextView>(R.id.mNewUserNumber).riseTo(it.toInt())
                }
                userNumber.userNumberAll?.let {
                    findViewById<RiseNumberTextView>(R.id.mUserNumberAll).riseTo(it.toInt())
                }
            }
        })
        // Builds the user chart with one point per AxisData, at x = list index. A null or empty
        // list returns early and leaves the previous chart untouched.
        viewModel.user.observe(this, object : Observer<List<AxisData>> {
            override fun onChanged(datas: List<AxisData>?) {
                datas?.apply {
                    if (!isEmpty()) {
                        // Fewer than seven points get one label per point. Seven or more force
                        // exactly seven evenly spaced labels, so 30 daily points still show 7
                        // labels.
                        if (datas.size < 7) {
                            findViewById<LineChart>(R.id.mChartUser).xAxis.setLabelCount(datas.size)
                        } else {
                            findViewById<LineChart>(R.id.mChartUser).xAxis.setLabelCount(7, true)
                        }
                        // The formatter receives the same list as the entries, so it can turn an x
                        // index back into that item's label.
                        findViewById<LineChart>(R.id.mChartUser).xAxis.valueFormatter =
                            AxisLabelFormatter(datas)
                        findViewById<LineChart>(R.id.mChartUser).invalidate()
                        // Removes the old data before the new dataset is set.
                        findViewById<LineChart>(R.id.mChartUser).clear()

                        val values: MutableList<Entry> = mutableListOf()
                        for (i in datas.indices) {
                            // The x value is the position rather than a date, which keeps points
                            // evenly spaced. The xaxis string is attached as the entry's data
                            // object.
                            values.add(Entry(i.toFloat(), datas[i].yaxis1!!, datas[i].xaxis))

                        }
                        val dataSet = buildLineDataSet(
                            values,
                            R.color.green_018180,
                            R.color.green_33018180
                        )
                        // New data needs notifyDataSetChanged so the chart recomputes its axis
                        // ranges before it redraws.
                        findViewById<LineChart>(R.id.mChartUser).apply { data = LineData(dataSet) }
                        findViewById<LineChart>(R.id.mChartUser).notifyDataSetChanged()
                        findViewById<LineChart>(R.id.mChartUser).postInvalidate()
                        // After 500 ms, the same length as the animation below, the view scrolls
                        // back to the origin.
                        findViewById<LineChart>(R.id.mChartUser).postDelayed({
                            findViewById<LineChart>(R.id.mChartUser).moveViewTo(0f, 0f, YAxis.AxisDependency.LEFT)
                        }, 500 * 1L)
                        findViewById<LineChart>(R.id.mChartUser).animateX(500 * 1)
                    }
                }
            }
        })
        // Fills the views section from one AppUserVisit. The sum fields add the web and app counts
        // and append "人". For example, pvCount 120 and appPvCount 30 show "150人".
        viewModel.appUserVisit.observe(this, object : Observer<AppUserVisit> {
            override fun onChanged(t: AppUserVisit) {
                findViewById<TextView>(R.id.mPvPc).apply {
                    setText("${t.pvCount}")
                }
                findViewById<TextView>(R.id.mUvPc).apply {
                    setText("${t.visitorCount}")
                }
                findViewById<TextView>(R.id.mPvSum).apply {
                    setText("${(t.pvCount)?.plus((t.appPvCount)?.toInt()!!)}人")
                }
                findViewById<TextView>(R.id.mUvSum).apply {
                    setText("${(t.visitorCount)?.plus((t.appVisitorCount)?.toInt()!!)}人")
                }
                findViewById<TextView>(R.id.mPvApp).apply {
                    setText("${t.appPvCount}")
                }
                findViewById<TextView>(R.id.mUvApp).apply {
                    setText("${t.appVisitorCount}")
                }

                // With no list the counters above are still updated, but the visit chart keeps its
                // previous data.
                if (t.list.isEmpty()) {
                    return
                }

                if (t.list.size < 7) {
                    findViewById<LineChart>(R.id.mChartVisit).xAxis.setLabelCount(t.list.size)
                } else {
                    findViewById<LineChart>(R.id.mChartVisit).xAxis.setLabelCount(7, true)
                }
                // VisitLabelFormatter receives the whole AppUserVisit, not just the list.
                findViewById<LineChart>(R.id.mChartVisit).xAxis.valueFormatter =
                    VisitLabelFormatter(t)
                findViewById<LineChart>(R.id.mChartVisit).invalidate()
                findViewById<LineChart>(R.id.mChartVisit).clear()

                val values: MutableList<Entry> = mutableListOf()
                for (i in t.list.indices) {
                    values.add(Entry(i.toFloat(), t.list[i].yaxis1!!, t.list[i].xaxis))

                }

                // The second series uses the same x indices as the first, so the yaxis1 and yaxis2
                // values for one item line up vertically.
                val values2: MutableList<Entry> = mutableListOf()
                for (i in t.list.indices) {
                    values2.add(Entry(i.toFloat(), t.list[i].yaxis2!!, t.list[i].xaxis))

                }
                val dataSet = buildLineDataSet(
                    values,
                    R.color.green_018180,
                    R.color.green_33018180
                )
                // The second line is drawn in brown, so the two series can be told apart on the
                // same axes.
                val dataSet2 = buildLineDataSet(
                    values2,
                    R.color.brown_FFAF85,
                    R.color.brown_69FFC7A9
                )
                // Both datasets share the left axis. The green one (yaxis1) is added first.
                findViewById<LineChart>(R.id.mChartVisit).apply { data = LineData(dataSet, dataSet2) }
                findViewById<LineChart>(R.id.mChartVisit).notifyDataSetChanged()
                findViewById<LineChart>(R.id.mChartVisit).postInvalidate()
                findViewById<LineChart>(R.id.mChartVisit).postDelayed({
                    findViewById<LineChart>(R.id.mChartVisit).moveViewTo(0f, 0f, YAxis.AxisDependency.LEFT)
                }, 500 * 1L)
                findViewById<LineChart>(R.id.mChartVisit).animateX(500 * 1)
            }
        })
    }

    override fun initData() {
        initScrollHeader()
        initDateTabs()
        // The user chart's marker gets a fixed green colour. The visit chart's marker gets a
        // reference to the chart itself.
        setupChart(
            findViewById<LineChart>(R.id.mChartUser),
            LineMarkerView(hostContext, hostContext.color(R.color.color_green))
        )
        setupChart(
            findViewById<LineChart>(R.id.mChartVisit),
            VisitMarkerView(hostContext, findViewById<LineChart>(R.id.mChartVisit))
        )
        loadToday()
    }

    /**
     * Starts all four requests with the same range and the shared loadingDialog. The results reach
     * the views only through the observers set up in initViews.
     */
    private fun fetchStatistics(startDate: String, endDate: String) {
        val viewModel = createViewModel(DataViewModel::class.java)
        viewModel.assetAndProjectCountAll(startDate, endDate, loadingDialog)
        viewModel.findUserNumberByTime(startDate, endDate, loadingDialog)
        viewModel.appFindVisitByTime(startDate, endDate, loadingDialog)
        viewModel.findUserByTime(startDate, endDate, loadingDialog)
    }

    /**
     * Builds one styled line series. lineColor is used for the line, its circles, the highlight
     * and the value text. bgColor fills the area under the line, fading from top to transparent at
     * the bottom.
     */
    private fun buildLineDataSet(values: List<Entry>, lineColor: Int, bgColor: Int): LineDataSet {
        val dataSet = LineDataSet(values, "")
        val color = hostContext.color(lineColor)
        dataSet.setColor(color)
        dataSet.setCircleColor(color)
        dataSet.setLineWidth(2f)
        // A single point has no segment to draw, so a circle is the only way it becomes visible.
        // With two or more points, circles are hidden.
        if (values.size == 1) {
            dataSet.setDrawCircles(true)
        } else {
            dataSet.setDrawCircles(false)
        }
        dataSet.setDrawVerticalHighlightIndicator(true)
        dataSet.setDrawHorizontalHighlightIndicator(false)
        dataSet.enableDashedHighlightLine(10f, 0f, 0f)
        dataSet.setHighlightLineWidth(0.5f)
        dataSet.setDrawFilled(true)
        dataSet.setHighLightColor(color)
        dataSet.setValueTextSize(8f)
        // With highlighting on, touching or dragging selects the nearest point and shows its
        // marker. Only a vertical line is drawn for it.
        dataSet.setHighlightEnabled(true)
        dataSet.fillDrawable =
            GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(hostContext.color(bgColor), hostContext.color(R.color.transparent))
            )
        // Values are not printed on the points; the marker view shows them instead.
        dataSet.setDrawValues(false)
        dataSet.setValueTextColor(color)
        // HORIZONTAL_BEZIER smooths the line between points while keeping every point on the
        // curve.
        dataSet.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
        return dataSet
    }

    /**
     * Applies the same setup to both charts: no description, legend or right axis, and the left
     * axis fixed to start at 0. Dragging is allowed, but zoom and pinch are off. The marker is
     * bound to this chart before it is set.
     */
    private fun setupChart(chart: LineChart, markerView: MarkerView) {
        chart.description.isEnabled = false
        chart.setNoDataText("暂无数据")
        chart.setNoDataTextColor(hostContext.color(R.color.color_green))
        chart.setDrawGridBackground(false)
        chart.setDrawBorders(false)
        chart.axisRight.isEnabled = false
        chart.axisLeft.apply{
            isEnabled = true
            setDrawGridLines(true)
            enableGridDashedLine(10f,10f,0f)
            setAxisMinimum(0f)
        }
        chart.setBorderColor(Color.rgb(213, 216, 214))
        chart.setHighlightPerDragEnabled(true)
        chart.setTouchEnabled(true)
        chart.setDragEnabled(true)
        // A zoom factor of 1 on both axes leaves the scale unchanged.
        chart.zoom(1f, 1f, 0f, 0f)
        chart.setScaleEnabled(false)
        chart.setPinchZoom(false)
        chart.legend.isEnabled = false
        markerView.setChartView(chart)
        chart.marker = markerView
        // With no data, the chart shows the "暂无数据" text in green until an observer supplies
        // entries.
        chart.data = null
        chart.setOnChartValueSelectedListener(ChartValueSelectedListener())
        val textColor = hostContext.color(R.color.color_text_3)
        chart.xAxis.apply {
            isEnabled = true
            setDrawAxisLine(true)
            setDrawGridLines(false)
            setDrawLabels(true)
            position = XAxis.XAxisPosition.BOTTOM
            enableGridDashedLine(10f,10f,0f)
            setAvoidFirstLastClipping(true)
            setLabelRotationAngle(0f)
            setTextColor(textColor)
            setTextSize(10f)
            setDrawLabels(true)
            // Seven labels is only the starting value. Both chart observers reset the label count
            // for each new list.
            setLabelCount(7, true)
            setGranularity(1f)
            setGranularityEnabled(false)
        }
        chart.invalidate()
    }

    private fun loadToday() {
        // Today is used as both the start and end date, giving a one-day range.
        fetchStatistics(TimeUtils.formatDayOffset(0), TimeUtils.formatDayOffset(0))
    }

    private fun initScrollHeader() {
        // Makes the status bar transparent over the title bar with light text. The scroll listener
        // gets the activity and a 44 dp distance.
        ImmersionBar.with(this).transparentStatusBar().titleBar(findViewById<ConstraintLayout>(R.id.mTitleBar))
            .statusBarDarkFont(false).init()
        val distance = dip2px(44f)
        findViewById<NestedScrollView>(R.id.mScrollView).setOnScrollChangeListener(
            ScrollChangeListener(this, distance)
        )
    }

    /**
     * The label, start and end lists are parallel and indexed by tab position.
     */
    private fun initDateTabs() {
        val dateTxtList = mutableListOf<String?>("今天", "昨天", "最近7天", "自定义")
        // The "last 7 days" tab starts at offset -6, so today plus the six days before it makes
        // seven days.
        val startDateList = mutableListOf(
            TimeUtils.formatDayOffset(0),
            TimeUtils.formatDayOffset(-1),
            TimeUtils.formatDayOffset(-6),
            TimeUtils.formatDayOffset(-1)
        )
        val endDateList = mutableListOf(
            TimeUtils.formatDayOffset(0),
            TimeUtils.formatDayOffset(-1),
            TimeUtils.formatDayOffset(0),
            TimeUtils.formatDayOffset(-1)
        )
        val mContext = activity.baseContext
        // containerHelper moves the indicator when handlePageSelected is called with the tapped
        // position.
        val containerHelper = FragmentContainerHelper()
        val mCommonNavigator = CommonNavigator(mContext)
        mCommonNavigator.setAdjustMode(false)
        val clickListener: TabAdapter.OnTabSelectListener = object : TabAdapter.OnTabSelectListener {
            override fun onTabSelected(position: Int) {
                containerHelper.handlePageSelected(position)
                // Any tap hides the custom range text. It reappears only once a custom range is
                // chosen, so cancelling the dialog leaves it hidden with the old data still shown.
                findViewById<TextView>(R.id.mDateRange).visibility = View.INVISIBLE
                // the last tab lets the user pick a custom date range
                if (position == 3) {
                    DateRangeDialog(this@DataStatisticsActivity).setOnRangeSelectedListener(object :
                        DateRangeDialog.OnRangeSelectedListener {
                        @SuppressLint("SetTextI18n")
                        override fun onRangeSelected(startDate: String, endDate: String) {
                            findViewById<TextView>(R.id.mDateRange).visibility = View.VISIBLE
                            // The text shows the dates as the dialog returned them. Only the
                            // request copy has "/" replaced by "-".
                            findViewById<TextView>(R.id.mDateRange).text = "$startDate-$endDate"
                            fetchStatistics(
                                startDate.replace("/", "-"), endDate.replace("/", "-")
                            )
                        }
                    }).show()
                } else {
                    // The other tabs read their dates from the lists. These were computed when the
                    // tabs were built, not at tap time.
                    fetchStatistics(
                        startDateList[position],
                        endDateList[position]
                    )
                }
            }
        }
        mCommonNavigator.adapter = TabAdapter(mContext, dateTxtList, clickListener)
        findViewById<MagicIndicator>(R.id.mIndicator).navigator = mCommonNavigator
        // Attaching the indicator links it to containerHelper, so handlePageSelected above can
        // move the selection.
        containerHelper.attachMagicIndicator(findViewById<MagicIndicator>(R.id.mIndicator))
    }

    companion object {
        /**
         * Opens this screen from the given activity with a plain Intent that carries no extras.
         */
        fun start(activity: AppCompatActivity) {
            activity.startActivity(Intent(activity, DataStatisticsActivity::class.java))
        }
    }
}
