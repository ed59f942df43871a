// Stand-in for a page of the welcome screen library (obfuscated as com.stephentuso.welcome.k, not
// served): an image with a title, on a background colour.
package com.stephentuso.welcome;

public class k {
    final int drawableId;
    final String title;
    int backgroundColorId;

    public k(int drawableId, String title) {
        this.drawableId = drawableId;
        this.title = title;
    }

    public k d(int backgroundColorId) {
        this.backgroundColorId = backgroundColorId;
        return this;
    }

    String description() {
        return null;
    }
}
