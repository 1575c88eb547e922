/*
 * Renders an HTML string into a TextView in two passes. The text parsed without images is set at
 * once. A worker thread then parses the same markup again, with an image getter that downloads and
 * resizes each image and a tag handler that makes images tappable, and posts that result back on
 * the UI thread. Each call builds its own tag handler, so the sources it gathers belong to that
 * one rendering, and a tap opens PictureDetailsActivity with the tapped source and that list.
 */
package com.pelbetro.duriantree.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.pelbetro.duriantree.ui.assets.detail.PictureDetailsActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xml.sax.XMLReader;

public class HtmlTextHelper {

    /**
     * Blocking HTTP fetch decoded straight into a Drawable; any exception is printed and yields
     * null. Android forbids network calls on the main thread, so it is reached only from the
     * worker thread below.
     */
    private static Drawable downloadDrawable(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setDoInput(true);
            httpURLConnection.connect();
            InputStream input = httpURLConnection.getInputStream();
            Drawable d = Drawable.createFromStream(input, null);
            input.close();
            return d;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void setHtmlText(final Activity activity, final TextView textView, String
            htmlText) {
        if (TextUtils.isEmpty(htmlText) || activity == null || textView == null)
            return;
        // Puts each image in its own paragraph; the second replacement matches every "/>", so any
        // self-closing tag, not only img, gets " /> </p>" after it.
        final String formattedHtml = htmlText.replaceAll("<img ",
                "<p> <img ").replaceAll
                ("/>", " /> </p>");
        // The class lock covers only the first setText and starting the thread; the downloads and
        // the final setText happen later, outside it.
        synchronized (HtmlTextHelper.class) {
            // Without LinkMovementMethod the clickable image spans would not receive taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(Html.fromHtml(formattedHtml));
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Html.ImageGetter imgGetter = new Html.ImageGetter() {
                        @Override
                        public Drawable getDrawable(String source) {
                            Drawable imageDrawable = downloadDrawable(source); // 加载网络图片
                            if (imageDrawable != null) {
                                int intrinsicWidth = imageDrawable.getIntrinsicWidth();
                                int intrinsicHeight = imageDrawable.getIntrinsicHeight();
                                // Portrait images get a fixed 1000x1400 box whatever their real
                                // ratio. Landscape ones become 1000 wide at their own ratio:
                                // 500x300 gives ratio 2.0 and 1000x600, and int truncation turns
                                // 3000x2000 into 1000x666. Square images keep their size.
                                if (intrinsicWidth < intrinsicHeight && intrinsicHeight > 0) { // 缩放图片
                                    intrinsicWidth = 1000;
                                    intrinsicHeight = 1400;
                                } else if (intrinsicWidth > intrinsicHeight && intrinsicWidth > 0) {
                                    float ratio = 1000f / intrinsicWidth;
                                    intrinsicWidth *= ratio;
                                    intrinsicHeight *= ratio;
                                }
                                imageDrawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
                            }
                            return imageDrawable;
                        }
                    };
                    final CharSequence charSequence = Html.fromHtml(formattedHtml, imgGetter,
                            new RichTextImageTagHandler(activity));
                    // A TextView may only be changed on the UI thread, so the finished text is
                    // handed back here.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            textView.setText(charSequence);
                        }
                    });
                }
            }).start();
        }
    }

    private static class RichTextImageTagHandler implements Html.TagHandler {
        private Context appContext;
        /**
         * Every span this handler creates shares this list, filled in the order img tags arrive.
         */
        private List<String> imageSources = new ArrayList<>(10);

        public RichTextImageTagHandler(Context context) {
            this.appContext = context.getApplicationContext();
        }

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            if (tag.toLowerCase(Locale.ROOT).equals("img")) {

                int len = output.length();
                // The image span for the tag is expected on the last character written so far; the
                // clickable span is laid over that same character, so tapping the image fires it.
                ImageSpan[] images = output.getSpans(len - 1, len, ImageSpan.class);
                String imgURL = images[0].getSource();
                imageSources.add(imgURL);
                output.setSpan(new ContextImageSpan(appContext, imgURL), len - 1, len, Spannable
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        private class ContextImageSpan extends ClickableSpan {
            private Context context;
            private String source;

            public ContextImageSpan(Context context, String source) {
                this.context = context;
                this.source = source;
            }

            @Override
            public void onClick(View widget) {
                Context context = widget.getContext();
                Intent intent = new Intent(context, PictureDetailsActivity.class);
                intent.putExtra("source", source);
                // The cast holds because the field is created as an ArrayList.
                intent.putStringArrayListExtra("sources", (ArrayList<String>) imageSources);
                if (!imageSources.isEmpty()) {
                    context.startActivity(intent);
                }
            }
        }
    }
}
