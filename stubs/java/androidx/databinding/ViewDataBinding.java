// Stand-in for the androidx data-binding runtime, which no package registry here serves.
package androidx.databinding;

import android.view.View;

/**
 * Base of the generated binding classes: holds the root of the bound layout. Subclasses keep the
 * views of the layout that have ids.
 */
public abstract class ViewDataBinding {
    private final View root;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    /**
     * The outermost view of the bound layout, e.g. for Activity.setContentView.
     */
    public View getRoot() {
        return root;
    }
}
