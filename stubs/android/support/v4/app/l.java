// Stand-in for the support library's fragment manager, whose obfuscated name is l: it hands on to
// the framework's android.app.FragmentManager of an activity, or the child manager of a fragment.
package android.support.v4.app;

import android.app.Activity;
import android.app.FragmentManager;

public class l {
    private final Activity activity;
    private final android.app.Fragment fragment;

    public l(Activity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public l(android.app.Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    /** The framework's manager, reached only now, so an l can be made before its activity is attached. */
    public FragmentManager manager() {
        return fragment != null ? fragment.getChildFragmentManager() : activity.getFragmentManager();
    }

    public q a() {
        return new q(manager().beginTransaction());
    }
}
