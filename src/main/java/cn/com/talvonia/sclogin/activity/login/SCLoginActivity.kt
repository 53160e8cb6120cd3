/*
 * Shows the login screen as a row of radio-button tabs above a ViewPager, with one login fragment
 * per tab. initTab builds the tab titles and the fragment list in the same order, so a button's
 * id, its page index and its fragment index are all the same number. Page scrolling recolours the
 * titles and slides the underline marker; a page selection checks the matching button and scrolls
 * the strip. Activity results are routed to the fragment at a fixed index. While the screen is in
 * the foreground and storage permission is granted, screenshots trigger a prompt that can delete
 * the image.
 */
package cn.com.talvonia.sclogin.activity.login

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
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import cn.com.talvonia.gstandard.common.init.GStandardManager
import cn.com.talvonia.gstandard.common.utils.ScreenShotListenManager
import cn.com.talvonia.sclogin.R
import cn.com.talvonia.sclogin.common.adapter.ViewPagerFragmentAdapterSCLogin
import cn.com.talvonia.sclogin.common.constant.SCLoginConstantValue
import cn.com.talvonia.sclogin.common.user.SCLoginRoleBean
import cn.com.talvonia.sclogin.common.user.SCLoginThirdDepartmentBean
import cn.com.talvonia.sclogin.fragment.login.imps.company.SCLoginCompanyFragment
import cn.com.talvonia.sclogin.fragment.login.imps.person.SCLoginPersonFragment
import cn.com.talvonia.sclogin.fragment.login.imps.third.SCLoginThirdFragment
import cn.com.talvonia.sclogin.fragment.login.imps.unify.SCLoginUnifyFragment

import com.app.baseframework.util.DevicesResolutionUtil
import com.app.baseframework.view.toast.ToastTools
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity
import com.cn.talvonia.taxtemplatebase.view.TalvoniaAlertDialog

import kotlinx.android.synthetic.main.activity_login_sclogin.*

import java.io.File

/**
 * 登录主页面
 */
open class SCLoginActivity : AppBaseActivity(), ViewPager.OnPageChangeListener {

    /**
     * The tab titles are shown on the buttons and are also the keys that initTabData compares
     * against to choose each fragment class.
     */
    companion object {
        public val KEY_TAB_LIST = "KEY_TAB_LIST"//TAB数组
        //统一登陆 TAB标题
        val TAB_NAME_UNIFY = "统一登录"
        //企业业务 TAB标题
        val TAB_NAME_COMPANY = "企业业务"
        //个人业务 TAB标题
        val TAB_NAME_PERSON = "自然人业务"
        //第三方单位登录 TAB标题
        val TAB_NAME_THIEDPARTY = "第三方登录"
    }

    private var adapter: ViewPagerFragmentAdapterSCLogin? = null//ViewPage适配器
    var isCheckTabDoing = false//是不是正在check Tab
    /**
     * Read by index together with fragmentList: the title at index i belongs to the fragment at
     * index i.
     */
    private val tabList: ArrayList<String> = ArrayList() //TAB标题数组
    /**
     * The fixed order here (company 0, person 1, third party 2) is what onActivityResult relies on
     * when it reads fragmentList[0], [1] and [2].
     */
    private val fragmentList: ArrayList<Fragment> = ArrayList()//fragment数组
    /**
     * Guards against registering the screenshot listener twice; set in startScreenShotListen and
     * cleared in stopScreenShotListen.
     */
    private var isHasScreenShotListener = false

