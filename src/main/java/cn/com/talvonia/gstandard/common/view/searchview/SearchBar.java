/*
 * A search field widget that inflates its layout into itself, reads hint and colors from XML
 * attributes, and animates between an idle look and an editing look. Focus changes on the inner
 * EditText call focus() and unFocus(). These move the field's right margin, the icon, the hint and
 * the cancel/search button, and show or hide the keyboard. Typed text reaches the
 * ISearchViewListener either after a delay through a Timer and the Handler, or at once, depending
 * on isInstantSearch. Each listener callback is skipped while no listener is set.
 */
package cn.com.talvonia.gstandard.common.view.searchview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talvonia.gstandard.R;
import cn.com.talvonia.gstandard.common.view.searchview.define.ISearchViewListener;

import com.app.baseframework.util.DevicesResolutionUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 搜索框
 */
public class SearchBar extends RelativeLayout {
    /**
     * Receives focus, text, cancel and confirm events; every call site checks it for null first,
     * so leaving it unset is allowed.
     */
    private ISearchViewListener iSearchViewListener;
    /**
     * 搜索框提示文本
     */
    private String hintStr = null;
    private EditText search_edit;
    private LinearLayout ll_search_icon_hint;
    private TextView search_cancel;
    private ImageView search_icon;
    private TextView search_hint;
    private View searchBarRoot;
    private Context context;
    /**
     * 是否是实时搜索
     */
    private boolean isInstantSearch = true;
    /**
     * 实时搜索的延迟时间
     */
    private int DELAY_TIME = 500;
    /**
     * 搜索框背景色
     */
    private int bgColor;
    /**
     * 取消按钮文字的颜色
     */
    private int textColor;

    /**
     * Holds the pending delayed-text task; it is replaced on every change in instant mode and
     * released in onDetachedFromWindow.
     */
    private Timer timer;

    /**
     * Without attributes hintStr stays null, so the layout's own hint text is kept, and both
     * colors stay 0 and are still applied by init().
     */
    public SearchBar(Context context) {
        super(context);
        init(context);
    }

