/*
 * Collapsible search field that rests as a search icon at the right edge and, when tapped, expands
 * leftward into an editable text box with a cancel or search button. init inflates the layout, and
 * two one-shot layout listeners measure the container and the icon to set the collapsed left
 * margin. focus and doUnFocus then animate the margins between that collapsed width and full
 * width. Text changes reach ISearchViewListener either directly or, in instant mode, through a
 * Timer debounce that posts to the handler. The button's label and click listener switch with the
 * text and the focus state, and onDetachedFromWindow stops pending debounce work.
 */
package cn.com.talvonia.sclogin.common.view.searchview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talvonia.sclogin.R;
import cn.com.talvonia.sclogin.common.view.searchview.define.ISearchViewListener;

import com.app.baseframework.util.DevicesResolutionUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 简易搜索图标控件
 * 
 */
public class SearchIcon extends RelativeLayout
{
    private View searchRootView;
    private Context context;
    private EditText search_edit;
    private TextView search_cancel;
    private RelativeLayout search_view;
    private ImageView search_icon;
    /**
     * Click target over the collapsed icon; it is visible and wired to focusClickListener only
     * while the field is collapsed.
     */
    private View search_icon_click;
    private String hintStr = null;
    private ISearchViewListener iSearchViewListener;
    /**
     * When true, text changes are debounced and forwarded through the handler; when false, they
     * are forwarded at once and also switch the button between cancel and search.
     */
    private boolean isInstantSearch = false;
    /**
     * Debounce timer, replaced on every keystroke in instant mode so that only the last scheduled
     * task survives.
     */
    private Timer timer;
    /**
     * Set once by the layout listeners in init; both widths stay 0 until layout, and their
     * difference is the left margin that leaves only the icon visible.
     */
    private int searchIconWidth;
    private int searchViewMaxWidth;
    /**
     * Debounce delay in milliseconds for instant mode; a value set through setDelayTime applies
     * from the next keystroke's schedule.
     */
    private int DELAY_TIME = 500;
    /**
     * Duration in milliseconds of every expand and collapse animation and of the icon scale.
     */
    private final int ANIMATION_TIME = 400;

    /**
     * Code-only constructor: no attributes are read, so the hint stays null.
     */
    public SearchIcon(Context context)
    {
        super(context);
        init(context);
    }

    public SearchIcon(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Reads the hint attribute and recycles the TypedArray before init, because the array must
        // not be used after recycle.
        TypedArray typedAttr = context.obtainStyledAttributes(attrs, R.styleable.SearchBarSCLogin);
        hintStr = typedAttr.getString(R.styleable.SearchBarSCLogin_hint_sc);
        typedAttr.recycle();
        init(context);
    }

