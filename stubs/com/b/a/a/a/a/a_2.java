// Stand-in for a swipe-to-dismiss dialog fragment library (obfuscated as com.b.a.a.a.a.a_2, not
// served): it hands on to the framework's android.app.DialogFragment, maps its callbacks to the
// short names as the Fragment stand-in does, and dismisses its dialog on a horizontal swipe.
package com.b.a.a.a.a;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.l;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class a_2 extends DialogFragment {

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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        a(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        d(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        z();
    }

    @Override
    public void onPause() {
        super.onPause();
        A();
    }

    @Override
    public void onStop() {
        super.onStop();
        B();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        i();
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void a(View view, Bundle savedInstanceState) {
    }

    public void d(Bundle savedInstanceState) {
    }

    public void z() {
    }

    public void A() {
    }

    public void B() {
    }

    public void i() {
    }

    public Activity q() {
        return getActivity();
    }

    public l t() {
        return new l(this);
    }

    public String a(int resId) {
        return getString(resId);
    }

    public void a(Intent intent) {
        startActivity(intent);
    }

    public Dialog c() {
        return getDialog();
    }

    public void a(l manager, String tag) {
        show(manager.manager(), tag);
    }

    public void b(boolean cancelable) {
        setCancelable(cancelable);
    }
}
