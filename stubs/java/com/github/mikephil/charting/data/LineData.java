// Stand-in for MPAndroidChart's LineData: the line data sets one chart shows.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LineData {
    private final List<ILineDataSet> dataSets;

    /**
     * Unlike MPAndroidChart, this stub works out no minimum or maximum of the sets' x and y values
     * here.
     */
    public LineData(ILineDataSet... dataSets) {
        this.dataSets = new ArrayList<>(Arrays.asList(dataSets));
    }

    public List<ILineDataSet> getDataSets() {
        return dataSets;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public ILineDataSet getDataSetByIndex(int index) {
        return index >= 0 && index < dataSets.size() ? dataSets.get(index) : null;
    }

    public int getEntryCount() {
        int count = 0;
        for (ILineDataSet set : dataSets) {
            count += set.getEntryCount();
        }
        return count;
    }
}