    public SearchIcon(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        TypedArray typedAttr = context.obtainStyledAttributes(attrs, R.styleable.SearchBarSCLogin);
        hintStr = typedAttr.getString(R.styleable.SearchBarSCLogin_hint_sc);
        typedAttr.recycle();
        init(context);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Cancels any pending debounce and drops queued what-0 messages, so no iTextChanged
        // callback arrives after the view has left the window.
        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }
        handler.removeMessages(0);
    }

    public ISearchViewListener getISearchViewListener()
    {
        return iSearchViewListener;
    }

    public void setISearchViewListener(ISearchViewListener searchViewListener)
    {
        this.iSearchViewListener = searchViewListener;
    }

    public void setInstantSearch(boolean instantSearch)
    {
        isInstantSearch = instantSearch;
    }

    public boolean isInstantSearch()
    {
        return isInstantSearch;
    }

    /**
     * 延时多少毫秒去触发回调，如果中途改变了文字，这不会触发回调
     * @param time
     */
    public void setDelayTime(int time)
    {
        DELAY_TIME = time;
    }

    public void setHint(String hint)
    {
        hintStr = hint;
    }

    private void init(Context context)
    {
        this.context = context;
        // Inflated with this view as root, so the views found below are its children.
        searchRootView = inflate(context, R.layout.layout_searchicon_sclogin, this);
        search_view = (RelativeLayout) findViewById(R.id.rl_search_view);
        search_edit = (EditText) findViewById(R.id.search_edit);
        search_icon = (ImageView) findViewById(R.id.search_icon);
        search_icon_click = findViewById(R.id.search_icon_click);
        search_cancel = (TextView) findViewById(R.id.tv_search_cancel);
        // Starts collapsed: the button is hidden, the text box is fully transparent and the icon
        // is the white one.
        search_cancel.setVisibility(View.GONE);
        search_edit.setAlpha(0);
        search_icon.setImageResource(R.drawable.search_icon_white_sclogin);
        // Runs once, because it unregisters itself, after the container is laid out; whichever of
        // the two listeners runs second sees both widths and sets the collapsed left margin. For
        // example, a 600 px container and a 60 px icon give leftMargin 540, which leaves just the
        // icon visible at the right.
        search_view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            public void onGlobalLayout()
            {
                search_view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                searchViewMaxWidth = search_view.getMeasuredWidth();
                if (searchIconWidth != 0)
                {
                    int left = searchViewMaxWidth - searchIconWidth;
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) search_view.getLayoutParams();
                    params.leftMargin = left;
                    search_view.setLayoutParams(params);
                }
            }
        });

        // Same one-shot measurement for the icon, so the margin gets set whichever listener fires
        // first.
        search_icon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            public void onGlobalLayout()
            {
                search_icon.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                searchIconWidth = search_icon.getMeasuredWidth();
                if (searchViewMaxWidth != 0)
                {
                    int left = searchViewMaxWidth - searchIconWidth;
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) search_view.getLayoutParams();
                    params.leftMargin = left;
                    search_view.setLayoutParams(params);
                }
            }
        });

        // Only the click overlay opens the search; focus removes this listener and doUnFocus
        // restores it.
        search_icon_click.setOnClickListener(focusClickListener);

        search_edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count)
            {
                // Instant mode debounces: each change cancels the previous Timer and schedules a
                // new task, so only the last change within DELAY_TIME is delivered. With the
                // default 500 ms, typing 'a' at 0 ms and 'ab' at 300 ms cancels the first task and
                // delivers 'ab' at about 800 ms.
                if (isInstantSearch)
                {
                    if (timer == null)
                    {
                        timer = new Timer();
                    }
                    else
                    {
                        // A cancelled Timer cannot schedule further tasks, so a fresh one is
                        // created.
                        timer.cancel();
                        timer = new Timer();
                    }
                    timer.schedule(new TimerTask() {

                        @Override
                        public void run()
                        {
                            // The task runs on the Timer's background thread, so the text is
                            // handed to the handler to reach the listener. A new Message has what
                            // equal to 0, which is the value handleMessage checks.
                            Message msg = new Message();
                            msg.obj = s;
                            handler.sendMessage(msg);
                        }
                    }, DELAY_TIME);
                }
                else
                {
                    // Non-instant mode: empty text shows the cancel button, any text shows the
                    // search button, and the change is forwarded at once.
                    showCancleOrConfirm(s.length() > 0 ? false : true);
                    if (getISearchViewListener() != null)
                    {
                        getISearchViewListener().iTextChanged(s);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });
    }

    /**
     * Tapping the collapsed icon notifies iFocus before the expand animation starts.
     */
    private View.OnClickListener focusClickListener = new OnClickListener() {

        @Override
        public void onClick(View v)
        {
            if (iSearchViewListener != null)
            {
                iSearchViewListener.iFocus();
            }
            focus();
        }
    };

    /**
     * Cancel notifies the listener, then collapses through unFocus, which also clears edit focus
     * and toggles the keyboard.
     */
    private View.OnClickListener cancelClickListener = new OnClickListener() {

        @Override
        public void onClick(View v)
        {
            if (iSearchViewListener != null)
            {
                iSearchViewListener.iCancelClicked();
            }
            unFocus();
        }
    };

    /**
     * The search button submits the current text through doSearch.
     */
    private View.OnClickListener confirmClickListener = new OnClickListener() {

        @Override
        public void onClick(View v)
        {
            doSearch(search_edit.getText().toString());
        }
    };

    /**
     * Created without an explicit Looper, so it binds to the thread that constructs this view; the
     * debounced text is delivered there.
     */
    private Handler handler = new Handler()
    {

        @SuppressWarnings("deprecation")
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == 0)
            {
                if (getISearchViewListener() != null)
                {
                    getISearchViewListener().iTextChanged((CharSequence) msg.obj);
                }
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Expands the field over ANIMATION_TIME: the right margin grows from 0 to a fixed fraction of
     * the screen width while the left margin shrinks from the collapsed value to 0. On a 1080 px
     * wide screen the right margin ends at 100 px. The animation relies on the measured widths; if
     * focus is called before layout, the left margin animates from 0 to 0.
     */
    public void focus()
    {
        search_icon.setImageResource(R.drawable.search_icon_sclogin);
        // Shows the cancel button as the field opens.
        showCancleOrConfirm(true);
        ValueAnimator marginAnimator = ValueAnimator.ofInt(0, (int) (DevicesResolutionUtil.getWidthPixels(context) * 0.0933333333333333333333333));
        marginAnimator.setDuration(ANIMATION_TIME);
        marginAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator)
            {
                // 根据Animator计算出每一步需要的图的位置
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) search_view.getLayoutParams();
                params.rightMargin = Integer.parseInt(valueAnimator.getAnimatedValue().toString());
                search_view.setLayoutParams(params);
            }
        });
        marginAnimator.start();

        ValueAnimator marginAnimator2 = ValueAnimator.ofInt(searchViewMaxWidth - searchIconWidth, 0);
        marginAnimator2.setDuration(ANIMATION_TIME);
        marginAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator)
            {
                // 根据Animator计算出每一步需要的图的位置
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) search_view.getLayoutParams();
                params.leftMargin = Integer.parseInt(valueAnimator.getAnimatedValue().toString());
                search_view.setLayoutParams(params);
                // The text box fades in over the first 40% of the animation: at fraction 0.2 the
                // alpha is 0.2/0.4 = 0.5. After that it stays opaque, and iFocusFinish fires once
                // the fraction reaches 1.
                if (valueAnimator.getAnimatedFraction() <= 0.4)
                {
                    search_edit.setAlpha((float) (valueAnimator.getAnimatedFraction()) / 0.4f);
                }
                else
                {
                    search_edit.setAlpha(1);
                    if (valueAnimator.getAnimatedFraction() >= 1)
                    {
                        if (iSearchViewListener != null)
                        {
                            iSearchViewListener.iFocusFinish();
                        }
                    }
                }
            }
        });
        marginAnimator2.start();

        Animation anim = AnimationUtils.loadAnimation(context, R.anim.search_cancel_to_left_sclogin);
        anim.setFillAfter(true);
        // Shrinks the icon to half size about its centre; fillAfter keeps the end state after the
        // animation finishes.
        ScaleAnimation scale = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setFillAfter(true);
        scale.setDuration(ANIMATION_TIME);

        search_cancel.startAnimation(anim);
        search_icon.startAnimation(scale);
        // Hides the click overlay and removes its listener, so taps on the expanded field cannot
        // restart focus.
        search_icon_click.setVisibility(View.GONE);
        search_icon_click.setOnClickListener(null);
        // Requests focus on the text box and toggles the soft keyboard.
        editFocus();
    }

    public void unFocus()
    {
        // Full collapse: runs the animations, then clears edit focus and toggles the keyboard.
        doUnFocus();
        editRemoveFocus();
    }

    /**
     * 只是返回状态，不中断输入法判断
     */
    public void unFocusByBackPress()
    {
        // Unlike unFocus, this leaves edit focus and the keyboard untouched.
        doUnFocus();
    }

    private void doUnFocus()
    {
        // Clearing the text fires onTextChanged; in non-instant mode that resets the button and
        // sends an empty iTextChanged.
        if (search_edit.getText().length() > 0)
        {
            search_edit.setText("");
        }
        // Reverse of focus: the right margin returns to 0 and the left margin grows back to the
        // collapsed value.
        ValueAnimator marginAnimator = ValueAnimator.ofInt((int) (DevicesResolutionUtil.getWidthPixels(context) * 0.0933333333333333333333333), 0);
        marginAnimator.setDuration(ANIMATION_TIME);
        marginAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator)
            {
                // 根据Animator计算出每一步需要的图的位置
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) search_view.getLayoutParams();
                params.rightMargin = Integer.parseInt(valueAnimator.getAnimatedValue().toString());
                search_view.setLayoutParams(params);
            }
        });
        marginAnimator.start();

        ValueAnimator marginAnimator2 = ValueAnimator.ofInt(0, searchViewMaxWidth - searchIconWidth);
        marginAnimator2.setDuration(ANIMATION_TIME);
        marginAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator)
            {
                // 根据Animator计算出每一步需要的图的位置
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) search_view.getLayoutParams();
                params.leftMargin = Integer.parseInt(valueAnimator.getAnimatedValue().toString());
                search_view.setLayoutParams(params);
                // The text box stays opaque for the first 60% of the animation and fades over the
                // rest: at fraction 0.8 the alpha is 1 - 0.2/0.4 = 0.5. At fraction 1 the white
                // icon returns and iUnFocusFinish fires.
                if (valueAnimator.getAnimatedFraction() > 0.6)
                {
                    search_edit.setAlpha((float) 1 - (valueAnimator.getAnimatedFraction() - 0.6f) / (1 - 0.6f));
                    if (valueAnimator.getAnimatedFraction() >= 1)
                    {
                        search_icon.setImageResource(R.drawable.search_icon_white_sclogin);
                        if (iSearchViewListener != null)
                        {
                            iSearchViewListener.iUnFocusFinish();
                        }
                    }
                }
            }
        });
        marginAnimator2.start();

        Animation anim = AnimationUtils.loadAnimation(context, R.anim.search_cancel_to_right_sclogin);
        anim.setFillAfter(true);
        ScaleAnimation scale = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setFillAfter(true);
        scale.setDuration(ANIMATION_TIME);

        search_cancel.startAnimation(anim);
        search_icon.startAnimation(scale);
        // The button is hidden at once rather than after its slide, and its listener is removed;
        // the click overlay is re-armed so the icon can be tapped again.
        search_cancel.setVisibility(View.GONE);
        search_cancel.setOnClickListener(null);
        search_icon_click.setVisibility(View.VISIBLE);
        search_icon_click.setOnClickListener(focusClickListener);
    }

    /**
     * Both branches make the button visible: true gives the cancel label with cancelClickListener,
     * false gives the search label with confirmClickListener.
     */
    private void showCancleOrConfirm(boolean isCancel)
    {
        if (isCancel)
        {
            search_cancel.setVisibility(View.VISIBLE);
            search_cancel.setText("取消");
            search_cancel.setOnClickListener(cancelClickListener);
        }
        else
        {
            search_cancel.setVisibility(View.VISIBLE);
            search_cancel.setText("搜索");
            search_cancel.setOnClickListener(confirmClickListener);
        }
    }

    private void editFocus()
    {
        search_edit.requestFocus();
        InputMethodManager im = (InputMethodManager) search_edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's visibility rather than forcing it shown or hidden.
        im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void editRemoveFocus()
    {
        search_edit.clearFocus();
        InputMethodManager im = (InputMethodManager) search_edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the same toggle call as editFocus after dropping focus from the text box.
        im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public EditText getEditText()
    {
        return search_edit;
    }

    public TextView getCancelView()
    {
        return search_cancel;
    }

    /**
     * 不聚焦搜索
     * @param text
     */
    public void search(String text)
    {
        // setText fires onTextChanged first, which in non-instant mode shows the search button;
        // doSearch then notifies the listener and turns the button back to cancel.
        search_edit.setText(text);
        doSearch(text);
    }

    /**
     * Notifies iConfirmClicked with the text, then in non-instant mode resets the button to
     * cancel; the field stays expanded and keeps its text.
     */
    private void doSearch(String text)
    {
        if (iSearchViewListener != null)
        {
            iSearchViewListener.iConfirmClicked(text);
        }
        if (!isInstantSearch)
        {
            showCancleOrConfirm(true);
        }
    }

}