    /**
     * Created at the end of onCreate, so it already exists when onResume first calls
     * startScreenShotListen.
     */
    private var screenShotListenManager: ScreenShotListenManager? = null
    /**
     * True only between onResume and onPause; screenshots taken while it is false are ignored.
     */
    private var isShowing = false
    /**
     * setContentView must run before initTitle and initTab, because both reach their views through
     * the synthetic layout properties.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_sclogin)
        initTitle()
        initTab()
        screenShotListenManager = ScreenShotListenManager.newInstance(this)
    }


    /**
     * Formats the full app-name string with the area from the GStandardManager config; the back
     * button goes through the normal onBackPressed handling.
     */
    private fun initTitle() {
        val appInfo = GStandardManager.getConfig()?.appInfo
        tv_title.text = String.format(getString(R.string.app_name_full_sclogin), appInfo?.area)
        ll_back.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * 初始化tab数据
     */
    private fun initTabData() {
        // Only these three titles are added, so the order of fragmentList is fixed at company,
        // person, third party.
        tabList.add(TAB_NAME_COMPANY)
        tabList.add(TAB_NAME_PERSON)
        tabList.add(TAB_NAME_THIEDPARTY)
        // The person fragment gets only the login code type; the company and third-party fragments
        // also get the role page type.
        for (item in tabList) {
            if (item == TAB_NAME_UNIFY) {
                fragmentList.add(SCLoginUnifyFragment.newInstance(loginCodeType(), rolePageType()))
            } else if (item == TAB_NAME_COMPANY) {
                fragmentList.add(SCLoginCompanyFragment.newInstance(loginCodeType(), rolePageType()))
            } else if (item == TAB_NAME_PERSON) {
                fragmentList.add(SCLoginPersonFragment.newInstance(loginCodeType()))
            } else if (item == TAB_NAME_THIEDPARTY) {
                fragmentList.add(SCLoginThirdFragment.newInstance(loginCodeType(), rolePageType()))
            }
        }
    }

    /**
     * Any exception while building the tabs is printed and swallowed, which leaves the tab strip
     * or pager only partly set up instead of crashing onCreate.
     */
    private fun initTab() {
        try {
            initTabData()
            // With one tab there is nothing to slide between, so the underline marker is hidden.
            if (tabList.size == 1) {
                line_tab_bottom.visibility = View.GONE
            }
            for (i in 0 until tabList.size) {
                val tabButton = LayoutInflater.from(this).inflate(R.layout.tab_rb_login_sclogin, null) as RadioButton
                // Uses the position as the view id, so the checked-change listener can pass
                // checkedId straight to the ViewPager as a page index.
                tabButton.id = i
                tabButton.text = tabList[i]
                tabButton.setTextColor(resources.getColor(R.color.title_gray_content))
                val tabParams = RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.WRAP_CONTENT,
                        RadioGroup.LayoutParams.MATCH_PARENT)
                // With weight 1 on every button, the spare width of the RadioGroup is split evenly
                // between the tabs.
                tabParams.weight = 1f
                rg_fragment_tab.addView(tabButton, tabParams)
            }
            // Only the first tab is coloured at start because the pager opens on page 0.
            val radioButton = rg_fragment_tab.getChildAt(0) as RadioButton
            radioButton.setTextColor(resources.getColor(R.color.colorPrimary))

            initTabViewPager()
            initFragment()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 初始化tab标题和下方的viewpage的联动
     */
    private fun initTabViewPager() {
        // A tap on a tab moves the pager; the pager's onPageSelected then calls setTab, which
        // finishes the colouring and scrolling and resets isCheckTabDoing.
        rg_fragment_tab.setOnCheckedChangeListener { group, checkedId ->
            isCheckTabDoing = true
            viewpager_fragment_tab.currentItem = checkedId
        }
        viewpager_fragment_tab.setOnPageChangeListener(this@SCLoginActivity)
    }

    /**
     * 初始化tab下方的fragment
     */
    private fun initFragment() {
        // The adapter is given the same list instance that onActivityResult indexes into.
        adapter = ViewPagerFragmentAdapterSCLogin(supportFragmentManager, fragmentList)
        // With three fragments the limit is 2, so the ViewPager keeps every page alive and no
        // login fragment is torn down while the user switches tabs.
        viewpager_fragment_tab.offscreenPageLimit = fragmentList.size - 1
        viewpager_fragment_tab.adapter = adapter
    }

    /**
     * 更新tab上标题的样式
     * @param pos 位置
     * @param offset 偏移量
     */
    private fun updateTab(pos: Int, offset: Float) {
        // The last tab has no right-hand neighbour to blend toward, so scrolling that starts from
        // it changes nothing here.
        if (pos == rg_fragment_tab.childCount - 1) return
        updateTabText(pos, offset)
        updateTabMarker(pos, offset)
    }

    /**
     * Blends the two neighbouring titles as the page is dragged: at offset 0 the current title is
     * primary and the next one gray, at 0.5 both are halfway, and at 1 the colours have swapped.
     */
    private fun updateTabText(pos: Int, offset: Float) {
        val evaluator = ArgbEvaluator()
        val currentTextColor = ContextCompat.getColor(this@SCLoginActivity, R.color.colorPrimary)
        val nextTextColor = ContextCompat.getColor(this@SCLoginActivity, R.color.title_gray_content)
        val cTextColor = evaluator.evaluate(offset, currentTextColor, nextTextColor) as Int
        val nTextColor = evaluator.evaluate(offset, nextTextColor, currentTextColor) as Int
        val cTextView = rg_fragment_tab.getChildAt(pos) as RadioButton
        cTextView.setTextColor(cTextColor)
        val nTextView = rg_fragment_tab.getChildAt(pos + 1) as RadioButton
        nTextView.setTextColor(nTextColor)
    }

    /**
     * Moves and resizes the underline between the current tab and the next one in step with the
     * drag offset.
     */
    private fun updateTabMarker(pos: Int, offset: Float) {
        var left = 0
        // The current tab starts where the previous button ends, so that button's right edge is
        // used as the marker's base position; tab 0 starts at 0.
        if (pos != 0) {
            val preTextView = rg_fragment_tab.getChildAt(pos - 1) as RadioButton
            left += preTextView.right
        }
        val cTextView = rg_fragment_tab.getChildAt(pos) as RadioButton
        val cTextWidth = cTextView.measuredWidth
        val nTextView = rg_fragment_tab.getChildAt(pos + 1) as RadioButton
        val nTextWidth = nTextView.measuredWidth
        val marker = line_tab_bottom
        val markerParams = marker.layoutParams as RelativeLayout.LayoutParams
        // The marker slides across the width of the current tab. For example, with a current tab
        // 200 px wide and an offset of 0.5, it sits 100 px past the tab's start.
        markerParams.leftMargin = (left + cTextWidth * offset).toInt()
        // The width moves linearly from the current tab's width to the next tab's width; with
        // widths of 200 and 300 and an offset of 0.5 it is 250.
        markerParams.width = (cTextWidth + (nTextWidth - cTextWidth) * offset).toInt()
        line_tab_bottom.layoutParams = markerParams
    }

    /**
     * 设置tab位置
     */
    private fun setTab(checkedId: Int) {
        // Checking the button fires the RadioGroup listener, which sets currentItem to the page
        // that is already current, so the pager does not move again.
        val radioButton = rg_fragment_tab.getChildAt(checkedId) as RadioButton
        radioButton.isChecked = true
        for (i in 0 until rg_fragment_tab.childCount) {
            if (i != checkedId) {
                val otherButton = rg_fragment_tab.getChildAt(i) as RadioButton
                otherButton.setTextColor(resources.getColor(R.color.title_gray_content))
            }
        }
        val widthPixels = DevicesResolutionUtil.getWidthPixels(this@SCLoginActivity)

        // Centres the selected button on the screen. For example, a button at left 400 that is 200
        // wide, on a 1080 px screen, gives 400 + 100 − 540 = −40.
        val scrollX = radioButton.left + radioButton.measuredWidth / 2 - widthPixels / 2
        hsv_fragment_tab.smoothScrollTo(scrollX, 0)
        // This is cleared after isChecked has fired the listener that sets it to true, so the flag
        // ends up false once the selection has settled.
        isCheckTabDoing = false
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * Called continuously during a drag; position is the left page of the pair and positionOffset
     * runs from 0 to 1 toward the next one.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        updateTab(position, positionOffset)
    }

    /**
     * Sets the final state after scrolling, including graying every tab that onPageScrolled did
     * not recolour.
     */
    override fun onPageSelected(position: Int) {
        setTab(position)
    }

    /**
     * Sends each result to the fragment that started the request, found by its fixed index in
     * fragmentList. The `is` checks skip the call when the fragment at that index is of another
     * type.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A finishing activity does not forward results, so fragments are not updated while the
        // screen is being torn down.
        if (isFinishing) {
            return
        }
        if (requestCode == SCLoginConstantValue.ACTIVITY_REQUEST_CODE_LOGIN_COMPANY_SELECTROLEPAGE
                && resultCode == SCLoginConstantValue.ACTIVITY_RESULT_CODE_DEFAULT) {
            // A role selection is applied only when the result code is the default one and the
            // KEY_SELECTED_ROLE extra is present; otherwise it is ignored.
            val sel = data?.getExtras()?.getSerializable("KEY_SELECTED_ROLE")
            if (sel != null) {
                if (fragmentList[0] is SCLoginCompanyFragment) {
                    (fragmentList[0] as SCLoginCompanyFragment).selectedRole(sel as SCLoginRoleBean)
                }
            }
        }

        if (requestCode == SCLoginConstantValue.ACTIVITY_REQUEST_CODE_LOGIN_THIRD_SELECTROLEPAGE
                && resultCode == SCLoginConstantValue.ACTIVITY_RESULT_CODE_DEFAULT) {
            val sel = data?.getExtras()?.getSerializable("KEY_SELECTED_ROLE")
            if (sel != null) {
                if (fragmentList[2] is SCLoginThirdFragment) {
                    val item = sel as SCLoginRoleBean
                    // The third-party fragment takes a department bean, so only bdgxId and xm are
                    // copied from the selected role.
                    val thirdDepartmentBean = SCLoginThirdDepartmentBean(item.bdgxId, item.xm)
                    (fragmentList[2] as SCLoginThirdFragment).selectedRole(thirdDepartmentBean)
                }
            }
        }

        // Password-setting and certificate results are passed on whatever their result code; the
        // person fragment decides how to handle them.
        if (requestCode == SCLoginConstantValue.ACTIVITY_REQUEST_CODE_PERSON_SET_PWD_AFTER_FAKE_LOGIN || requestCode == SCLoginConstantValue.ACTIVITY_REQUEST_CODE_PERSON_FX_CERT) {
            if (fragmentList[1] is SCLoginPersonFragment) {
                (fragmentList[1] as SCLoginPersonFragment).activityResult(requestCode, resultCode, data)
            }
        }

        // Every company flow (password setup, reset, certificate, taxpayer selection, web
        // real-name) ends up in the company fragment's activityResult.
        if (requestCode == SCLoginConstantValue.ACTIVITY_REQUEST_CODE_COMPANY_SET_PWD_AFTER_FAKE_LOGIN || requestCode == SCLoginConstantValue.ACTIVITY_REQUEST_CODE_COMPANY_RESETPWD
                || requestCode == SCLoginConstantValue.ACTIVITY_REQUEST_CODE_COMPANY_FX_CERT || requestCode == SCLoginConstantValue.ACTIVITY_REQUEST_CODE_SELECTED_TAXER
                || requestCode == SCLoginConstantValue.ACTIVITY_REQUEST_CODE_LOGIN_WEB_COMPANY_REALNAME) {
            if (fragmentList[0] is SCLoginCompanyFragment) {
                (fragmentList[0] as SCLoginCompanyFragment).activityResult(requestCode, resultCode, data)
            }
        }
        if (requestCode == SCLoginConstantValue.ACTIVITY_REQUEST_COD_THIRD_SET_PWD_AFTER_FAKE_LOGIN) {
            if (fragmentList[2] is SCLoginThirdFragment) {
                (fragmentList[2] as SCLoginThirdFragment).activityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * Does nothing until storage permission is granted; isHaveSDPermission may instead ask for
     * permission, and when it is granted onRequestPermissionsResult calls this method again.
     */
    private fun startScreenShotListen() {
        if (!isHaveSDPermission()) {
            return
        }
        screenShotListenManager?.let {
            // Registers the listener and starts listening only once per resume;
            // stopScreenShotListen clears the flag so the next onResume registers again.
            if (!isHasScreenShotListener) {
                screenShotListenManager?.setListener(object : ScreenShotListenManager.OnScreenShotListener {
                    override fun onShot(imagePath: String) {
                        // Screenshots that are reported while the activity is paused produce no
                        // dialog.
                        if (!isShowing) {
                            return
                        }
                        val dlg = TalvoniaAlertDialog(this@SCLoginActivity, TalvoniaAlertDialog.CONFIRM)
                                .setContent("该页面包含敏感信息，请确认是否保留截图？")
                                .setConfrimText("保留").setCancelText("删除").setOnTalvoniaDialogClickListener(object : TalvoniaAlertDialog.OnTalvoniaDialogClick {
                                    // "删除" removes the image's MediaStore row whose DATA column
                                    // matches the path, then deletes the file itself; any failure
                                    // is only printed.
                                    override fun onClickNegative() {
                                        try {
                                            val file = File(imagePath)
                                            val contentResolver = contentResolver
                                            contentResolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", arrayOf(imagePath))
                                            file.delete()
                                            ToastTools.showToast("图片已删除")
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }

                                    }

                                    // "保留" keeps the screenshot, so nothing is done.
                                    override fun onClickPositive() {
                                    }

                                })
                        dlg.show()
                    }
                })
                screenShotListenManager?.startListen()
                isHasScreenShotListener = true
            }
        }
    }

    /**
     * 关闭截屏监听
     */
    private fun stopScreenShotListen() {
        // Called from onPause, so no screenshot callbacks are delivered while the screen is in the
        // background.
        screenShotListenManager?.let {
            if (isHasScreenShotListener) {
                screenShotListenManager?.stopListen()
                isHasScreenShotListener = false
            }
        }
    }

    /**
     * Matched in onRequestPermissionsResult to recognise the answer to this class's storage
     * request.
     */
    private val PERMISSION_STORAGE_REQUESTCODE = 9
    /**
     * Stays false until the first request, so the settings dialog is only offered after the user
     * has already been asked once.
     */
    private var isSDPermissionRequested = false
    /**
     * 判断是否有权限
     */
    private fun isHaveSDPermission(): Boolean {
        // On M and later, the method returns true only when WRITE_EXTERNAL_STORAGE is already
        // granted; every other branch returns false after it either shows a dialog or starts a
        // request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true
            } else {
                // When the permission was already requested and no rationale should be shown, the
                // user is sent to the app settings page instead of being asked again.
                if (isSDPermissionRequested && !shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    val dlg = TalvoniaAlertDialog(this, TalvoniaAlertDialog.CONFIRM)
                            .setContent("请您到应用设置中打开存储权限")
                            .setOnTalvoniaDialogClickListener(object : TalvoniaAlertDialog.OnTalvoniaDialogClick {
                                override fun onClickNegative() {
                                }

                                // Opens this app's details page in system settings, where the user
                                // can grant storage access by hand.
                                override fun onClickPositive() {
                                    val intent = Intent()
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                                    intent.data = Uri.parse("package:$packageName")
                                    startActivity(intent)
                                }
                            })
                    dlg.show()
                } else {
                    //是否应该显示几权限请求
                    isSDPermissionRequested = true
                    requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), PERMISSION_STORAGE_REQUESTCODE)
                }
            }
        }
        return false
    }

    /**
     * Checks the live permission state instead of grantResults and starts listening only for this
     * class's request code.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_STORAGE_REQUESTCODE && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            startScreenShotListen()
        }
    }

    /**
     * Marks the screen visible before starting the listener, so a screenshot reported right away
     * already passes the isShowing check.
     */
    override fun onResume() {
        super.onResume()
        isShowing = true
        startScreenShotListen()
    }

    /**
     * Clears isShowing and stops the listener, which pairs every start in onResume with a stop.
     */
    override fun onPause() {
        super.onPause()
        isShowing = false
        stopScreenShotListen()
    }


    /**
     * 登录验证码方式
     */
    private fun loginCodeType(): String {
        // A fixed value passed to the newInstance call of each fragment in initTabData.
        return "smsAndImage"
    }

    /**
     * 机构单位身份选择
     */
    private fun rolePageType(): String {
        // A fixed value passed to the unify, company and third-party fragments, but not to the
        // person fragment.
        return "half"
    }
}