    /**
     * Missing attributes fall back to a null hint and color 0; the values are stored before init()
     * so its setter calls apply them to the inflated views.
     */
    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.SearchBar);
        hintStr = typedArray.getString(R.styleable.SearchBar_hint);
        bgColor = typedArray.getColor(R.styleable.SearchBar_color_bg, 0);
        textColor = typedArray.getColor(R.styleable.SearchBar_color_text, 0);
        typedArray.recycle();
        init(context);
    }


    /**
     * Same attribute handling as the two-argument constructor; defStyle goes only to the
     * superclass, not to obtainStyledAttributes.
     */
    public SearchBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.SearchBar);
        hintStr = typedArray.getString(R.styleable.SearchBar_hint);
        bgColor = typedArray.getColor(R.styleable.SearchBar_color_bg, 0);
        textColor = typedArray.getColor(R.styleable.SearchBar_color_text, 0);
        typedArray.recycle();
        init(context);
    }


    public ISearchViewListener getISearchViewListener() {
        return iSearchViewListener;
    }

    public void setISearchViewListener(ISearchViewListener iSearchViewListener) {
        this.iSearchViewListener = iSearchViewListener;
    }

    /**
     * 设置是实时搜索还是点击搜索
     */
    public void setInstantSearch(boolean isInstantSearch) {
        this.isInstantSearch = isInstantSearch;
    }

    public boolean isInstantSearch() {
        return isInstantSearch;
    }

    /**
     * Milliseconds passed to Timer.schedule; it only affects tasks scheduled after the call, not
     * one already pending.
     */
    public void setDelayTime(int DELAY_TIME) {
        this.DELAY_TIME = DELAY_TIME;
    }

    /**
     * 设置搜索框的提示文字
     */
    public void setHint(String hint) {
        this.hintStr = hint;
        // A null hint is stored but not shown, leaving the current hint text on screen.
        if (hintStr != null && search_hint != null) {
            search_hint.setText(hintStr);
        }
    }

    /**
     * 设置SearchBar的背景色
     */
    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        if (searchBarRoot != null)
            searchBarRoot.setBackgroundColor(bgColor);
    }

    /**
     * 设置取消按钮的文字颜色
     */
    public void setCancleTextColor(int textColor) {
        this.textColor = textColor;
        if (search_cancel != null)
            search_cancel.setTextColor(textColor);
    }

    /**
     * Must run after the attribute fields are filled, since it pushes hintStr, bgColor and
     * textColor into the freshly inflated views; the cancel button starts hidden until focus()
     * shows it.
     */
    private void init(Context context) {
        this.context = context;
        // Inflating with this as root attaches the layout to this view and returns the root, so
        // searchBarRoot is the SearchBar itself.
        searchBarRoot = inflate(context, R.layout.layout_searchbar_standard,
                this);
        search_edit = (EditText) this.findViewById(R.id.search_edit);
        ll_search_icon_hint = (LinearLayout) this.findViewById(R.id.ll_search_icon_hint);
        search_icon = (ImageView) this.findViewById(R.id.search_icon);
        search_hint = (TextView) this.findViewById(R.id.tv_search_hint);
        search_cancel = (TextView) this.findViewById(R.id.tv_search_cancel);
        search_cancel.setVisibility(View.GONE);
        setHint(hintStr);
        setBgColor(bgColor);
        setCancleTextColor(textColor);

        // Focus changes on the field call focus() and unFocus(), so tapping into or away from the
        // field plays the same animations as calling them directly.
        search_edit.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View arg0, boolean isFocus) {
                if (isFocus) {
                    SearchBar.this.focus();
                } else {
                    SearchBar.this.unFocus();
                }
            }
        });
        search_edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(final CharSequence s, int start, int before,
                                      int count) {
                // Instant mode delays delivery: each change cancels the previous Timer and
                // schedules a new task, so with DELAY_TIME 500 and changes at 0 ms and 300 ms only
                // one iTextChanged arrives, about 800 ms in.
                if (isInstantSearch) {

                    if (timer == null) {
                        timer = new Timer();
                    } else {
                        // A cancelled Timer rejects new tasks with IllegalStateException, so a
                        // fresh one is needed before scheduling again.
                        timer.cancel();
                        timer = new Timer();
                    }

                    // The task runs on the Timer's background thread and hands the text to the
                    // Handler, so the listener is called on the handler's thread; a new Message
                    // has what 0, the code handleMessage accepts and onDetachedFromWindow removes.
                    timer.schedule(new TimerTask() {
                        public void run() {
                            Message msg = new Message();
                            msg.obj = s;
                            handler.sendMessage(msg);
                        }
                    }, DELAY_TIME);
                } else {
                    // Click-to-search mode: non-empty text turns the button into the "搜索" confirm
                    // button, empty text turns it back to "取消", and the listener hears every
                    // change immediately.
                    if (s.length() > 0 ) {
                        showCancleOrConfirm(false);
                    } else {
                        showCancleOrConfirm(true);
                    }
                    if (getISearchViewListener() != null)
                        getISearchViewListener().iTextChanged(s);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        handler.removeMessages(0);
    }

    /**
     * Reports the focus of the inner EditText only, replacing the ViewGroup check.
     */
    public boolean hasFocus() {
        return search_edit.hasFocus();
    }

    /**
     * Expands the bar: notifies iFocus, shows the button as "取消", grows the field's right margin
     * from 0, slides the cancel button, shifts the icon and fades the hint out, then focuses the
     * field and opens the keyboard.
     */
    public void focus() {
        if (iSearchViewListener != null)
            iSearchViewListener.iFocus();
        showCancleOrConfirm(true);
        // The target margin is a fixed fraction of the screen width; on a 1080 px wide screen,
        // 1080 × 0.0933… ≈ 100.8, cast down to 100 px.
        ValueAnimator widthValueAnimator = ValueAnimator.ofInt(0, (int) (DevicesResolutionUtil.getWidthPixels(context) * 0.09333333333333334));
        widthValueAnimator.setDuration(ANIMATION_TIME);
        widthValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                MarginLayoutParams so = (MarginLayoutParams) search_edit.getLayoutParams();
                // The animated int is read through its string form; iFocusFinish fires on the
                // update whose fraction reaches 1.
                so.rightMargin = Integer.parseInt(animation.getAnimatedValue().toString());
                search_edit.setLayoutParams(so);
                if ((animation.getAnimatedFraction()) >= 1.0f) {
                    if (iSearchViewListener != null)
                        iSearchViewListener.iFocusFinish();
                }
            }
        });
        widthValueAnimator.start();
        Animation animationcancel = AnimationUtils.loadAnimation(context,
                R.anim.search_cancel_to_left_standard);
        // Fill-after keeps each view drawn at its end position once the animation ends, because
        // view animations do not move the view itself.
        animationcancel.setFillAfter(true);

        /**
         * 图标平移距离：容器宽度减去图标和提示文字宽度后的一半
         */
        float widthToRemove = (ll_search_icon_hint.getWidth() - search_icon.getWidth() - search_hint.getWidth()) / 2;
        /**
         * 提示文字向左平移距离
         */
        float translateX = widthToRemove + search_icon.getWidth();
        // Distances use the current widths in int arithmetic before becoming float: with container
        // 600, icon 40 and hint 160, (600-40-160)/2 = 200 for the icon and 200+40 = 240 for the
        // hint, and an odd remainder is dropped; before the first layout pass all widths are 0, so
        // both distances are 0.
        TranslateAnimation animationHintAndIcon = new TranslateAnimation(0, -widthToRemove, 0, 0);
        animationHintAndIcon.setFillAfter(true);
        animationHintAndIcon.setDuration(300);

        // The hint moves and fades together through one set; true makes its children share the
        // set's interpolator.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setFillAfter(true);

        TranslateAnimation animationTranslate = new TranslateAnimation(0, -translateX, 0, 0);
        animationTranslate.setFillAfter(true);
        animationTranslate.setDuration(300);

        AlphaAnimation animationAlpha = new AlphaAnimation(1.0f, 0.0f);
        animationAlpha.setFillAfter(true);
        animationAlpha.setDuration(300);

        animationSet.addAnimation(animationTranslate);
        animationSet.addAnimation(animationAlpha);
        search_cancel.startAnimation(animationcancel);
        search_icon.startAnimation(animationHintAndIcon);
        search_hint.startAnimation(animationSet);
        // editFocus only acts when the field lacks focus, so when focus() runs from the focus
        // listener it does not request focus again.
        editFocus();
    }

    /**
     * Collapses the bar, then makes sure the field has lost focus and the keyboard is hidden.
     */
    public void unFocus() {
        doUnFocus();
        editRemoveFocus();
    }

    /**
     * Same collapse; doUnFocus already drops focus itself, so this only skips the second
     * editRemoveFocus call that unFocus() makes.
     */
    public void unFocusByBackPress() {
        doUnFocus();
    }

    private static final int ANIMATION_TIME = 300;

    /**
     * Re-entrancy guard: doUnFocus clears focus, which fires the focus listener and calls
     * unFocus() again; the flag makes that nested call return at once.
     */
    private boolean unFocusing = false;

    /**
     * Reverse of focus(): clears any text, shrinks the margin back to 0, slides the cancel button
     * back, returns the icon and fades the hint in, then hides the button and detaches its click
     * listener.
     */
    private void doUnFocus() {
        if (unFocusing) {
            return;
        }
        if ((search_edit.getText().length() > 0)) {
            // Clearing the text fires the TextWatcher, so in instant mode an empty-text
            // iTextChanged is scheduled, and in click mode the listener hears it at once.
            search_edit.setText("");
        }
        ValueAnimator widthValueAnimator = ValueAnimator.ofInt((int) (DevicesResolutionUtil.getWidthPixels(context) * 0.09333333333333334), 0);
        widthValueAnimator.setDuration(ANIMATION_TIME);
        widthValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                MarginLayoutParams so = (MarginLayoutParams) search_edit.getLayoutParams();
                so.rightMargin = Integer.parseInt(animation.getAnimatedValue().toString());
                search_edit.setLayoutParams(so);
                if ((animation.getAnimatedFraction()) >= 1.0f) {
                    if (iSearchViewListener != null)
                        iSearchViewListener.iUnFocusFinish();
                }
            }
        });
        widthValueAnimator.start();
        Animation animationcancel = AnimationUtils.loadAnimation(context,
                R.anim.search_cancel_to_right_standard);
        animationcancel.setFillAfter(true);

        // Same int-division distances as in focus(), used here as start offsets so the views
        // animate back from where focus() left them.
        float widthToRemove = (ll_search_icon_hint.getWidth() - search_icon.getWidth() - search_hint.getWidth()) / 2;
        /**
         * 提示文字平移回原位的距离
         */
        float translateX = widthToRemove + search_icon.getWidth();

        TranslateAnimation animationHintAndIcon = new TranslateAnimation(-widthToRemove, 0, 0, 0);
        animationHintAndIcon.setFillAfter(true);
        animationHintAndIcon.setDuration(300);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setFillAfter(true);

        TranslateAnimation animationTranslate = new TranslateAnimation(-translateX, 0, 0, 0);
        animationTranslate.setFillAfter(true);
        animationTranslate.setDuration(ANIMATION_TIME);

        AlphaAnimation animationAlpha = new AlphaAnimation(0.0f, 1.0f);
        animationAlpha.setFillAfter(true);
        animationAlpha.setDuration(300);

        animationSet.addAnimation(animationTranslate);
        animationSet.addAnimation(animationAlpha);
        search_cancel.startAnimation(animationcancel);
        search_icon.startAnimation(animationHintAndIcon);
        search_hint.startAnimation(animationSet);

        // The button is hidden right after its slide starts and its listener is detached; focus()
        // attaches one again through showCancleOrConfirm.
        search_cancel.setVisibility(GONE);
        search_cancel.setOnClickListener(null);

        unFocusing = true;
        // try/finally resets the flag even if removing focus throws; otherwise every later
        // collapse would return early.
        try {
            editRemoveFocus();
        } finally {
            unFocusing = false;
        }
    }

    /**
     * Notifies the listener first, then collapses the bar, which also clears the text.
     */
    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (iSearchViewListener != null)
                iSearchViewListener.iCancelClicked();
            SearchBar.this.unFocus();
        }
    };

    /**
     * Passes the current text to iConfirmClicked; in click mode the button then returns to "取消".
     */
    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (iSearchViewListener != null)
                iSearchViewListener.iConfirmClicked(search_edit.getText().toString());
            if (!isInstantSearch) {
                showCancleOrConfirm(true);
            }
        }
    };

    /**
     * One button serves as both cancel and confirm: both branches make it visible, and only its
     * label and click listener differ.
     */
    private void showCancleOrConfirm(boolean isShowCancel) {
        if (isShowCancel) {
            search_cancel.setVisibility(VISIBLE);
            search_cancel.setText("取消");
            search_cancel.setOnClickListener(cancelClickListener);
        } else {
            search_cancel.setVisibility(VISIBLE);
            search_cancel.setText("搜索");
            search_cancel.setOnClickListener(confirmClickListener);
        }
    }

    /**
     * Created without a Looper argument, so it binds to the thread that constructs the view and
     * delivers the delayed text there; only what 0 messages reach the listener.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (getISearchViewListener() != null)
                    getISearchViewListener().iTextChanged((CharSequence) msg.obj);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Requests focus only when it is missing, then asks the input method to show the keyboard,
     * both directly and by toggling with SHOW_FORCED.
     */
    private void editFocus() {
        if (!search_edit.hasFocus()) {
            search_edit.requestFocus();
            InputMethodManager imm = (InputMethodManager) search_edit.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(search_edit, InputMethodManager.SHOW_FORCED);
            // 自动弹出键盘
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                    InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * Clearing focus fires the focus listener with false; the unFocusing guard keeps that from
     * running a second collapse when called from doUnFocus.
     */
    private void editRemoveFocus() {
        if (search_edit.hasFocus()) {
            search_edit.clearFocus();
            InputMethodManager imm = (InputMethodManager) search_edit.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(search_edit.getWindowToken(), 0);
        }
    }

    public EditText getEditText() {
        return search_edit;
    }

    public TextView getCancelView() {
        return search_cancel;
    }

    /**
     * Puts msg into the field, which runs the TextWatcher as typed text would, then reports it
     * through iConfirmClicked at once.
     */
    public void search(String msg) {
        search_edit.setText(msg);
        doSearch(msg);
    }

    /**
     * In click mode the button is reset to "取消" after the confirm, undoing the "搜索" label the
     * TextWatcher set for non-empty text.
     */
    private void doSearch(String content) {
        if (iSearchViewListener != null)
            iSearchViewListener.iConfirmClicked(content);
        if (!isInstantSearch) {
            showCancleOrConfirm(true);
        }
    }
}
