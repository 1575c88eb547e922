// Stand-in for the contrarywind WheelView (not served by the registries here): the scroll state and
// the two calls that wheel.scroll.WheelScrollTask makes, on a plain View.
package com.contrarywind.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import java.util.concurrent.ScheduledFuture;

/**
 * Holds a scroll offset and item geometry but draws no items; its main-thread handler either
 * invalidates or records getCurrentItem as the selected item. An offset of 100 with 40-high items
 * gives 2.5, which rounds to 3 and is added to initPosition.
 */
public class WheelView extends View {
    public static final int WHAT_INVALIDATE_LOOP_VIEW = 1000;
    public static final int WHAT_ITEM_SELECTED = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_INVALIDATE_LOOP_VIEW) invalidate();
            else if (msg.what == WHAT_ITEM_SELECTED) selectedItem = getCurrentItem();
        }
    };
    private ScheduledFuture<?> future;
    private float totalScrollY;
    private float itemHeight = 40f;
    private int initPosition;
    private int itemsCount;
    private boolean loop;
    private int selectedItem = -1;

    public WheelView(Context context) {
        super(context);
    }

    public void setFuture(ScheduledFuture<?> future) {
        this.future = future;
    }

    /** Stops the running scroll task. */
    public void cancelFuture() {
        if (future != null && !future.isCancelled()) {
            future.cancel(true);
            future = null;
        }
    }

    public boolean isLoop() {
        return loop;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    public float getTotalScrollY() {
        return totalScrollY;
    }

    public void setTotalScrollY(float totalScrollY) {
        this.totalScrollY = totalScrollY;
    }

    public float getItemHeight() {
        return itemHeight;
    }

    public int getInitPosition() {
        return initPosition;
    }

    public void setInitPosition(int initPosition) {
        this.initPosition = initPosition;
    }

    public int getItemsCount() {
        return itemsCount;
    }

    public void setItemsCount(int itemsCount) {
        this.itemsCount = itemsCount;
    }

    public int getCurrentItem() {
        return initPosition + Math.round(totalScrollY / itemHeight);
    }

    public int getSelectedItem() {
        return selectedItem;
    }
}
