/*
 * Pins tagged descendants to the top of a NestedScrollView while it scrolls. After each layout,
 * views whose tag text contains "sticky" are collected from the single content child. On each
 * scroll, the one most recently scrolled past the top becomes the pinned view. dispatchDraw paints
 * that view, with an optional shadow below, at the visible top, pushed up as the next tagged view
 * arrives. Touch dispatch shifts events landing on that area so they reach the real view. A
 * "-hastransparancy" tag hides the in-place view while pinned, and "-nonconstant" repaints the
 * pinned area about every 16 ms.
 */
package com.pelbetro.duriantree.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import androidx.core.widget.NestedScrollView;

import com.pelbetro.duriantree.R;

import java.util.ArrayList;

/**
 * 自定义滚动视图，在指定参数的情况下达到固定图
 * 在xml文件布局中，应用这里的属性和方法，需要在组件的tag中定义如下属性,若都kwyong那么就以"sticky"开始
 *  "sticky"
 * 	sticky-nonconstant
 *  sticky-hastransparancy
 *
 */
public class StickyScrollView extends NestedScrollView {

    /**
     * Matched with contains, so any tag text holding "sticky" qualifies; the two suffixes are
     * looked for only on the view that ends up pinned.
     */
    public static final String STICKY_TAG = "sticky";
    public static final String NON_CONSTANT_TAG = "-nonconstant";
    public static final String TRANSPARENT_TAG = "-hastransparancy";

    private static final int DEFAULT_SHADOW_HEIGHT = 10;


    private ArrayList<View> stickyViews;

    private View stickyView;
    /**
     * Zero or negative: how far the pinned view is pushed up by the next sticky view coming from
     * below.
     */
    private float stickyOffset;
    private int stickyLeft;
    /**
     * Set while the current gesture began and stays inside the pinned area; it switches on the
     * coordinate shifts in both touch methods.
     */
    private boolean isTouchingSticky;

    private Drawable shadowDrawable;
    private int shadowHeight;

    public ScrollListener callbacks;

    /**
     * clipToPaddingSet notes that setClipToPadding was called; otherwise onLayout takes
     * clipToPadding as true, a ViewGroup's default.
     */
    private boolean clipToPadding, clipToPaddingSet;

    /**
     * Re-posts itself every 16 ms until detachSticky removes it, so a "-nonconstant" view whose
     * content changes keeps being repainted in the pinned area.
     */
    private final Runnable stickyRunnable = new Runnable() {
        @Override
        public void run() {
            if (stickyView != null) {
                final int l = getLeftInContainer(stickyView);
                final int t = getBottomInContainer(stickyView);
                final int r = getRightInContainer(stickyView);
                final int b = (int) (getScrollY() + stickyOffset + stickyView.getHeight());
                // 使无效
                invalidate(l, t, r, b);
            }
            postDelayed(this, 16);//每16ms刷新一次
        }
    };

