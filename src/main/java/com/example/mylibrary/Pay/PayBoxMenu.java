/*
 * Builds a popup under a given view that offers VIP access, and its button hands control to
 * paysel. makeMenu must run first, because it builds the popup and sets the anchor that show and
 * dismiss then use.
 */
package com.example.mylibrary.Pay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A small box at a locked video saying it is for VIP, with a button that opens paysel for the
 * product from the view's Activity, for a result.
 */
public class PayBoxMenu {
    /**
     * The request code that the opening Activity's onActivityResult sees when paysel finishes.
     */
    public static final int REQUEST_PAY = 37;
    PopupWindow popup;
    View anchor;

    public static PayBoxMenu makeMenu(View view, final String product) {
        // The view must sit in an Activity, because the cast throws ClassCastException for any
        // other kind of context.
        final Activity activity = (Activity) view.getContext();
        final PayBoxMenu menu = new PayBoxMenu();
        menu.anchor = view;
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        TextView tv = new TextView(activity);
        tv.setText("VIP专享视频");
        tv.setTextColor(Color.BLACK);
        box.addView(tv);
        Button btn = new Button(activity);
        btn.setText("开通VIP");
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the box before paysel opens, so it is not still showing when the user
                // comes back.
                menu.dismiss();
                activity.startActivityForResult(new Intent(activity, paysel.class).putExtra("product", product), REQUEST_PAY);
            }
        });
        box.addView(btn);
        // The last argument, true, makes the popup focusable, so a touch outside it or Back closes
        // it.
        menu.popup = new PopupWindow(box, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        return menu;
    }

    public void show() {
        popup.showAsDropDown(anchor);
    }

    public void dismiss() {
        popup.dismiss();
    }
}
