package com.zalbezo.floats;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The SDK's floating button over the game: draggable, docks at the nearer edge, half-hides after
 * a while and opens a small menu (account page, customer service) when tapped.
 */
public class FloatLayout {

    Context context;
    View floatView;
    ImageView floatIcon;
    View menuView;
    TextView accountItem;
    RelativeLayout contactLayout;
    ImageView closeView;
    WindowManager.LayoutParams layoutParams;
    WindowManager windowManager;
    Handler handler;
    Animation leftAnimation;
    Animation rightAnimation;
    boolean isLeft = true;
    boolean isAnimating;
    boolean animationRequested;
    boolean moveFinished = true;
    int moveStep;
    int moveStepCount;
    int maxSteps = 10;
    int startX;
    int screenWidth;
    float moveDistance;

    private boolean shown;
    private final int touchSlop;
    private float downRawX;
    private float downRawY;
    private int downX;
    private int downY;
    private boolean dragging;

    public FloatLayout(Activity activity) {
        this.context = activity;
        this.windowManager = activity.getWindowManager();
        this.handler = new FloatAnimationHandler(this, Looper.getMainLooper());
        this.screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        this.touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);

        floatIcon = new ImageView(activity);
        floatIcon.setImageResource(activity.getResources().getIdentifier("eyou_float_icon", "drawable", activity.getPackageName()));
        floatIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int iconSize = dp(48);
        root.addView(floatIcon, new LinearLayout.LayoutParams(iconSize, iconSize));

        LinearLayout menu = new LinearLayout(activity);
        menu.setOrientation(LinearLayout.HORIZONTAL);
        menu.setGravity(Gravity.CENTER_VERTICAL);
        GradientDrawable menuBackground = new GradientDrawable();
        menuBackground.setColor(0xCC222222);
        menuBackground.setCornerRadius(dp(8));
        menu.setBackground(menuBackground);
        menu.setVisibility(View.GONE);

        accountItem = menuText("Account");
        accountItem.setOnClickListener(new FloatMenuClickListener(this));
        menu.addView(accountItem, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        contactLayout = new RelativeLayout(activity);
        TextView serviceText = menuText("Service");
        contactLayout.addView(serviceText, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        closeView = new ImageView(activity);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        closeView.setImageDrawable(dot);
        RelativeLayout.LayoutParams dotParams = new RelativeLayout.LayoutParams(dp(8), dp(8));
        dotParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        dotParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        dotParams.topMargin = dp(4);
        dotParams.rightMargin = dp(4);
        contactLayout.addView(closeView, dotParams);
        contactLayout.setOnClickListener(new FloatContactClickListener(this, closeView, contactLayout));
        menu.addView(contactLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        root.addView(menu, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        menuView = menu;
        floatView = root;

        // Slide the icon half its own width out over the edge it is docked on.
        leftAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -0.5f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        leftAnimation.setDuration(300);
        leftAnimation.setFillAfter(true);
        rightAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        rightAnimation.setDuration(300);
        rightAnimation.setFillAfter(true);

        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.x = 0;
        layoutParams.y = activity.getResources().getDisplayMetrics().heightPixels / 4;

        floatIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onIconTouch(v, event);
            }
        });
        floatIcon.setOnClickListener(new FloatButtonClickListener(this));
    }

    /** Adds the button to the activity's window, docked at the left edge at first. */
    public void show() {
        if (shown) {
            return;
        }
        try {
            windowManager.addView(floatView, layoutParams);
            shown = true;
            handler.sendEmptyMessageDelayed(3, 3000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Removes the button from the window; does nothing when it is not shown. */
    public void remove() {
        handler.removeCallbacksAndMessages(null);
        if (!shown) {
            return;
        }
        shown = false;
        try {
            floatIcon.clearAnimation();
            windowManager.removeView(floatView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean onIconTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = layoutParams.x;
                downY = layoutParams.y;
                dragging = false;
                // stops the half-hide, the auto hide and a slide still in progress
                handler.removeCallbacksAndMessages(null);
                floatIcon.clearAnimation();
                isAnimating = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                if (!dragging && Math.abs(dx) <= touchSlop && Math.abs(dy) <= touchSlop) {
                    return false;
                }
                if (!dragging) {
                    dragging = true;
                    v.setPressed(false);
                    hideMenu();
                    handler.removeMessages(3);
                }
                layoutParams.x = downX + (int) dx;
                layoutParams.y = downY + (int) dy;
                updateLayout();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    // a tap that interrupted a slide finishes it from where the icon stopped
                    if (!moveFinished) {
                        dock();
                    }
                    return false;
                }
                dragging = false;
                dock();
                return true;
            default:
                return dragging;
        }
    }

    /** Starts the slide to the nearer edge; FloatAnimationHandler steps it and calls finishMove. */
    private void dock() {
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        startX = layoutParams.x;
        isLeft = startX + floatIcon.getWidth() / 2 < screenWidth / 2;
        moveDistance = startX - edgeX();
        moveStep = 0;
        moveFinished = false;
        if ((int) (2f * maxSteps * Math.abs(moveDistance) / screenWidth) == 0) {
            // shorter than one step: FloatAnimationHandler's step count would be 0
            finishMove();
            return;
        }
        handler.sendEmptyMessage(2);
    }

    private int edgeX() {
        return isLeft ? 0 : screenWidth - floatIcon.getWidth();
    }

    void finishMove() {
        layoutParams.x = edgeX();
        updateLayout();
        moveFinished = true;
        handler.sendEmptyMessageDelayed(3, 3000);
    }

    void autoHide() {
        hideMenu();
        handler.removeMessages(3);
        handler.sendEmptyMessage(1);
    }

    /** Shared click handling: cancels the half-hide and the pending auto hide. */
    void handleClick(View view) {
        floatIcon.clearAnimation();
        isAnimating = false;
        animationRequested = false;
        handler.removeMessages(1);
        handler.removeMessages(3);
    }

    /** Opens the menu, with the contact entry only when showContact; cancels the auto hide. */
    void showMenu(boolean showContact) {
        handler.removeMessages(1);
        handler.removeMessages(3);
        contactLayout.setVisibility(showContact ? View.VISIBLE : View.GONE);
        menuView.setVisibility(View.VISIBLE);
    }

    /** Closes the menu and schedules the auto hide. */
    void hideMenu() {
        if (menuView.getVisibility() == View.GONE) {
            return;
        }
        menuView.setVisibility(View.GONE);
        handler.removeMessages(3);
        handler.sendEmptyMessageDelayed(3, 3000);
    }

    private void updateLayout() {
        if (!shown) {
            return;
        }
        try {
            windowManager.updateViewLayout(floatView, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private TextView menuText(String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setPadding(dp(12), dp(10), dp(12), dp(10));
        return view;
    }

    private int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
