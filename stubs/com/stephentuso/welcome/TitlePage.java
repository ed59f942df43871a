// Stand-in for the welcome screen library's title page (com.stephentuso.welcome, not served): an
// image with a title, on a background colour.
package com.stephentuso.welcome;

public class TitlePage {
    final int drawableId;
    final String title;
    int backgroundColorId;

    public TitlePage(int drawableId, String title) {
        this.drawableId = drawableId;
        this.title = title;
    }

    public TitlePage background(int backgroundColorId) {
        this.backgroundColorId = backgroundColorId;
        return this;
    }

    String description() {
        return null;
    }
}
