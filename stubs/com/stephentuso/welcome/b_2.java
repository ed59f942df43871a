// Stand-in for a page of the welcome screen library (obfuscated as com.stephentuso.welcome.b_2,
// not served): an image with a title and a description.
package com.stephentuso.welcome;

public class b_2 extends k {
    private final String description;

    public b_2(int drawableId, String title, String description) {
        super(drawableId, title);
        this.description = description;
    }

    @Override
    String description() {
        return description;
    }
}
