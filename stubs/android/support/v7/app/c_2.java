// Stand-in for the support library's activity base, whose obfuscated name is c_2: it hands on to
// the framework's android.app.Activity.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.l;

public class c_2 extends Activity {

    /** The fragment manager; it reaches the framework's manager only when used. */
    public l f() {
        return new l(this);
    }

    public boolean b(int featureId) {
        return requestWindowFeature(featureId);
    }

    /** The action bar, or null when the window has none. */
    public a g() {
        return getActionBar() == null ? null : new a(getActionBar());
    }
}
