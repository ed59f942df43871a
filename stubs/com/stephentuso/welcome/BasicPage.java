// Stand-in for the welcome screen library's basic page (com.stephentuso.welcome, not served): an
// image with a title and a description.
package com.stephentuso.welcome;

public class BasicPage extends TitlePage {
    private final String description;

    public BasicPage(int drawableId, String title, String description) {
        super(drawableId, title);
        this.description = description;
    }

    @Override
    String description() {
        return description;
    }
}
