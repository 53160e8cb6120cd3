/*
 * Provides a search field that animates between an idle look, with an icon and hint in a row, and
 * a focused look, where the field's right margin grows to make room for a cancel or search button.
 * Focus changes on the EditText drive focus() and unFocus(), and isChangingFocus keeps the
 * listener from re-entering them when the code moves focus itself. In instant mode each keystroke
 * restarts a Timer, and after DELAY_TIME ms without typing the text reaches ISearchViewListener
 * through a Handler. Otherwise each change is reported at once, and the button toggles between
 * cancel and search.
 */
package cn.com.talvonia.sclogin.common.view.searchview;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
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

import cn.com.talvonia.sclogin.R;
import cn.com.talvonia.sclogin.common.view.searchview.define.ISearchViewListener;

import com.app.baseframework.util.DevicesResolutionUtil;

import java.util.Timer;
import java.util.TimerTask;

public class SearchBar extends RelativeLayout {

    private View searchBarRoot;
    private EditText search_edit;
    /**
     * Optional: every callback site checks it for null, so the bar runs without a listener.
     */
    private ISearchViewListener iSearchViewListener;
    private Context context;
    private ImageView search_icon;
    private TextView search_hint;
    private TextView search_cancel;

    private LinearLayout ll_search_icon_hint;

    private String hintStr = null;

    private int bgColor;
    private int textColor;

    /**
     * Chooses the text-change path in onTextChanged, and decides whether the button switches back
     * to cancel after a confirm.
     */
    private boolean isInstantSearch = true; //默认完全实时搜索
    /**
     * Debounce delay in milliseconds. It is read each time a timer task is scheduled, so
     * setDelayTime takes effect from the next keystroke.
     */
    private int DELAY_TIME = 500;

    /**
     * Used by the margin, icon and hint animations; the cancel button's duration comes from its
     * animation resource.
     */
    private final int ANIMATION_TIME = 300;

    /**
     * Replaced on each keystroke in instant mode, because a cancelled Timer cannot schedule again;
     * null until the first change and after detach.
     */
    private Timer timer;

    /**
     * True only while editFocus or editRemoveFocus moves focus, so the focus listener returns
     * early instead of calling focus() or unFocus() again.
     */
    private boolean isChangingFocus = false;

    public ISearchViewListener getISearchViewListener() {
        return iSearchViewListener;
    }

    public void setISearchViewListener(ISearchViewListener listener) {
        iSearchViewListener = listener;
    }

    public void setInstantSearch(boolean isInstantSearch) {
        this.isInstantSearch = isInstantSearch;
    }


    public boolean isInstantSearch() {
        return isInstantSearch;
    }

    public void setDelayTime(int time) {
        DELAY_TIME = time;
    }

    /**
     * A null hint, as when the XML attribute is absent, leaves the layout's hint text in place.
     */
    public void setHint(String hint) {
        hintStr = hint;
        if (hintStr != null && search_hint != null) {
            search_hint.setText(hintStr);
        }
    }

