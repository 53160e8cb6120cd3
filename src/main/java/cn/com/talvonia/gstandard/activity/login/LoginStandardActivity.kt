/*
 * Hosts a two-tab login screen, with the company tab first and the personal tab second. Each tab
 * is a RadioButton paired by index with a fragment in a ViewPager. Tapping a tab moves the pager
 * through the RadioGroup listener. The pager callbacks then blend the tab colours and slide the
 * underline while it scrolls, and setTab finalises the selection and records checkedId. Activity
 * results go to the fragment at a fixed index or at the selected index, so list order must match
 * tab order. While resumed, the screen listens for screenshots once storage permission is granted
 * and offers to delete each capture.
 */
package cn.com.talvonia.gstandard.activity.login

import android.Manifest
import android.animation.ArgbEvaluator
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import cn.com.talvonia.gstandard.R
import cn.com.talvonia.gstandard.common.adapter.ViewPagerFragmentAdapter
import cn.com.talvonia.gstandard.common.constant.StandardConstantValue
import cn.com.talvonia.gstandard.common.init.GStandardManager
import cn.com.talvonia.gstandard.common.user.StandardRoleBean
import cn.com.talvonia.gstandard.common.utils.ScreenShotListenManager
import cn.com.talvonia.gstandard.fragment.login.bean.CompanyLoginViewConfig
import cn.com.talvonia.gstandard.fragment.login.bean.PersonalLoginViewConfig
import cn.com.talvonia.gstandard.fragment.login.bean.ViewRouterTypeMapping
import cn.com.talvonia.gstandard.fragment.login.define.IViewStandardLogin
import cn.com.talvonia.gstandard.fragment.login.imps.company.StandardCompanyLoginFragment
import cn.com.talvonia.gstandard.fragment.login.imps.person.StandardPersonLoginFragment
import cn.com.talvonia.gstandard.fragment.login.view.NoScrollViewPager
import cn.com.talvonia.smganalytics.SMGAnalyticsManager

import com.app.baseframework.util.DevicesResolutionUtil
import com.app.baseframework.view.toast.ToastTools
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity
import com.cn.talvonia.taxtemplatebase.common.constant.ConstantValue
import com.cn.talvonia.taxtemplatebase.view.TalvoniaAlertDialog

import java.io.File

open abstract class LoginStandardActivity : AppBaseActivity(), ViewPager.OnPageChangeListener {

    /**
     * Created in initFragment over fragmentList; it stays null if initTab throws before that
     * point.
     */
    private var adapter: ViewPagerFragmentAdapter? = null

    /**
     * Set to true when a tab is tapped, and back to false once setTab has run for the resulting
     * page.
     */
    var isCheckTabDoing: Boolean = false

    /**
     * Index i holds the fragment for tab i. Index 0 is always the company fragment, which
     * onActivityResult relies on.
     */
    private val fragmentList: ArrayList<Fragment> = ArrayList()

    /**
     * Labels in the same order as fragmentList; each label's index also becomes its RadioButton's
     * id.
     */
    private val tabList: ArrayList<String> = ArrayList()

    // 当前被选中的页签
    private var checkedId: Int = 0

    // 屏幕截图监听器
    private var screenShotListenManager: ScreenShotListenManager? = null
    /**
     * Prevents the listener from being registered twice across repeated onResume or permission
     * callbacks; stopScreenShotListen clears it.
     */
    private var isHasScreenShotListener: Boolean = false

    /**
     * Matched in onRequestPermissionsResult to tell this storage request apart from any other
     * request.
     */
    private val PERMISSION_STORAGE_REQUESTCODE = 9

    // 是否已请求过存储权限
    private var isStoragePermissionRequested: Boolean = false

    /**
     * Passed to both login fragments, while rolePageType is passed only to the company fragment.
     */
    abstract fun loginCodeType(): String?

    abstract fun rolePageType(): String?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must be set before the init steps below, because all of them look up views by
        // id.
        setContentView(R.layout.activity_login_standard)

        initTitle()
        initTab()
        initCopyRight()

        // Created here so it already exists when the first onResume tries to start listening.
        screenShotListenManager = ScreenShotListenManager.newInstance(this)

