// Stand-in for the old Android support library's Fragment, which Glide 3.7.0's Glide.with(..)
// overloads name; javac needs the type to choose an overload. The app uses no support fragments.
package android.support.v4.app;

public class Fragment {
}