    /**
     * searchBarRoot is what View.inflate returns with this as the root, which is this SearchBar,
     * so the colour paints the whole bar.
     */
    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        if (searchBarRoot != null) {
            searchBarRoot.setBackgroundColor(bgColor);
        }
    }

    public void setCancleTextColor(int textColor) {
        this.textColor = textColor;
        if (search_cancel != null) {
            search_cancel.setTextColor(textColor);
        }
    }

    /**
     * No attributes here, so hintStr stays null and both colours stay 0 when init applies them.
     */
    public SearchBar(Context context) {
        super(context);
        init(context);
    }

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Colours fall back to 0 when their attribute is absent, and the array is recycled before
        // init applies the values.
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.SearchBarSCLogin);
        hintStr = array.getString(R.styleable.SearchBarSCLogin_hint_sc);
        bgColor = array.getColor(R.styleable.SearchBarSCLogin_color_bg_sc, 0);
        textColor = array.getColor(R.styleable.SearchBarSCLogin_color_text_sc, 0);
        array.recycle();

        init(context);
    }

    public SearchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.SearchBarSCLogin);
        hintStr = array.getString(R.styleable.SearchBarSCLogin_hint_sc);
        bgColor = array.getColor(R.styleable.SearchBarSCLogin_color_bg_sc, 0);
        textColor = array.getColor(R.styleable.SearchBarSCLogin_color_text_sc, 0);
        array.recycle();

        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflating with this as the root attaches the layout as children, which is why the
        // findViewById calls below search this view.
        searchBarRoot = inflate(context, R.layout.layout_searchbar_sclogin, this);
        search_edit = (EditText) findViewById(R.id.search_edit);
        ll_search_icon_hint = (LinearLayout) findViewById(R.id.ll_search_icon_hint);
        search_icon = (ImageView) findViewById(R.id.search_icon);
        search_hint = (TextView) findViewById(R.id.tv_search_hint);
        search_cancel = (TextView) findViewById(R.id.tv_search_cancel);
        // Hidden until focus() or a text change shows it.
        search_cancel.setVisibility(GONE);

        // Pushes the attribute values into the views just found; the setters' null checks now
        // pass.
        setHint(hintStr);
        setBgColor(bgColor);
        setCancleTextColor(textColor);

        search_edit.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (isChangingFocus) {
                    return;
                }
                if (hasFocus) {
                    focus();
                } else {
                    unFocus();
                }
            }
        });

        search_edit.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // Each keystroke cancels the pending task and starts a new Timer, so text is
                // delivered only after DELAY_TIME ms without another change. Example: with 500 ms,
                // typing two characters 200 ms apart gives one delivery, about 500 ms after the
                // second.
                if (isInstantSearch) {
                    if (timer == null) {
                        timer = new Timer();
                    } else {
                        timer.cancel();
                        timer = new Timer();
                    }

                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // The TimerTask runs on the timer's own thread, so the text is passed
                            // through the handler; a new Message has what 0, which matches the
                            // handler's case.
                            Message mMessage = new Message();
                            mMessage.obj = s;
                            handler.sendMessage(mMessage);
                        }
                    }, DELAY_TIME);
                } else {
                    // Empty text shows the cancel button and any other text shows the search
                    // button; the listener then gets the change immediately.
                    showCancleOrConfirm(s.length() > 0 ? false : true);
                    if (getISearchViewListener() != null) {
                        getISearchViewListener().iTextChanged(s);
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 输入停止 DELAY_TIME 毫秒后通知文本变化
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The field initializer builds this Handler with no Looper argument, so it runs on the
            // thread that constructed the view; only what 0, as sent by the timer task, is
            // forwarded.
            switch (msg.what) {
                case 0:
                    if (getISearchViewListener() != null) {
                        getISearchViewListener().iTextChanged((CharSequence) msg.obj);
                    }
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops any pending debounce and drops a message not yet handled, so the listener is not
        // called after the bar leaves the window.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        handler.removeMessages(0);
    }

    @Override
    public boolean hasFocus() {
        // Reports the edit field's focus, not whether some other child of the bar holds focus.
        return search_edit.hasFocus();
    }

    public void focus() {
        // The listener hears iFocus before the animations start, and iFocusFinish on the last
        // margin frame.
        if (iSearchViewListener != null) {
            iSearchViewListener.iFocus();
        }

        showCancleOrConfirm(true);

        // Grows the field's right margin from 0 to 0.0933… of the screen width; for example, 1080
        // px gives 100 px after the int cast, leaving room for the button.
        ValueAnimator animator = ValueAnimator.ofInt(0, (int) (0.09333333333333334 * DevicesResolutionUtil.getWidthPixels(context)));
        animator.setDuration(ANIMATION_TIME);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                MarginLayoutParams marginParams = (MarginLayoutParams) search_edit.getLayoutParams();
                // ofInt yields Integer values, so toString followed by parseInt recovers the int.
                marginParams.rightMargin = Integer.parseInt(animation.getAnimatedValue().toString());
                search_edit.setLayoutParams(marginParams);

                if (animation.getAnimatedFraction() >= 1) {
                    if (iSearchViewListener != null) {
                        iSearchViewListener.iFocusFinish();
                    }
                }
            }
        });
        animator.start();

        Animation cancelAnimation = AnimationUtils.loadAnimation(context, R.anim.search_cancel_to_left_sclogin);
        // View animations do not move the view itself; fillAfter keeps each animation at its end
        // state instead of snapping back.
        cancelAnimation.setFillAfter(true);

        // The width difference is worked out in int arithmetic, so an odd remainder is dropped
        // before the value becomes float. Example: row 600, icon 40 and hint 200 give 180, so the
        // icon moves left 180 and the hint moves left 220 while fading out.
        float temp = (ll_search_icon_hint.getWidth() - search_icon.getWidth() - search_hint.getWidth()) / 2;
        float tempdp = temp + search_icon.getWidth();
        TranslateAnimation searchIconAnimation = new TranslateAnimation(0, -temp, 0, 0);
        searchIconAnimation.setFillAfter(true);
        searchIconAnimation.setDuration(ANIMATION_TIME);
        AnimationSet searchHintAnimation = new AnimationSet(true);
        searchHintAnimation.setFillAfter(true);
        TranslateAnimation searchHintTranslateAnimation = new TranslateAnimation(0, -tempdp, 0, 0);
        searchHintTranslateAnimation.setFillAfter(true);
        searchHintTranslateAnimation.setDuration(ANIMATION_TIME);
        AlphaAnimation searchHintAlphaAnimation = new AlphaAnimation(1, 0);
        searchHintAlphaAnimation.setFillAfter(true);
        searchHintAlphaAnimation.setDuration(ANIMATION_TIME);
        searchHintAnimation.addAnimation(searchHintTranslateAnimation);
        searchHintAnimation.addAnimation(searchHintAlphaAnimation);

        search_cancel.startAnimation(cancelAnimation);
        search_icon.startAnimation(searchIconAnimation);
        search_hint.startAnimation(searchHintAnimation);
        // Moves focus and opens the keyboard only if the field lacks focus, which is the case when
        // focus() is called directly rather than from a tap on the field.
        editFocus();
    }

    public void unFocus() {
        doUnFocus();
        editRemoveFocus();
    }

    /**
     * Runs the same collapse as unFocus through doUnFocus, which itself ends by clearing focus and
     * hiding the keyboard.
     */
    public void unFocusByBackPress() {
        doUnFocus();
    }

    private void doUnFocus() {
        // Clearing only non-empty text avoids an extra text-change event. When text is cleared,
        // onTextChanged runs with empty text: instant mode schedules an empty callback, and the
        // other mode reports it at once.
        if (search_edit.getText().length() > 0) {
            search_edit.setText("");
        }

        // The reverse of focus(): the margin shrinks from the same width back to 0, and
        // iUnFocusFinish fires on the last frame.
        ValueAnimator animator = ValueAnimator.ofInt((int) (0.09333333333333334 * DevicesResolutionUtil.getWidthPixels(context)), 0);
        animator.setDuration(ANIMATION_TIME);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                MarginLayoutParams marginParams = (MarginLayoutParams) search_edit.getLayoutParams();
                marginParams.rightMargin = Integer.parseInt(animation.getAnimatedValue().toString());
                search_edit.setLayoutParams(marginParams);

                if (animation.getAnimatedFraction() >= 1) {
                    if (iSearchViewListener != null) {
                        iSearchViewListener.iUnFocusFinish();
                    }
                }
            }
        });
        animator.start();

        Animation cancelAnimation = AnimationUtils.loadAnimation(context, R.anim.search_cancel_to_right_sclogin);
        cancelAnimation.setFillAfter(true);

        float temp = (ll_search_icon_hint.getWidth() - search_icon.getWidth() - search_hint.getWidth()) / 2;
        float tempdp = temp + search_icon.getWidth();
        // The icon and hint start from the offsets that focus() moved them to and return to 0
        // while the hint fades in; the offsets are recomputed from the current widths.
        TranslateAnimation searchIconAnimation = new TranslateAnimation(-temp, 0, 0, 0);
        searchIconAnimation.setFillAfter(true);
        searchIconAnimation.setDuration(ANIMATION_TIME);
        AnimationSet searchHintAnimation = new AnimationSet(true);
        searchHintAnimation.setFillAfter(true);
        TranslateAnimation searchHintTranslateAnimation = new TranslateAnimation(-tempdp, 0, 0, 0);
        searchHintTranslateAnimation.setFillAfter(true);
        searchHintTranslateAnimation.setDuration(ANIMATION_TIME);
        AlphaAnimation searchHintAlphaAnimation = new AlphaAnimation(0, 1);
        searchHintAlphaAnimation.setFillAfter(true);
        searchHintAlphaAnimation.setDuration(ANIMATION_TIME);
        searchHintAnimation.addAnimation(searchHintTranslateAnimation);
        searchHintAnimation.addAnimation(searchHintAlphaAnimation);

        search_cancel.startAnimation(cancelAnimation);
        search_icon.startAnimation(searchIconAnimation);
        search_hint.startAnimation(searchHintAnimation);
        // Hiding the button and removing its listener means no cancel or search click fires until
        // showCancleOrConfirm wires it up again.
        search_cancel.setVisibility(GONE);
        search_cancel.setOnClickListener(null);
        editRemoveFocus();
    }

    /**
     * @param isCancle false 为搜索
     */
    private void showCancleOrConfirm(boolean isCancle) {
        // Both branches make the button visible; only the label and the click listener differ.
        if (isCancle) {
            search_cancel.setVisibility(VISIBLE);
            search_cancel.setText("取消");
            search_cancel.setOnClickListener(cancelClickListener);
        } else {
            search_cancel.setVisibility(VISIBLE);
            search_cancel.setText("搜索");
            search_cancel.setOnClickListener(confirmClickListener);
        }
    }

    private void editFocus() {
        // requestFocus fires the focus listener, which the flag makes skip so focus() does not run
        // again.
        if (!search_edit.hasFocus()) {
            isChangingFocus = true;
            search_edit.requestFocus();
            isChangingFocus = false;
            // Reached only when this method itself moved focus; when a tap has already focused the
            // field, the keyboard is left to the system.
            InputMethodManager imm = (InputMethodManager) search_edit.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(search_edit, InputMethodManager.SHOW_FORCED);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    private void editRemoveFocus() {
        // The flag keeps clearFocus from firing the listener into unFocus, which would run
        // doUnFocus and this method again.
        if (search_edit.hasFocus()) {
            isChangingFocus = true;
            search_edit.clearFocus();
            isChangingFocus = false;
            InputMethodManager imm = (InputMethodManager) search_edit.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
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
     * Tells the listener first, then collapses the bar through unFocus, which clears the text and
     * the focus.
     */
    private OnClickListener cancelClickListener = new OnClickListener() {
        public void onClick(View v) {
            if (iSearchViewListener != null) {
                iSearchViewListener.iCancelClicked();
            }
            unFocus();
        }
    };

    /**
     * Sends the field's current text; in non-instant mode the button then reverts to cancel until
     * the text changes again.
     */
    private OnClickListener confirmClickListener = new OnClickListener() {
        public void onClick(View v) {
            if (iSearchViewListener != null) {
                iSearchViewListener.iConfirmClicked(search_edit.getText().toString());
            }

            if (!isInstantSearch) {
                showCancleOrConfirm(true);
            }
        }
    };


    /**
     * setText fires the text watcher just as typing does, so instant mode also schedules an
     * iTextChanged after the delay, while doSearch fires the confirm callback at once with the
     * same query.
     */
    public void search(String query) {
        search_edit.setText(query);
        doSearch(query);
    }

    /**
     * Same effect as a search-button click, but uses the given query rather than reading the
     * field's text.
     */
    private void doSearch(String query) {
        if (iSearchViewListener != null) {
            iSearchViewListener.iConfirmClicked(query);
        }

        if (!isInstantSearch) {
            showCancleOrConfirm(true);
        }
    }
}
