/*
 * Simulates a smooth scroll of a WheelView through repeated Timer runs. Each run moves the wheel
 * by a tenth of the distance still left, at least 1 pixel, then asks the view to redraw. The
 * scroll ends when at most 1 pixel is left, or when a non-looping wheel reaches an end. In either
 * case it calls cancelFuture and sends WHAT_ITEM_SELECTED.
 */
package wheel.scroll;

import com.contrarywind.view.WheelView;

import java.util.TimerTask;

/**
 * Describes WheelView Simulated scrolling behavior
 */
public final class WheelScrollTask extends TimerTask {
    private final WheelView wheelView;

    private int totalDistance;     // 此次滚动总共移动的距离

    private int remainingDistance; // 表示剩余未滚动的距离

    private int step;  // 步长，表示每个小段距离所占多少

    public WheelScrollTask(WheelView wheelView, int totalDistance) {
        this.wheelView = wheelView;
        this.totalDistance = totalDistance;
        // MAX_VALUE marks "not started"; the first run replaces it with totalDistance.
        this.remainingDistance = Integer.MAX_VALUE;
        this.step = 0;
    }

    @Override
    public final void run() {
        if (remainingDistance == Integer.MAX_VALUE) {
            // 初始化 剩余距离 为总距离
            remainingDistance = totalDistance;
        }
        // 一部分一部分滚动，模拟流畅效果
        int currentDistance = remainingDistance;
        // Truncates toward zero. For example, 55 left gives steps 5, 5, 4, 4 and so on; from 9
        // down the step is 0 and becomes 1 or -1.
        step = (int) (currentDistance * 0.1f);

        // 当计算出的步长为 0 时，按方向变为 1 或 -1
        if (step == 0) {
            if (currentDistance < 0) {
                step = -1;
            } else {
                step = 1;
            }
        }

        // Uses the remainder from before this step, so the stop comes before any move.
        if (Math.abs(currentDistance) <= 1) { // 剩余的距离不超过 1 时结束滚动
            wheelView.cancelFuture();
            wheelView.getHandler().sendEmptyMessage(WheelView.WHAT_ITEM_SELECTED);
            return;
        }

        // 让当前的滚动位置移动 step
        wheelView.setTotalScrollY(wheelView.getTotalScrollY() + step);

        // isLoop() 为 false 时，到达首尾边界则撤回本次移动并结束
        if (!wheelView.isLoop()) {
            float itemHeight = wheelView.getItemHeight();
            float top = -wheelView.getInitPosition() * itemHeight;
            float bottom = (wheelView.getItemsCount() - 1 - wheelView.getInitPosition()) * itemHeight;
            // Example: initPosition 2, itemHeight 40 and 10 items give top -80 and bottom 280.
            // Reaching or passing either one undoes this step and stops.
            if (wheelView.getTotalScrollY() <= top || wheelView.getTotalScrollY() >= bottom) {
                wheelView.setTotalScrollY(wheelView.getTotalScrollY() - step);
                wheelView.cancelFuture();
                wheelView.getHandler().sendEmptyMessage(WheelView.WHAT_ITEM_SELECTED);
                return;
            }
        }
        wheelView.getHandler().sendEmptyMessage(WheelView.WHAT_INVALIDATE_LOOP_VIEW);
        // 更新剩余距离
        remainingDistance -= step;
    }
}
