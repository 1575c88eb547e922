/*
 * Html.fromHtml tag handler that, for an img tag, records the source and lays a clickable span
 * over the image character; a tap opens PictureDetailsActivity with that single source under
 * "source".
 */
package com.pelbetro.duriantree.widget;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;

import com.pelbetro.duriantree.ui.assets.detail.PictureDetailsActivity;

import java.util.ArrayList;
import java.util.Locale;

import org.xml.sax.XMLReader;

public class ImageTagHandler implements Html.TagHandler {

    private static final String TAG = ImageTagHandler.class.getSimpleName();
    /**
     * Raw list of recorded sources, growing for as long as this instance is reused across parses.
     */
    private ArrayList sources = new ArrayList(0);

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // Lower-cased with the root locale and trimmed, so "IMG " matches too.
        if (tag.toLowerCase(Locale.ROOT). trim().equals("img")) {
            int len = output.length();
            // The image span is expected on the last character written so far; the click span
            // covers just that character.
            ImageSpan[] images = output.getSpans(len-1, len, ImageSpan.class);
            String source = images[0].getSource();
            sources.add(source);
            output.setSpan(new ImageClickSpan(source), len-1, len, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private class ImageClickSpan extends ClickableSpan {

        private String source;
        ImageClickSpan(String source) {
            this.source = source;
        }

        @Override
        public void onClick(View widget) {
            Context context = widget.getContext();
            Intent intent = new Intent(context, PictureDetailsActivity.class);
            intent.putExtra("source", source);
            context.startActivity(intent);
        }
    }
}
