package coil.target

import android.view.View

public interface c<T : View> : b {
    /**
     * The view this target is bound to; its type is fixed by T.
     */
    public val view: T
}
