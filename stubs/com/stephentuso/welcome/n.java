// Stand-in for the welcome screen library's configuration (obfuscated as
// com.stephentuso.welcome.n, not served), built by n.b_2.
package com.stephentuso.welcome;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class n {
    final List<k> pages = new ArrayList<>();
    int defaultBackgroundColorId;
    boolean buttonShown;
    boolean backToPreviousPage;

    public static class b_2 {
        private final n configuration = new n();

        public b_2(Context context) {
        }

        public b_2 a(int backgroundColorId) {
            configuration.defaultBackgroundColorId = backgroundColorId;
            return this;
        }

        public b_2 a(k page) {
            configuration.pages.add(page);
            return this;
        }

        /** Whether the next/done button shows. */
        public b_2 a(boolean shown) {
            configuration.buttonShown = shown;
            return this;
        }

        /** A skip button; the stand-in has none. */
        public b_2 b(boolean shown) {
            return this;
        }

        /** Swiping past the last page to close; the stand-in has no swiping. */
        public b_2 c(boolean enabled) {
            return this;
        }

        /** Animated colour changes between pages; the stand-in has no animation. */
        public b_2 d(boolean animated) {
            return this;
        }

        /** Whether back goes to the previous page. */
        public b_2 e(boolean enabled) {
            configuration.backToPreviousPage = enabled;
            return this;
        }

        public n a() {
            return configuration;
        }
    }
}
