package com.github.mikephil.charting.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class LineChartTest {
    @Test
    public void holdsAndDrawsTwoDataSets() {
        LineChart chart = new LineChart(RuntimeEnvironment.getApplication());
        LineDataSet views = new LineDataSet(Arrays.asList(new Entry(0f, 3f, "05-01"), new Entry(1f, 5f, "05-02")), "");
        views.setColor(Color.GREEN);
        LineDataSet users = new LineDataSet(Arrays.asList(new Entry(0f, 1f, "05-01"), new Entry(1f, 2f, "05-02")), "");
        users.setColor(Color.BLUE);
        chart.setData(new LineData(views, users));
        chart.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 400, 300);

        Set<Integer> lineColors = new HashSet<>();
        chart.draw(new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawPath(Path path, Paint paint) {
                if (paint.getStyle() == Paint.Style.STROKE) {
                    lineColors.add(paint.getColor());
                }
            }
        });

        assertEquals(2, chart.getLineData().getDataSetCount());
        assertEquals("05-02", chart.getLineData().getDataSetByIndex(1).getEntryForIndex(1).getData());
        assertTrue(lineColors.containsAll(Arrays.asList(Color.GREEN, Color.BLUE)));
    }
}
