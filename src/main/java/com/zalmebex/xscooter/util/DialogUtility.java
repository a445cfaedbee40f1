/*
 * Builds custom-styled modal dialogs from the dialog_alert and dialog_comfirm layouts. Each call
 * creates a new Dialog, fills its title and content views, and wires each button so an optional
 * caller listener runs first and the dialog then dismisses itself. Touching outside never closes
 * these dialogs.
 */
package com.zalmebex.xscooter.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalmebex.xscooter.R;

public class DialogUtility {

    /**
     * Single-button alert that sets only the content text; the title keeps whatever the layout
     * provides.
     */
    public static void alert(Context context, String content) {
        final Dialog dialog = new Dialog(context, R.style.dialog_style);
        dialog.setContentView(R.layout.dialog_alert);
        TextView tv_content = dialog.findViewById(R.id.tv_content);
        tv_content.setText(content);
        TextView click_yes = dialog.findViewById(R.id.click_yes);
        click_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void alert(Context context, String title, String content, String yes, final View.OnClickListener yeslistener) {
        final Dialog dialog = new Dialog(context, R.style.dialog_style);
        dialog.setContentView(R.layout.dialog_alert);
        TextView tv_title = dialog.findViewById(R.id.tv_title);
        tv_title.setText(title);
        TextView tv_content = dialog.findViewById(R.id.tv_content);
        tv_content.setText(content);
        TextView click_yes = dialog.findViewById(R.id.click_yes);
        // A null yes keeps the layout's own button text.
        if (yes != null)
            click_yes.setText(yes);
        click_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the clicked button and runs before dismiss. If it throws,
                // dismiss is skipped and the dialog stays open.
                if (yeslistener != null)
                    yeslistener.onClick(v);
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * The dialog_comfirm layout must contain a click_no view as well; otherwise findViewById
     * returns null and setting its listener throws.
     */
    public static void comfirm(Context context, String title, String content, final View.OnClickListener yeslistener, final View.OnClickListener nolistener) {
        final Dialog dialog = new Dialog(context, R.style.dialog_style);
        dialog.setContentView(R.layout.dialog_comfirm);
        TextView tv_title = dialog.findViewById(R.id.tv_title);
        tv_title.setText(title);
        TextView tv_content = dialog.findViewById(R.id.tv_content);
        tv_content.setText(content);
        TextView click_yes = dialog.findViewById(R.id.click_yes);
        click_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yeslistener != null)
                    yeslistener.onClick(v);
                dialog.dismiss();
            }
        });
        TextView click_no = dialog.findViewById(R.id.click_no);
        click_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nolistener != null)
                    nolistener.onClick(v);
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        // setCancelable(false) also blocks the back key, so a confirm closes only through its two
        // buttons. The alerts above remain back-cancelable, and cancelling that way runs no
        // listener.
        dialog.setCancelable(false);
        dialog.show();
    }
}
