/*
 * Shows the app's guide as swipeable full-screen images, with a row of indicator dots and an enter
 * button that fades in on the last page. The page data comes from a LauncherDataBean in the intent
 * extras. When a logged-in session with a token exists, it asks CtrlGuideImp to refresh the
 * account in the background while the user swipes. The enter button defers to the controller,
 * which calls openMainPage once both the tap and any refresh are done. It also listens on EventBus
 * so it can close when the launcher flow finishes.
 */
package cn.com.talvonia.sichuan.activity.launcher.guide.imps;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.com.talvonia.gstandard.common.event.TokenExpireEvent;
import cn.com.talvonia.sichuan.R;
import cn.com.talvonia.sichuan.activity.launcher.bean.LauncherDataBean;
import cn.com.talvonia.sichuan.activity.launcher.guide.define.ICtrlGuide;
import cn.com.talvonia.sichuan.activity.launcher.guide.define.IViewGuide;
import cn.com.talvonia.sichuan.activity.main.MainActivity;
import cn.com.talvonia.gstandard.common.adapter.ViewPagerFragmentAdapter;
import cn.com.talvonia.gstandard.common.event.FinishLauncherEvent;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.activityswitch.AcSwitchBean;
import com.bumptech.glide.Glide;
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity;
import cn.com.talvonia.gstandard.common.view.statusbar.StatusBarUtil;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.talvonia.advertis.viewpager.ViewPageAdapter;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ActivityFinder(R.layout.activity_guide_app)
public class GuideActivity extends AppBaseActivity implements ViewPager.OnPageChangeListener, IViewGuide {

    // 底部小圆点左右间距(px)
    private static final int ITEM_MARGIN = 5;
    // 引导页底部小圆点
    private List<ImageView> imagePointList = new ArrayList<>();

    private ViewPagerFragmentAdapter adapter = null;
    private List<Fragment> fragmentList = new ArrayList<>();

    @ViewFinder(R.id.vp_guide)
    private ViewPager vp_guide;

    @ViewFinder(R.id.ll_point)
    private LinearLayout ll_point;

    @ViewFinder(R.id.btn_enter)
    private Button btn_enter;

    /**
     * Created during field initialization, so the controller and its model exist before onCreate
     * starts any request.
     */
    private ICtrlGuide mCtrl = new CtrlGuideImp(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so the subscriber methods below receive events only
        // in between.
        EventBus.getDefault().register(this);
        // 透明状态栏
        StatusBarUtil.getInstance().setStatusBar(this, R.color.transparent, false);
        // 全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Requires the extras to carry a LauncherDataBean under this key whose image list is not
        // null, because the list's size is used directly below.
        LauncherDataBean launcherDataBean = (LauncherDataBean) getIntent().getExtras()
                .getSerializable("KEY_LAUNCHER_GUIDE_DATA");
        List<String> urls = launcherDataBean.getImageList();
        String btnText = launcherDataBean.getCloseButtonTitle();

        // 准备数据
        initViewPager(urls);
        // 初始化底部指示器
        initBottomPoints(urls.size());
        // The button starts hidden, and onPageSelected reveals it on the last page.
        initEnterButton(btnText);
        
        // Uses the same login test as CtrlGuideImp.iConfirmEnter, so a refresh starts exactly when
        // a tap would have to wait for one.
        if (UserManager.getInstance().isLoginStatus() && StringUtil
                .isNotEmpty(UserManager.getInstance().getToken())) {
            mCtrl.iRequestLatestInfo();
        }
    }

    /**
     * 滑动引导页
     */
    private void initViewPager(List<String> urls) {
        vp_guide.setAdapter(new ViewPageAdapter(getIvList(urls), false));
        vp_guide.setOnPageChangeListener(this);
    }

    private List<ImageView> getIvList(List<String> urls) {
        List<ImageView> ivList = new ArrayList<>();
        for (int i = 0; i < urls.size(); i++) {
            ImageView iv = new ImageView(this);
            Glide.with(this).load(urls.get(i)).centerCrop().into(iv);
            // Each image view's id is its page index.
            iv.setId(i);
            ivList.add(iv);
        }
        return ivList;
    }

    /**
     * 初始化底部指示器
     */
    private void initBottomPoints(int size) {
        for (int i = 0; i < size; i++) {
            ImageView pointImageView = new ImageView(this);
            // 默认设置第一页为选中状态
            if (i == 0) {
                pointImageView.setImageResource(R.drawable.selected_point);
            } else {
                pointImageView.setImageResource(R.drawable.not_selected_point);
            }
            // 设置布局参数
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // 设置左右间距
            params.leftMargin = ITEM_MARGIN;
            params.rightMargin = ITEM_MARGIN;

            // Dots are added in page order, so the dot at index i in imagePointList belongs to
            // page i.
            ll_point.addView(pointImageView, params);

            // 将小圆点存储到集合
            imagePointList.add(pointImageView);
        }
    }

    // 改变小圆点的选中状态
    private void changePoint(int currPage) {
        // 先复位之前的选择状态
        for (int i = 0; i < imagePointList.size(); i++) {
            // Every dot is set on each call, so only the current page's dot shows as selected,
            // even after a jump of several pages.
            if (i == currPage) {
                imagePointList.get(i).setImageResource(R.drawable.selected_point);
            } else {
                imagePointList.get(i).setImageResource(R.drawable.not_selected_point);
            }
        }
    }
    
    private void initEnterButton(String btnText) {
        btn_enter.setVisibility(View.GONE);
        // A blank title leaves the button with the text from the layout.
        if (StringUtil.isNotBlank(btnText)) {
            btn_enter.setText(btnText);
        }
        btn_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The controller decides whether to open the main page now or after the background
                // requests end.
                mCtrl.iConfirmEnter();
            }
        });
    }
    
    @Override
    public void openMainPage() {
        openActivity(AcSwitchBean.obtain().addActivity(MainActivity.class).setCloseFront(true));
    }

    // 实现ViewPager.OnPageChangeListener

    @Override
    public void onPageScrolled(int position, float v, int i1) {
    }

    @Override
    public void onPageSelected(int position) {
        // 改变选中的item指示器
        changePoint(position);
        // Example with 3 images: the list holds 3 dots, page 2 fades the button in, and page 1
        // fades it out again.
        if (position == imagePointList.size() - 1) {
            Animation animation = AnimationUtils.loadAnimation(GuideActivity.this, R.anim.alpha_visible);
            btn_enter.setAnimation(animation);
            btn_enter.setVisibility(View.VISIBLE);
        } else if (imagePointList.size() >= 2 && position == imagePointList.size() - 2) {
            // Skips the fade-out when the button is not on screen.
            if (!btn_enter.isShown()) {
                return;
            }
            Animation animation = AnimationUtils.loadAnimation(GuideActivity.this, R.anim.alpha_invisible);
            btn_enter.setAnimation(animation);
            btn_enter.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onBackPressed() {
        // Back exits the whole app: it finishes this screen, runs the application's exit hook,
        // then kills the process, so no later lifecycle code runs.
        finish();
        BaseApplication.onExitApplication();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching an activity that is
        // being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscriber
    public void handleFinishLauncherEvent(FinishLauncherEvent finishLauncherEvent) {
        // Closes the guide when the launcher flow signals that it is finished.
        finish();
    }

    @Subscriber
    public void handleTokenExpireEvent(TokenExpireEvent tokenExpireEvent) {
        // 不处理认证过期事件
    }
}
