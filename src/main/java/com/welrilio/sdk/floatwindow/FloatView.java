/*
 * Shows a draggable logo in its own application window that snaps to the left or right screen
 * edge, toggles a menu of entries on tap, and fades to a translucent edge icon 2 s after release
 * or first show. The constructor inflates the layout, wires the listeners, adds the window and
 * hides it; show() reveals it and, on the first call, spins a loader. A java.util.Timer runs
 * FadeTimerTask and LoadingTimerTask, which only post messages that FloatHandler applies to the
 * package-visible fields. onTouch cancels the fade on each event and reschedules it on release;
 * destroy cancels the timer, so it must come last.
 */
package com.welrilio.sdk.floatwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrilio.sdk.base.BaseConfig;
import com.welrilio.sdk.utils.ResUtil;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("RtlHardcoded")
public final class FloatView extends FrameLayout implements View.OnTouchListener {

    /**
     * The ids of the messages that the timer tasks send and FloatHandler checks.
     */
    static final int fadeMessageId = 100;
    static final int loadedMessageId = 101;

    /**
     * destroyed makes destroy run once and keeps FloatHandler off the view afterwards; fadeActive
     * is set by scheduleFade and cleared by the first fade message that acts; moved marks a drag
     * past 3 px since the last ACTION_DOWN and lets MenuToggleClickListener ignore the click after
     * a drag; docked is true while snapped to the right edge.
     */
    boolean destroyed, fadeActive, moved, docked;
    /**
     * Cleared by the first show(), which alone sets the opaque logo, schedules a fade and starts
     * the loader; the loaded message clears it again.
     */
    boolean firstShow = true;
    Context context;
    WindowManager windowManager;
    /**
     * Shared with FloatHandler; x and y are the window's top-left position in pixels, and each
     * change takes effect only through updateViewLayout.
     */
    WindowManager.LayoutParams layoutParams;

    ImageView logoImage, loaderImage;
    private FrameLayout logoContainer;
    LinearLayout menuLayout;
    private TextView userCenterText, giftText, bbsText, customerServiceText, changeUserText, quitText;

    private TimerTask fadeTask; // 菜单隐藏
    private Timer timer; // 计时器，管理隐藏任务

    private float touchDownX, touchDownY;

    /**
     * screenWidth sets both the snap threshold and the right-edge x; both values are refreshed in
     * onConfigurationChanged.
     */
    private int screenWidth, screenHeight;

    /**
     * Created during field initialisation, so it binds to the Looper of the thread constructing
     * FloatView; constructing on a thread without a Looper throws.
     */
    @SuppressLint("HandlerLeak")
    final Handler handler = new FloatHandler(this);

    public FloatView(Context context) {
        super(context);
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // 获取屏幕高宽
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // 不抢占焦点，并且是全屏
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION; // 应用级window
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        // 初始位置在屏幕左侧中间
        screenHeight = windowManager.getDefaultDisplay().getHeight();
        layoutParams.x = 0;
        // With top-left gravity this puts the window's top edge at mid-screen, e.g. a display 1920
        // px tall gives y = 960.
        layoutParams.y = screenHeight / 2;
        // 宽度和高度默认适应内容;
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;

        // 设置浮动窗口元素事件
        View content = LayoutInflater.from(context).inflate(ResUtil.getLayoutId(context, "welrilio_widget_float_view"), null);
        logoContainer = (FrameLayout) content.findViewById(ResUtil.getViewId(context, "welrilio_float_logo_view"));
        logoImage = (ImageView) content.findViewById(ResUtil.getViewId(context, "welrilio_float_logo_iv"));
        loaderImage = (ImageView) content.findViewById(ResUtil.getViewId(context, "welrilio_float_logo_loader_iv"));
        menuLayout = (LinearLayout) content.findViewById(ResUtil.getViewId(context, "welrilio_float_menu"));
        userCenterText = (TextView) content.findViewById(ResUtil.getViewId(context, "welrilio_usercenter_tv"));
        giftText = (TextView) content.findViewById(ResUtil.getViewId(context, "welrilio_gift_tv"));
        bbsText = (TextView) content.findViewById(ResUtil.getViewId(context, "welrilio_bbs_tv"));
        customerServiceText = (TextView) content.findViewById(ResUtil.getViewId(context, "welrilio_customerservice_tv"));
        changeUserText = (TextView) content.findViewById(ResUtil.getViewId(context, "welrilio_changeuser_tv"));
        quitText = (TextView) content.findViewById(ResUtil.getViewId(context, "welrilio_quit_tv"));

        userCenterText.setOnClickListener(new UserCenterClickListener(this));
        giftText.setOnClickListener(new GiftClickListener(this));
        bbsText.setOnClickListener(new BbsClickListener(this));
        customerServiceText.setOnClickListener(new CustomerServiceClickListener(this));
        changeUserText.setOnClickListener(new SignOutClickListener(this));
        quitText.setOnClickListener(new QuitClickListener(this));

        // Both listeners sit on the inflated content; because onTouch returns false, the content
        // still handles the tap and MenuToggleClickListener receives the click.
        content.setOnTouchListener(this);
        content.setOnClickListener(new MenuToggleClickListener(this));

        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        addView(content);

        // 显示浮动窗口
        windowManager.addView(this, layoutParams);
        // The timer has to exist before show() or a touch release schedules a task on it.
        timer = new Timer();
        // Starts hidden; fadeActive is still false here, so the fade message that hide posts
        // changes nothing.
        this.hide();
    }

