// Stand-in for the welcome screen library's intro activity (com.stephentuso.welcome, not served):
// it shows the configured pages one at a time, drawn in code, and calls completeWelcomeScreen()
// when the last page is done.
package com.stephentuso.welcome;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class WelcomeActivity extends AppCompatActivity {
    private WelcomeConfiguration configuration;
    private int page;

    protected abstract WelcomeConfiguration configuration();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configuration = configuration();
        showPage(0);
    }

    /**
     * Pages change only through the button or back here, unlike the library, which swipes pages.
     */
    private void showPage(int index) {
        page = index;
        TitlePage current = configuration.pages.get(index);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int colorId = current.backgroundColorId != 0 ? current.backgroundColorId : configuration.defaultBackgroundColorId;
        layout.setBackgroundColor(getResources().getColor(colorId));
        ImageView image = new ImageView(this);
        image.setImageResource(current.drawableId);
        layout.addView(image);
        layout.addView(text(current.title, 24));
        if (current.description() != null) {
            layout.addView(text(current.description(), 16));
        }
        final boolean last = index == configuration.pages.size() - 1;
        Button button = new Button(this);
        button.setText(last ? "Done" : "Next");
        button.setVisibility(configuration.buttonShown ? View.VISIBLE : View.GONE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (last) {
                    completeWelcomeScreen();
                } else {
                    showPage(page + 1);
                }
            }
        });
        layout.addView(button);
        setContentView(layout);
    }

    private TextView text(String value, int sizeSp) {
        TextView view = new TextView(this);
        view.setText(value);
        view.setTextSize(sizeSp);
        view.setTextColor(0xFFFFFFFF);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /** Called when the last page is done; it ends the intro. */
    protected void completeWelcomeScreen() {
        finish();
    }

    @Override
    public void onBackPressed() {
        if (configuration.backToPreviousPage && page > 0) {
            showPage(page - 1);
        } else {
            super.onBackPressed();
        }
    }
}
