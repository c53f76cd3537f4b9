// Stand-in for the old Android support library's FragmentActivity, which Glide 3.7.0's
// Glide.with(..) overloads name; javac needs the type to choose an overload. No app screen is one.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
