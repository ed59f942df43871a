// Stand-in for a swipe-to-dismiss dialog fragment library (com.b.a.a.a.a, not served): a support
// DialogFragment whose dialog a horizontal swipe dismisses.
package com.b.a.a.a.a;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;

public class SwipeAwayDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), getTheme()) {
            private float downX;
            private float downY;

            @Override
            public boolean dispatchTouchEvent(MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    downX = event.getRawX();
                    downY = event.getRawY();
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    float dx = Math.abs(event.getRawX() - downX);
                    // A swipe is a move across a third of the panel's width, more across than down.
                    if (dx > getWindow().getDecorView().getWidth() / 3f && dx > Math.abs(event.getRawY() - downY)) {
                        dismiss();
                        return true;
                    }
                }
                return super.dispatchTouchEvent(event);
            }
        };
    }
}