    /**
     * 按停靠的一侧调整图标位置和菜单项边距
     */
    final void applyDockLayout(boolean docked) {
        // 4 dp and 52 dp in pixels, truncated; at density 2.0 that is 8 and 104 px.
        int textLeftPad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources()
                .getDisplayMetrics());
        int textRightPad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, context.getResources()
                .getDisplayMetrics());
        // The 52 dp margin goes on the side the logo gravity points to: change-user's right margin
        // when docked right, user-center's left margin otherwise; every other item gets 4 dp on
        // both sides.
        if (docked) {
            FrameLayout.LayoutParams logoParams = (FrameLayout.LayoutParams) logoImage.getLayoutParams();
            logoParams.gravity = Gravity.RIGHT;
            logoImage.setLayoutParams(logoParams);
            FrameLayout.LayoutParams viewParams = (FrameLayout.LayoutParams) logoContainer.getLayoutParams();
            viewParams.gravity = Gravity.RIGHT;
            logoContainer.setLayoutParams(viewParams);

            LinearLayout.LayoutParams userCenterLayoutParams = (LinearLayout.LayoutParams) userCenterText.getLayoutParams();
            userCenterLayoutParams.rightMargin = textLeftPad;
            userCenterLayoutParams.leftMargin = textLeftPad;
            userCenterText.setLayoutParams(userCenterLayoutParams);

            LinearLayout.LayoutParams giftLayoutParams = (LinearLayout.LayoutParams) giftText.getLayoutParams();
            giftLayoutParams.rightMargin = textLeftPad;
            giftLayoutParams.leftMargin = textLeftPad;
            giftText.setLayoutParams(giftLayoutParams);

            LinearLayout.LayoutParams bbsLayoutParams = (LinearLayout.LayoutParams) bbsText.getLayoutParams();
            bbsLayoutParams.rightMargin = textLeftPad;
            bbsLayoutParams.leftMargin = textLeftPad;
            bbsText.setLayoutParams(bbsLayoutParams);

            LinearLayout.LayoutParams customerServiceLayoutParams = (LinearLayout.LayoutParams) customerServiceText.getLayoutParams();
            customerServiceLayoutParams.rightMargin = textLeftPad;
            customerServiceLayoutParams.leftMargin = textLeftPad;
            customerServiceText.setLayoutParams(customerServiceLayoutParams);

            LinearLayout.LayoutParams quitLayoutParams = (LinearLayout.LayoutParams) quitText.getLayoutParams();
            quitLayoutParams.rightMargin = textLeftPad;
            quitLayoutParams.leftMargin = textLeftPad;
            quitText.setLayoutParams(quitLayoutParams);

            LinearLayout.LayoutParams changeUserParams = (LinearLayout.LayoutParams) changeUserText.getLayoutParams();
            changeUserParams.rightMargin = textRightPad;
            changeUserParams.leftMargin = textLeftPad;
            changeUserText.setLayoutParams(changeUserParams);

        } else {
            FrameLayout.LayoutParams logoParams = (FrameLayout.LayoutParams) logoImage.getLayoutParams();
            // Only this branch zeroes the logo margins; the docked branch keeps whatever margins
            // the logo already has.
            logoParams.setMargins(0, 0, 0, 0);
            logoParams.gravity = Gravity.LEFT;
            logoImage.setLayoutParams(logoParams);
            FrameLayout.LayoutParams viewParams = (FrameLayout.LayoutParams) logoContainer.getLayoutParams();
            viewParams.gravity = Gravity.LEFT;
            logoContainer.setLayoutParams(viewParams);

            LinearLayout.LayoutParams userCenterLayoutParams = (LinearLayout.LayoutParams) userCenterText.getLayoutParams();
            userCenterLayoutParams.rightMargin = textLeftPad;
            userCenterLayoutParams.leftMargin = textRightPad;
            userCenterText.setLayoutParams(userCenterLayoutParams);

            LinearLayout.LayoutParams giftLayoutParams = (LinearLayout.LayoutParams) giftText.getLayoutParams();
            giftLayoutParams.rightMargin = textLeftPad;
            giftLayoutParams.leftMargin = textLeftPad;
            giftText.setLayoutParams(giftLayoutParams);

            LinearLayout.LayoutParams bbsLayoutParams = (LinearLayout.LayoutParams) bbsText.getLayoutParams();
            bbsLayoutParams.rightMargin = textLeftPad;
            bbsLayoutParams.leftMargin = textLeftPad;
            bbsText.setLayoutParams(bbsLayoutParams);

            LinearLayout.LayoutParams customerServiceLayoutParams = (LinearLayout.LayoutParams) customerServiceText.getLayoutParams();
            customerServiceLayoutParams.rightMargin = textLeftPad;
            customerServiceLayoutParams.leftMargin = textLeftPad;
            customerServiceText.setLayoutParams(customerServiceLayoutParams);

            LinearLayout.LayoutParams quitLayoutParams = (LinearLayout.LayoutParams) quitText.getLayoutParams();
            quitLayoutParams.rightMargin = textLeftPad;
            quitLayoutParams.leftMargin = textLeftPad;
            quitText.setLayoutParams(quitLayoutParams);

            LinearLayout.LayoutParams changeUserParams = (LinearLayout.LayoutParams) changeUserText.getLayoutParams();
            changeUserParams.rightMargin = textLeftPad;
            changeUserParams.leftMargin = textLeftPad;
            changeUserText.setLayoutParams(changeUserParams);
        }
    }

    /**
     * Stops future runs of the pending fade task; fadeActive is left unchanged and a message
     * already posted is not removed.
     */
    private void cancelFade() {
        if (fadeTask != null) {
            fadeTask.cancel();
            fadeTask = null;
        }
    }

    private void scheduleFade() {
        this.fadeActive = true;
        if (fadeTask != null) {
            try {
                fadeTask.cancel();
                fadeTask = null;
            } catch (Exception ex) {
            }
        }
        // A cancelled TimerTask cannot be scheduled again, so each call builds a new one. It first
        // runs after 2000 ms and then every 2000 ms: released at t = 0, the logo fades at about 2
        // s, and the runs at 4 s and 6 s find fadeActive false and do nothing. timer is null after
        // destroy, so this must not run then.
        fadeTask = new FadeTimerTask(this);
        // 以一个不活动时间停止了浮动窗口，持续2秒后确保浮动图标半透明。
        if (fadeActive) timer.schedule(fadeTask, 2000, 2000);
    }

    /**
     * 隐藏
     */
    public final void hide() {
        // Posting the fade message applies the faded look at once if a fade was pending, rather
        // than waiting for the task, which cancelFade then stops.
        this.setVisibility(GONE);
        Message message = handler.obtainMessage();
        message.what = fadeMessageId;
        handler.sendMessage(message);
        this.cancelFade();
    }

    /**
     * 显示
     */
    public final void show() {
        // Acts only when not already visible, so repeated show() calls neither re-read the config
        // nor restart the loader.
        if (getVisibility() != View.VISIBLE) {
            this.setVisibility(VISIBLE);
            // A plain substring check on floatConfig, read at each show: it arrives with the login
            // config, after this view was built at init.
            giftText.setVisibility(BaseConfig.floatConfig.contains("libao") ? View.VISIBLE : View.GONE);
            bbsText.setVisibility(BaseConfig.floatConfig.contains("luntan") ? View.VISIBLE : View.GONE);
            // Later shows keep whatever logo, alpha and dock layout hide and the fade left behind.
            if (firstShow) {
                logoImage.setImageResource(ResUtil.getDrawableId(context, "welrilio_icon_float_logo"));
                layoutParams.alpha = 1;
                windowManager.updateViewLayout(this, layoutParams);
                scheduleFade();
                firstShow = false;

                Animation animation = AnimationUtils.loadAnimation(context,
                        context.getResources().getIdentifier("welrilio_float_loading_anim", "anim",
                                context.getPackageName()));
                LinearInterpolator lir = new LinearInterpolator();
                animation.setInterpolator(lir);
                loaderImage.startAnimation(animation);

                // One-shot: the loaded message it posts 2 s later stops and hides the loader.
                timer.schedule(new LoadingTimerTask(this), 2000);
            }
        }
    }

    /**
     * 销毁
     */
    public final void destroy() {
        // Order matters: hide cancels the fade and posts one message, the window is removed, the
        // timer is cancelled so no task can post again, queued messages including that one are
        // dropped, and only then is destroyed set.
        if (!destroyed) {
            this.hide();
            try {
                // removeViewImmediate throws if the view is no longer attached; catching and
                // logging it lets the rest of the cleanup still run.
                if (windowManager != null) windowManager.removeViewImmediate(this);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            this.cancelFade();
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            try {
                handler.removeCallbacksAndMessages(null);
            } catch (Exception ex) {
            }
            this.destroyed = true;
        }
    }

    @Override
    protected final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        // A docked view moves to the new right edge: docked in a portrait display 1080 px wide,
        // turning to a landscape one 1920 px wide sets x to 1920. An undocked view keeps x and y,
        // and any other orientation leaves the position as it was.
        int currentX = layoutParams.x;
        int currentY = layoutParams.y;
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                if (docked) {
                    layoutParams.x = screenWidth;
                    layoutParams.y = currentY;
                } else {
                    layoutParams.x = currentX;
                    layoutParams.y = currentY;
                }
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                if (docked) {
                    layoutParams.x = screenWidth;
                    layoutParams.y = currentY;
                } else {
                    layoutParams.x = currentX;
                    layoutParams.y = currentY;
                }
                break;
        }
        windowManager.updateViewLayout(this, layoutParams);
    }

    private boolean menuDragging = false;

    // 触摸事件
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // 取消隐藏任务
        this.cancelFade();

        // Screen coordinates; getX and getY are relative to the content view, so rawX - touchDownX
        // keeps the finger on the same point of the logo while dragging.
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        switch (event.getAction()) {
            // Any touch brings back the opaque logo and full alpha and clears moved.
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                logoImage.setImageResource(ResUtil.getDrawableId(context, "welrilio_icon_float_logo"));
                layoutParams.alpha = 1;
                windowManager.updateViewLayout(this, layoutParams);
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float downXOffset = event.getX();
                float downYOffset = event.getY();
                // Either axis moving more than 3 px counts as a drag: a 10 px horizontal, 2 px
                // vertical move does.
                if (Math.abs(touchDownX - downXOffset) > 3 || Math.abs(touchDownY - downYOffset) > 3) {
                    moved = true;
                    // menuDragging is set only when a drag starts with the menu open while docked
                    // right, and stays set until release.
                    if (menuLayout.getVisibility() == View.VISIBLE) {
                        if (docked) {
                            menuDragging = true;
                        }
                    }
                    if (!menuDragging) {
                        layoutParams.x = (int) (rawX - touchDownX);
                    } else {
                        // Here x ignores touchDownX and uses a fixed 25 dp offset: at density 3.0
                        // that is 75 px, so a finger at rawX 900 puts x at 825.
                        int menuDragOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, context.getResources().getDisplayMetrics());
                        layoutParams.x = rawX - menuDragOffset;
                    }
                    layoutParams.y = (int) (rawY - touchDownY);
                    windowManager.updateViewLayout(this, layoutParams);
                    menuLayout.setVisibility(View.GONE);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                menuDragging = false;
                // Snaps to the nearer half: with screenWidth 1080, an x of 540 or more goes to
                // 1080 and docks right, and an x of 539 or less goes to 0.
                if (layoutParams.x >= screenWidth / 2) {
                    layoutParams.x = screenWidth;
                    docked = true;
                } else if (layoutParams.x < screenWidth / 2) {
                    docked = false;
                    layoutParams.x = 0;
                }
                logoImage.setImageResource(ResUtil.getDrawableId(context, "welrilio_icon_float_logo"));
                applyDockLayout(docked);
                // Release restarts the 2 s fade that the first line of onTouch cancelled.
                scheduleFade();
                windowManager.updateViewLayout(this, layoutParams);
                touchDownX = touchDownY = 0;
                break;
        }
        // Returning false leaves the event to the content view, which is how a tap reaches
        // MenuToggleClickListener.
        return false;
    }
}
