package coil.target

import android.view.View
import coil.target.Target

public interface c<T : View> : Target {
    /**
     * The view this target is bound to; its type is fixed by T.
     */
    public val view: T
}
