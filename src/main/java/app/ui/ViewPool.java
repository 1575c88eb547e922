/*
 * Hands out TextViews, reusing ones returned through recycle before creating new ones with the
 * stored Context, and tracks which views are currently out.
 */
package app.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ViewPool {
    private List<TextView> recycled;
    private List<TextView> inUse;
    private Context context;

    public ViewPool(Context context) {
        recycled = new ArrayList<TextView>();
        inUse = new ArrayList<TextView>();
        this.context = context;
    }

    public TextView obtain() {
        TextView v;
        if (recycled.isEmpty()) {
            v = new TextView(context);
        } else {
            // Reuse is first-in, first-out: the earliest recycled view comes back first.
            v = recycled.remove(0);
        }
        inUse.add(v);
        return v;
    }

    public void recycle(TextView v) {
        if (v == null) {
            return;
        }

        // Detaching the view from its parent lets it be added to a new layout later; a view
        // recycled twice is queued twice.
        ViewGroup parent = (ViewGroup)v.getParent();
        if (parent != null) {
            parent.removeView(v);
        }
        inUse.remove(v);
        recycled.add(v);
    }
}