        // Fires on every onCreate, so a recreated activity logs the event again.
        SMGAnalyticsManager.onEvent(this, "gstandard_click_login_openPage")

    }

    open fun qyTabName(): String {
        return "企业办税"
    }

    open fun grTabName(): String {
        return "个人办税"
    }

    // 版权信息
    open fun copyRight(): CharSequence? {
        return null
    }

    /**
     * Each default mapping pairs a visible label with a route key, "register" or "forgetPwd", for
     * the company fragment. A new list is built on every call.
     */
    open fun getCompanyLoginViewConfig(): CompanyLoginViewConfig {
        val config = CompanyLoginViewConfig()

        val mappers = ArrayList<ViewRouterTypeMapping>()

        mappers.add(ViewRouterTypeMapping(
                getString(R.string.new_register_standard),
                "register"))

        mappers.add(ViewRouterTypeMapping(
                getString(R.string.forget_password_standard),
                "forgetPwd"))

        config.mapper = mappers
        return config
    }

    /**
     * Same default links as the company config, built separately so that overriding one config
     * leaves the other intact.
     */
    open fun getPersonalLoginViewConfig(): PersonalLoginViewConfig {
        val config = PersonalLoginViewConfig()

        val mappers = ArrayList<ViewRouterTypeMapping>()

        mappers.add(ViewRouterTypeMapping(
                getString(R.string.new_register_standard),
                "register"))

        mappers.add(ViewRouterTypeMapping(
                getString(R.string.forget_password_standard),
                "forgetPwd"))

        config.mapper = mappers
        return config
    }

    private fun initCopyRight() {
        val copyRightStr = copyRight()

        if (copyRightStr != null) {
            val copyright = findViewById<TextView>(R.id.tv_copyright)

            copyright.text = copyRightStr
        }
    }

    /**
     * 初始化头部
     */
    private fun initTitle() {
        // Either the config or appInfo may be absent, in which case area is null and null is
        // passed to the format call.
        val area = GStandardManager.getConfig()?.appInfo?.area
        val title = findViewById<TextView>(R.id.tv_title)
        title.text = String.format(getString(R.string.app_name_full_standard), area)
        // The header back button goes through onBackPressed, so any subclass override of back
        // handling applies to it too.
        findViewById<LinearLayout>(R.id.ll_back).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        onBackPressed()
                    }
                }
        )
    }

    private fun initTab() {
        tabList.add(qyTabName())
        // The fragments are created before the try block, so they stay in fragmentList even if
        // building the tab views fails.
        fragmentList.add(StandardCompanyLoginFragment.newInstance(loginCodeType(), rolePageType(), getCompanyLoginViewConfig()))

        tabList.add(grTabName())
        fragmentList.add(StandardPersonLoginFragment.newInstance(loginCodeType(), getPersonalLoginViewConfig()))

        try {
            // 动态创建tab页
            val size = tabList.size
            for (index in 0 until size) {
                val radioButton = LayoutInflater.from(this).inflate(R.layout.tab_rb_login_standard, null) as RadioButton
                // The id equals the index, so the checkedId received in onCheckedChanged is
                // directly the pager page index.
                radioButton.id = index
                radioButton.text = tabList[index]
                radioButton.setTextColor(resources.getColor(R.color.title_gray_content))
                val layoutParams = RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                layoutParams.weight = 1F
                findViewById<RadioGroup>(R.id.rg_fragment_tab).addView(radioButton, layoutParams)
            }
            // At start only the text colour marks the first tab. checkedId already defaults to 0
            // to match, and the pager opens on page 0.
            val firstRb = findViewById<RadioGroup>(R.id.rg_fragment_tab).getChildAt(0) as RadioButton
            // 设置选中第一个
            firstRb.setTextColor(resources.getColor(R.color.colorPrimary))

            initTabViewPager()
            initFragment()

        } catch (e: Exception) {
            // Any exception while building tabs, listeners or the adapter is printed and
            // swallowed, and the remaining setup steps are skipped.
            e.printStackTrace()
        }
    }

    /**
     * 初始化Tab的viewpager，主要是监听事件
     */
    private fun initTabViewPager() {
        findViewById<RadioGroup>(R.id.rg_fragment_tab).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                isCheckTabDoing = true
                // Changing currentItem makes the pager call onPageScrolled and onPageSelected.
                // Those restyle the tabs, and setTab clears isCheckTabDoing.
                findViewById<NoScrollViewPager>(R.id.viewpager_fragment_tab).currentItem = checkedId
            }
        })
        findViewById<NoScrollViewPager>(R.id.viewpager_fragment_tab).setOnPageChangeListener(this)
    }

    private fun initFragment() {
        adapter = ViewPagerFragmentAdapter(supportFragmentManager, fragmentList)
        // With two fragments this is 1, so the off-screen fragment stays attached and can still
        // receive results forwarded from onActivityResult.
        findViewById<NoScrollViewPager>(R.id.viewpager_fragment_tab).offscreenPageLimit = fragmentList.size - 1
        findViewById<NoScrollViewPager>(R.id.viewpager_fragment_tab).adapter = adapter
    }

    /**
     * 更新TAB
     */
    private fun updateTab(position: Int, positionOffset: Float) {
        // position is the left page of the pair being scrolled. On the last tab there is no right
        // neighbour: getChildAt(position + 1) would return null and the cast would fail, so
        // nothing is updated.
        if (position == findViewById<RadioGroup>(R.id.rg_fragment_tab).childCount - 1) {
            return
        }
        updateTabText(position, positionOffset)
        updateTabMarker(position, positionOffset)
    }

    /**
     * 更新Text
     */
    private fun updateTabText(position: Int, positionOffset: Float) {
        val evaluator = ArgbEvaluator()

        val primaryColor = ContextCompat.getColor(this, R.color.colorPrimary)
        val grayColor = ContextCompat.getColor(this, R.color.title_gray_content)
        // ArgbEvaluator blends each colour channel linearly. At offset 0 the left tab is fully
        // primary and the right fully gray, at 0.5 both show the midpoint, and near 1 the colours
        // are almost swapped.
        val primaryColor2Gray = evaluator.evaluate(positionOffset, primaryColor, grayColor) as Int
        val gray2PrimaryColor = evaluator.evaluate(positionOffset, grayColor, primaryColor) as Int
        val leftRadioButton: RadioButton = findViewById<RadioGroup>(R.id.rg_fragment_tab).getChildAt(position) as RadioButton
        leftRadioButton.setTextColor(primaryColor2Gray)
        val rightRadioButton: RadioButton = findViewById<RadioGroup>(R.id.rg_fragment_tab).getChildAt(position + 1) as RadioButton
        rightRadioButton.setTextColor(gray2PrimaryColor)
    }

    /**
     * 更新底部游标
     */
    private fun updateTabMarker(position: Int, positionOffset: Float) {
        // The marker geometry is read from the tabs' current layout, so it is only correct after
        // the RadioGroup has been measured and laid out.
        var previousTabRight: Float = 0F
        if (position != 0) {
            val lastRadioButton: RadioButton = findViewById<RadioGroup>(R.id.rg_fragment_tab).getChildAt(position - 1) as RadioButton
            previousTabRight += lastRadioButton.right
        }
        val leftRadioButton: RadioButton = findViewById<RadioGroup>(R.id.rg_fragment_tab).getChildAt(position) as RadioButton
        val leftWidth = leftRadioButton.measuredWidth
        val rightRadioButton: RadioButton = findViewById<RadioGroup>(R.id.rg_fragment_tab).getChildAt(position + 1) as RadioButton
        val rightWidth = rightRadioButton.measuredWidth
        val line = findViewById<ImageView>(R.id.line_tab_bottom)
        val margin = line.layoutParams as RelativeLayout.LayoutParams
        // previousTabRight is the right edge of the tab before position, or 0 for the first tab.
        // Example: with previousTabRight = 0, leftWidth = 200, rightWidth = 300 and offset 0.5, the
        // marker sits at leftMargin 100 and is 250 wide, halfway between the two tabs.
        margin.leftMargin = (previousTabRight + (leftWidth * positionOffset)).toInt()
        margin.width = (leftWidth + (rightWidth - leftWidth) * positionOffset).toInt()
        // Reassigning the params makes the ImageView lay out again with the new margin and width.
        line.layoutParams = margin
    }

    private fun setTab(position: Int) {
        val checkedRadioButton = findViewById<RadioGroup>(R.id.rg_fragment_tab).getChildAt(position) as RadioButton
        // After a swipe, checking the button fires the RadioGroup listener. That listener sets
        // isCheckTabDoing and points the pager at the page already shown, and the flag is cleared
        // at the end of this method.
        checkedRadioButton.isChecked = true
        checkedId = position
        // The selected tab keeps the colour updateTabText gave it. Every other tab is reset to
        // gray, so no half-blended colour from a scroll that stopped midway remains.
        for (i in 0 until findViewById<RadioGroup>(R.id.rg_fragment_tab).childCount) {
            if (i != position) {
                val radioButton = findViewById<RadioGroup>(R.id.rg_fragment_tab).getChildAt(i) as RadioButton
                radioButton.setTextColor(resources.getColor(R.color.title_gray_content))
            }
        }
        // This is the scroll needed to centre the tab: for left 400, width 200 and a 1080-pixel
        // screen, 400 + 100 - 540 = -40.
        val distance = checkedRadioButton.left +
                checkedRadioButton.measuredWidth / 2 -
                DevicesResolutionUtil.getWidthPixels(this) / 2
        findViewById<HorizontalScrollView>(R.id.hsv_fragment_tab).smoothScrollTo(distance, 0)
        isCheckTabDoing = false
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * Called repeatedly while the page moves, with positionOffset running from 0 toward 1.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        updateTab(position, positionOffset)
    }

    /**
     * Runs once the pager settles on a new page, whether it was swiped or a tab was tapped.
     */
    override fun onPageSelected(position: Int) {
        setTab(position)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only two result codes are handled; any other result is just passed to super.
        if (resultCode == StandardConstantValue.ACTIVITY_RESULT_CODE_DEFAULT) {
            // 角色选择
            val roleBean = data?.getExtras()?.getSerializable("KEY_SELECTED_ROLE")

            // The role always goes to index 0, the company fragment, whichever tab is currently
            // selected.
            if (roleBean != null) {
                (fragmentList.get(0) as StandardCompanyLoginFragment).selectedRole(roleBean as StandardRoleBean)
            }
        } else if (resultCode == ConstantValue.ACTIVITY_RESULT_CODE_LOGIN_SUCCESS) {
            (fragmentList.get(checkedId) as IViewStandardLogin).loginSuccessActivityResult()
        }
    }

    // 开启截屏监听
    private fun startScreenShotListen() {
        // This check has side effects. When permission is missing, it either requests it or shows
        // the settings dialog, and listening then starts later from onRequestPermissionsResult.
        if (!isHaveSDPermission()) {
            return
        }

        if (screenShotListenManager == null) {
            return
        }

        // 开启监听事件
        if (!isHasScreenShotListener) {
            // The listener is set before startListen, so the first captured shot already has a
            // handler.
            screenShotListenManager!!.setListener(
                    object : ScreenShotListenManager.OnScreenShotListener {
                        override fun onShot(imagePath: String) {
                            // Shots taken while the screen is not in front are ignored, so no
                            // dialog appears over another screen.
                            if (!isShowing) return

                            TalvoniaAlertDialog(this@LoginStandardActivity, TalvoniaAlertDialog.CONFIRM)
                                    .setContent("该页面包含敏感信息，请确认是否保留截图？")
                                    .setConfrimText("保留").setCancelText("删除")
                                    .setOnTalvoniaDialogClickListener(object : TalvoniaAlertDialog.OnTalvoniaDialogClick {
                                        override fun onClickNegative() {
                                            try {
                                                val file = File(imagePath)
                                                // Deletes the MediaStore row whose DATA column
                                                // equals the path, then the file itself. An
                                                // exception in either step skips the rest, including
                                                // the toast.
                                                contentResolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", arrayOf(imagePath))
                                                file.delete()
                                                ToastTools.showToast("图片已删除")
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                            }
                                        }

                                        // Keeping the screenshot needs no action.
                                        override fun onClickPositive() {

                                        }
                                    }).show()
                        }

                    }
            )
            screenShotListenManager!!.startListen()
            // From here on, repeated calls from onResume or the permission callback return without
            // registering again.
            isHasScreenShotListener = true
        }
    }

    // 停止截屏监听
    private fun stopScreenShotListen() {
        if (screenShotListenManager == null) {
            return
        }
        // 停止监听
        if (isHasScreenShotListener) {
            // Stopping in onPause pairs with starting in onResume. Clearing the flag lets the next
            // onResume register a fresh listener.
            screenShotListenManager!!.stopListen()
            isHasScreenShotListener = false
        }

    }

    // 检查是否有存储空间权限
    private fun isHaveSDPermission(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permissionCheck = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)

            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                return true
            } else {
                // When a request was already made and no rationale should be shown, the user is
                // sent to the app's settings page instead of being asked again.
                if (isStoragePermissionRequested && !shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // Because onResume reaches this code through startScreenShotListen, this
                    // dialog reappears on every resume while permission stays denied this way.
                    TalvoniaAlertDialog(this, TalvoniaAlertDialog.CONFIRM)
                            .setContent("请您到应用设置中打开存储权限")
                            .setOnTalvoniaDialogClickListener(object : TalvoniaAlertDialog.OnTalvoniaDialogClick {
                                override fun onClickPositive() {
                                    val intent = Intent()
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    // This action string is the platform's application-details
                                    // settings action, and the package URI opens this app's own
                                    // page.
                                    intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                                    intent.data = Uri.parse("package:$packageName")
                                    startActivity(intent)
                                }

                                override fun onClickNegative() {

                                }
                            }).show()
                } else {
                    // Marks that one request has been made, so a later denial with no rationale
                    // leads to the settings dialog instead of another prompt.
                    isStoragePermissionRequested = true
                    requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), PERMISSION_STORAGE_REQUESTCODE);
                }
            }
        }
        // Reached whenever permission is not yet granted, including while a request is still
        // pending.
        return false


    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_STORAGE_REQUESTCODE) {
            // The grant is re-checked with checkSelfPermission rather than read from grantResults,
            // and a denial does nothing here.
            if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                startScreenShotListen()
            }

        }
    }

    // 是否处于展示状态
    private var isShowing = false
    override fun onResume() {
        super.onResume()
        // isShowing is set before listening starts, so a shot that arrives right away can still
        // show its dialog.
        isShowing = true
        startScreenShotListen()
    }

    override fun onPause() {
        super.onPause()
        // Cleared before stopping, so a callback arriving during the stop is ignored by the
        // isShowing check.
        isShowing = false
        stopScreenShotListen()
    }
}
