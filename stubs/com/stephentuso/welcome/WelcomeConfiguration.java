// Stand-in for the welcome screen library's configuration (com.stephentuso.welcome, not served),
// made by its Builder.
package com.stephentuso.welcome;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class WelcomeConfiguration {
    final List<TitlePage> pages = new ArrayList<>();
    int defaultBackgroundColorId;
    boolean buttonShown;
    boolean backToPreviousPage;

    public static class Builder {
        private final WelcomeConfiguration configuration = new WelcomeConfiguration();

        public Builder(Context context) {
        }

        public Builder defaultBackgroundColor(int backgroundColorId) {
            configuration.defaultBackgroundColorId = backgroundColorId;
            return this;
        }

        public Builder page(TitlePage page) {
            configuration.pages.add(page);
            return this;
        }

        /** Whether the next/done button shows. */
        public Builder showNextButton(boolean shown) {
            configuration.buttonShown = shown;
            return this;
        }

        /** A skip button; the stand-in has none. */
        public Builder canSkip(boolean shown) {
            return this;
        }

        /** Swiping past the last page to close; the stand-in has no swiping. */
        public Builder swipeToDismiss(boolean enabled) {
            return this;
        }

        /** Animated colour changes between pages; the stand-in has no animation. */
        public Builder animateColors(boolean animated) {
            return this;
        }

        /** Whether back goes to the previous page. */
        public Builder backButtonNavigatesPages(boolean enabled) {
            configuration.backToPreviousPage = enabled;
            return this;
        }

        public WelcomeConfiguration build() {
            return configuration;
        }
    }
}
