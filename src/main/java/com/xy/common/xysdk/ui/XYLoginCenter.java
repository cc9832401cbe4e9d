/*
 * Draws a round float ball straight onto the Activity's decor view and keeps it in a static field.
 * showFloatball first removes any earlier ball, so at most one exists at a time. Tapping the ball
 * opens a confirm dialog whose positive button calls XYSdk.logout. XYSdk.onDestroy calls
 * hideFloatball.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xy.common.xysdk.XYSdk;

/**
 * 悬浮球：显示在游戏界面上，点击可退出登录
 */
public class XYLoginCenter {

    private static XYLoginCenter instance;
    private static View floatBall;

    public static synchronized XYLoginCenter instance() {
        if (instance == null) {
            instance = new XYLoginCenter();
        }
        return instance;
    }

    public static void showFloatball(final Activity activity) {
        hideFloatball(activity);
        TextView ball = new TextView(activity);
        ball.setText("XY");
        ball.setTextColor(Color.WHITE);
        ball.setGravity(Gravity.CENTER);
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(0xFFE65100);
        ball.setBackground(shape);
        ball.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(activity)
                        .setMessage("确定要退出登录吗？")
                        .setPositiveButton("退出登录", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                XYSdk.logout(activity);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        });
        // Converts 48 dp to pixels: at density 2.0 the ball is 96 by 96 pixels. The decor view is
        // a FrameLayout, so these params pin the ball to the left edge, centred vertically.
        int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(ball,
                new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
        // Kept so hideFloatball can find and remove this exact view later.
        floatBall = ball;
    }

    /**
     * Ignores its argument and works from the stored view, so it removes the ball from whichever
     * window holds it; with no ball shown it does nothing.
     */
    public static void hideFloatball(Activity activity) {
        if (floatBall != null && floatBall.getParent() != null) {
            ((ViewGroup) floatBall.getParent()).removeView(floatBall);
        }
        floatBall = null;
    }
}