    public interface ScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public StickyScrollView(Context context) {
        this(context, null);
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.scrollViewStyle);
    }

    /**
     * The default shadow height is 10 dp in pixels: density 3 gives 30 + 0.5, truncated to 30.
     */
    public StickyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initStickyViews();
        // 获得属性
        final TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.StikcyScrollview, defStyle, 0);
        // 阴影高度，默认10dp
        shadowHeight = styledAttributes.getDimensionPixelSize(R.styleable.StikcyScrollview_stuckShadowHeight, (int) (DEFAULT_SHADOW_HEIGHT * context.getResources().getDisplayMetrics().density + 0.5f));

        final int shadowDrawableRes = styledAttributes.getResourceId(R.styleable.StikcyScrollview_stuckShadowDrawable, -1);
        if (shadowDrawableRes != -1) {
            shadowDrawable = context.getResources().getDrawable(shadowDrawableRes);
        }
        styledAttributes.recycle();
    }

    /**
     * 初始化可粘性设置的视图
     */
    public void initStickyViews() {
        stickyViews = new ArrayList<View>();
    }

    /**
     * 记录clipToPadding已被显式设置
     */
    @Override
    public void setClipToPadding(boolean clipToPadding) {
        super.setClipToPadding(clipToPadding);
        this.clipToPadding = clipToPadding;
        this.clipToPaddingSet = true;
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        collectStickyViews(child);
    }

    @Override
    public void addView(View child, int index) {
        super.addView(child, index);
        collectStickyViews(child);
    }

    @Override
    public void addView(View child, int width, int height) {
        super.addView(child, width, height);
        collectStickyViews(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        collectStickyViews(child);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        collectStickyViews(child);
    }

    private String getTagText(View view) {
        // A null tag gives the text "null", which holds no "sticky", so untagged views never
        // match.
        return String.valueOf(view.getTag());
    }

    /**
     * 递归收集标签中包含"sticky"的视图
     * @param view
     */
    private void collectStickyViews(View view) {
        // Only children are tested here. A matching child is added and not searched further, a
        // non-matching ViewGroup child is searched, and the group passed in is not tested itself.
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;

            final int count = group.getChildCount();
            // 递归查找子视图
            for (int i = 0; i < count; i++) {
                String tagText = getTagText(group.getChildAt(i));

                if(tagText != null && tagText.contains(STICKY_TAG)){
                    stickyViews.add(group.getChildAt(i));
                }else if((group.getChildAt(i) instanceof ViewGroup)){
                    collectStickyViews(group.getChildAt(i));
                }
            }
        } else {
            String tag = (String) view.getTag();
            if(tag != null && tag.contains(STICKY_TAG)){
                stickyViews.add(view);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!this.clipToPaddingSet) {
            this.clipToPadding = true;
        }
        // 获得粘性视图集
        rebuildStickyViews();
    }

    private void rebuildStickyViews() {
        // Unpinning first shows a hidden "-hastransparancy" view again and stops the repaint loop
        // before the set is rebuilt; updateStickyView may then pin the same view afresh.
        if (stickyView != null) {
            detachSticky();
        }
        stickyViews.clear();
        collectStickyViews(getChildAt(0));
        updateStickyView();
        invalidate();
    }

    /**
     * 有关于上下滑动的更新
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateStickyView();
        if (callbacks != null) {
            callbacks.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * 刷新粘性视图，通过上下滚动的方式来获得子视图的高度,然后设置粘性区域的移动上移轴
     * 以及更新
     */
    private void updateStickyView() {
        View topView = null, bottomView = null;
        int topBottom = Integer.MIN_VALUE, bottomTop = Integer.MAX_VALUE;
        for (View stickyView : stickyViews) {
            // Distance from the visible top edge, counting top padding when padding isn't clipped;
            // zero or less means scrolled past.
            final int top = getTopInContainer(stickyView) - getScrollY() + (clipToPadding ? 0 : getPaddingTop());
            if (top <= 0) {
                // At or above the edge the largest top wins, below it the smallest, and ties keep
                // the first in list order. Tops of -300, -40 and 120 give topView at -40 and
                // bottomView at 120.
                if (top <= topBottom) {
                    continue;
                }
                topBottom = top;
                topView = stickyView;
            } else {
                if (top >= bottomTop) {
                    continue;
                }
                bottomTop = top;
                bottomView = stickyView;
            }
        }

        if (topView != null) {
            // With topView 100 high and the next view 60 below the edge, min(0, 60 - 100) = -40
            // draws it 40 px higher; with no next view the offset is 0.
            stickyOffset = bottomView == null ? 0 : Math.min(0, (getTopInContainer(bottomView) - getScrollY() + (clipToPadding ? 0 : getPaddingTop())) - topView.getHeight());

            if (topView != stickyView) {
                if (stickyView != null) {
                    detachSticky();
                }
                stickyLeft = getLeftInContainer(topView);
                attachSticky(topView);
            }
        } else {
            if (stickyView != null) {
                detachSticky();
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // 绘制区域
        if (stickyView != null) {
            canvas.save();

            // Moves the origin to the visible top plus the offset, and right by stickyLeft, then
            // clips to the view and its shadow strip. When padding clips, a clip top of
            // -stickyOffset lands on the padding edge, so a pushed-up view is cut there.
            canvas.translate(getPaddingLeft() + stickyLeft, getScrollY() + stickyOffset + (clipToPadding ? getPaddingTop() : 0));

            // 裁剪底部用于剪切阴影
            canvas.clipRect(0, (clipToPadding ? -stickyOffset : 0), getWidth() - stickyLeft, stickyView.getHeight() + shadowHeight + 1);

            if (shadowDrawable != null) {
                final int left = 0;
                final int top = stickyView.getHeight();
                final int right = stickyView.getWidth();
                final int bottom = stickyView.getHeight() + shadowHeight;
                shadowDrawable.setBounds(left, top, right, bottom);
                shadowDrawable.draw(canvas);
            }

            // 裁剪底部为了防止剪切阴影
            canvas.clipRect(0, (clipToPadding ? -stickyOffset : 0), getWidth(), stickyView.getHeight());
            // The clip above narrows to the view's own height, leaving the shadow outside it. A
            // "-hastransparancy" view sits at alpha 0 in place, so it is shown just for this draw
            // and hidden again.
            if (getTagText(stickyView).contains(TRANSPARENT_TAG)) {
                showView(stickyView);
                stickyView.draw(canvas);
                hideView(stickyView);
            } else {
                stickyView.draw(canvas);
            }

            canvas.restore();
        }
    }

    private void hideView(View stickyView) {
        // Uses alpha on API 11 and up; below that, a zero-length fill-after animation gives the
        // same look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            stickyView.setAlpha(0);
        } else {
            AlphaAnimation anim = new AlphaAnimation(1, 0);
            anim.setDuration(0);
            anim.setFillAfter(true);
            stickyView.startAnimation(anim);
        }
    }

    private void showView(View stickyView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            stickyView.setAlpha(1);
        } else {
            AlphaAnimation anim = new AlphaAnimation(0, 1);
            anim.setDuration(0);
            anim.setFillAfter(true);
            stickyView.startAnimation(anim);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each down starts a new hit test; once the test fails during a gesture, it stays false
        // until the next down.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            isTouchingSticky = true;
        }

        if (isTouchingSticky) {
            isTouchingSticky = stickyView != null;
            if (isTouchingSticky) {
                // Hit area: from the top down to the view's height plus the offset, between its
                // left and right in the content.
                isTouchingSticky = ev.getY() <= stickyView.getHeight() + stickyOffset && ev.getX() >= getLeftInContainer(stickyView) && ev.getX() <= getRightInContainer(stickyView);
            }
        } else {
            isTouchingSticky = stickyView == null ? false : isTouchingSticky;
        }

        if (isTouchingSticky) {
            // Moves the touch onto the view's real place in the content. With scrollY 500, offset
            // 0 and top 300, y shifts by -200, so a touch at 20 becomes -180; once the base
            // dispatch adds the scroll, it reaches the content at 320, 20 px into the view.
            ev.offsetLocation(0, (-1 * ((getScrollY() + stickyOffset) - getTopInContainer(stickyView))));
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean downPending = true;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isTouchingSticky) {
            // Undoes that shift so scrolling sees the real finger position.
            ev.offsetLocation(0, (getScrollY() + stickyOffset) - getTopInContainer(stickyView));

        }
        // When this method first sees a gesture after its down, as when a child took the down, a
        // down copied from the current event is fed to the base class so its drag tracking starts
        // there. Up or cancel re-arms this for the next gesture.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downPending = false;
        }
        if (downPending) {
            MotionEvent down = MotionEvent.obtain(ev);
            down.setAction(MotionEvent.ACTION_DOWN);
            super.onTouchEvent(down);
            down.recycle();
            downPending = false;
        }
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            downPending = true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Hides a "-hastransparancy" view in place and starts the repaint loop for "-nonconstant";
     * detachSticky undoes both.
     */
    private void attachSticky(View stickyView) {
        this.stickyView = stickyView;

        if (getTagText(this.stickyView).contains(TRANSPARENT_TAG)) {
            hideView(this.stickyView);
        }

        
        if (((String)this.stickyView.getTag()).contains(NON_CONSTANT_TAG)) {
            post(stickyRunnable);
        }
    }

    private void detachSticky() {
        if (getTagText(stickyView).contains(TRANSPARENT_TAG)) {
            showView(stickyView);
        }
        stickyView = null;
        removeCallbacks(stickyRunnable);
    }

    /**
     * Sums tops up the parent chain to the content child, giving a position within it; the child
     * must be a descendant of getChildAt(0).
     */
    private int getTopInContainer(View child) {
        int top = child.getTop();
        View parent = (View) child.getParent();

        while (parent != getChildAt(0)) {
            top += parent.getTop();
            parent = (View) parent.getParent();
        }
        return top;
    }

    private int getBottomInContainer(View child) {
        int bottom = child.getBottom();
        View parent = (View) child.getParent();
        while (parent != getChildAt(0)) {
            bottom += parent.getTop();
            parent = (View) parent.getParent();
        }
        return bottom;
    }

    private int getLeftInContainer(View child) {
        int left = child.getLeft();
        View parent = (View) child.getParent();

        while (parent != getChildAt(0)) {
            left += parent.getLeft();
            parent = (View) parent.getParent();
        }
        return left;
    }

    private int getRightInContainer(View child) {
        int right = child.getRight();
        View parent = (View) child.getParent();
        while (parent != getChildAt(0)) {
            right += parent.getLeft();
            parent = (View) parent.getParent();
        }
        return right;
    }

    // 获取刷新的视图粘贴
    public void refresh(){
        // For tag changes made without a new layout.
        rebuildStickyViews();
    }

    // 设置滚动监听
    public void setCallbacks(ScrollListener listener) {
        callbacks = listener;
    }

    // 设置粘性影子的高度
    public void setShadowHeight(int height) {
        shadowHeight = height;
    }
}
