// Stand-in for the material dialogs library's dialog (obfuscated as
// com.afollestad.materialdialogs.f, not served): its builder a_2 hands on to the alert dialog
// stand-in android.support.v7.app.b_2.
package com.afollestad.materialdialogs;

import android.content.Context;
import android.support.v7.app.b_2;

public class f {

    public static class a_2 {
        private final b_2.a_2 builder;

        public a_2(Context context) {
            builder = new b_2.a_2(context);
        }

        public a_2 a(CharSequence title) {
            builder.a(title);
            return this;
        }

        public a_2 b(CharSequence content) {
            builder.b(content);
            return this;
        }

        public a_2 a(int positiveTextId) {
            builder.a(positiveTextId, null);
            return this;
        }

        /** Builds the dialog and shows it. */
        public b_2 c() {
            b_2 dialog = builder.b();
            dialog.show();
            return dialog;
        }
    }
}
