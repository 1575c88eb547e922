// Stand-in for the old support library's Fragment (com.android.support is not served here), which Glide 4.8.0's
// overloads name; the app uses androidx, so nothing is ever an instance of it.
package android.support.v4.app;

public class Fragment {
}
