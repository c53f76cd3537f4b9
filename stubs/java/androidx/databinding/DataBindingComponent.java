// Stand-in for the androidx data-binding runtime, which no package registry here serves.
package androidx.databinding;

/**
 * Carries binding adapters into generated bindings. The app declares no binding adapters, so it
 * has no members.
 */
public interface DataBindingComponent {
}
