package coil.target

import android.view.View
import androidx.annotation.MainThread

public interface a<T : View> : c<T> {

    @MainThread
    public fun g()
}
