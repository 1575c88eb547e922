package com.pelbetro.duriantree.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

// The strip as the app's tab adapters build it (their R and extension helpers do not compile yet).
@RunWith(RobolectricTestRunner.class)
public class TabStripTest {
    private final List<String> titles = Arrays.asList("资产推荐", "法拍通", "招商推介");

    @Test
    public void showsTitlesFollowsThePagerAndSwitchesItOnClick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(activity);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        CommonNavigator navigator = new CommonNavigator(activity);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ScalePagerTitleView title = new ScalePagerTitleView(context);
                title.setNormalColor(Color.GRAY);
                title.setSelectedColor(Color.BLACK);
                title.setText(titles.get(index));
                title.setOnClickListener(v -> pager.setCurrentItem(index));
                return title;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                return indicator;
            }
        });
        MagicIndicator magicIndicator = new MagicIndicator(activity);
        magicIndicator.setNavigator(navigator);
        ViewPagerHelper.bind(magicIndicator, pager);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(magicIndicator, LinearLayout.LayoutParams.MATCH_PARENT, 120);
        root.addView(pager, LinearLayout.LayoutParams.MATCH_PARENT, 600);
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();

        ScalePagerTitleView first = (ScalePagerTitleView) navigator.getPagerTitleView(0);
        ScalePagerTitleView second = (ScalePagerTitleView) navigator.getPagerTitleView(1);
        ScalePagerTitleView third = (ScalePagerTitleView) navigator.getPagerTitleView(2);
        assertEquals("招商推介", third.getText().toString());
        assertTrue(third.isShown() && third.getWidth() > 0 && third.getLeft() >= second.getRight());

        pager.setCurrentItem(1, false);
        assertEquals(Color.BLACK, second.getCurrentTextColor());
        assertEquals(Color.GRAY, first.getCurrentTextColor());
        assertEquals(1f, second.getScaleX(), 0.001f);
        assertEquals(0.85f, third.getScaleX(), 0.001f);

        third.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, pager.getCurrentItem());
        assertEquals(Color.BLACK, third.getCurrentTextColor());
        assertEquals(Color.GRAY, second.getCurrentTextColor());
    }
}
