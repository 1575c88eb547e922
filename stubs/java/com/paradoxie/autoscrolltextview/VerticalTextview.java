// Stand-in for paradoxie's autoscroll VerticalTextview: a ticker that shows its texts one by one, sliding each up, and reports the clicked text's index.
package com.paradoxie.autoscrolltextview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;

public class VerticalTextview extends TextSwitcher implements ViewSwitcher.ViewFactory {
    private final ArrayList<String> textList = new ArrayList<>();
    private float textSize = 14f;
    private int padding = 5;
    private int textColor = Color.BLACK;
    private long stillTime = 3000;
    /** Index of the text on show; -1 before the first one. */
    private int currentIndex = -1;
    private OnItemClickListener itemClickListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable showNext = new Runnable() {
        @Override
        public void run() {
            showNextText();
            handler.postDelayed(this, stillTime);
        }
    };

    public VerticalTextview(Context context) {
        this(context, null);
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(this);
    }

    @Override
    public View makeView() {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        view.setMaxLines(1);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setPadding(padding, padding, padding, padding);
        view.setTextColor(textColor);
        view.setTextSize(textSize);
        view.setOnClickListener(v -> {
            if (itemClickListener != null && currentIndex >= 0 && currentIndex < textList.size()) {
                itemClickListener.onItemClick(currentIndex);
            }
        });
        return view;
    }

    /**
     * Text size in sp, padding in px, and the text colour, for both of the switcher's views.
     */
    public void setText(float textSize, int padding, int textColor) {
        this.textSize = textSize;
        this.padding = padding;
        this.textColor = textColor;
        for (int i = 0; i < getChildCount(); i++) {
            TextView view = (TextView) getChildAt(i);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            view.setPadding(padding, padding, padding, padding);
            view.setTextColor(textColor);
        }
    }

    public void setAnimTime(long animDuration) {
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        in.setDuration(animDuration);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
        out.setDuration(animDuration);
        setInAnimation(in);
        setOutAnimation(out);
    }

    /**
     * How long each text stays before the next one comes in.
     */
    public void setTextStillTime(long time) {
        stillTime = time;
    }

    /**
     * Replaces the texts and shows the first one at once.
     */
    public void setTextList(ArrayList<String> titles) {
        textList.clear();
        textList.addAll(titles);
        currentIndex = -1;
        showNextText();
    }

    private void showNextText() {
        if (!textList.isEmpty()) {
            currentIndex = (currentIndex + 1) % textList.size();
            // The view not on show takes the text and slides in (TextSwitcher.setText, going by getDisplayedChild).
            ((TextView) getChildAt(getDisplayedChild() == 0 ? 1 : 0)).setText(textList.get(currentIndex));
            showNext();
        }
    }

    /**
     * Moves on to the next text every stillTime until stopped.
     */
    public void startAutoScroll() {
        handler.removeCallbacks(showNext);
        handler.postDelayed(showNext, stillTime);
    }

    public void stopAutoScroll() {
        handler.removeCallbacks(showNext);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
