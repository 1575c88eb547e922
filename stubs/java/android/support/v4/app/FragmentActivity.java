// Stand-in for the old support library's FragmentActivity (com.android.support is not served here), which Glide
// 4.8.0's overloads and instanceof checks name; the app's activities are androidx ones, so none is an instance of it.
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
}
