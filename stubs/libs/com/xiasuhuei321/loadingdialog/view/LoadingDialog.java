// Stand-in for LoadingDialog (com.xiasuhuei321.loadingdialog.view.LoadingDialog): a plain Dialog with a spinner and text.
package com.xiasuhuei321.loadingdialog.view;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xiasuhuei321.loadingdialog.manager.StyleManager;

public class LoadingDialog {
    private static StyleManager style = new StyleManager();
    private final Dialog dialog;
    private final TextView text;

    public static void initStyle(StyleManager manager) {
        style = manager;
    }

    public LoadingDialog(Context context) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (context.getResources().getDisplayMetrics().density * 20);
        box.setPadding(pad, pad, pad, pad);
        box.addView(new ProgressBar(context));
        text = new TextView(context);
        if (style.contentSize > 0) text.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.contentSize);
        box.addView(text);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(box);
        dialog.setCancelable(!style.intercept);
    }

    public LoadingDialog setLoadingText(String s) {
        text.setText(s);
        return this;
    }

    /** The success state is never shown by the app, so the text is not kept. */
    public LoadingDialog setSuccessText(String s) {
        return this;
    }

    public void show() {
        dialog.show();
    }

    /** Dismisses; the dialog can be shown again. */
    public void close() {
        dialog.dismiss();
    }
}
