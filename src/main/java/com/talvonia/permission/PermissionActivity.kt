/*
 * Runs one permission request as a short-lived screen and reports the outcome by local broadcast.
 * start() packs the permissions, tip info, tip flag and request type into extras, and onCreate
 * reads them and asks the system at once. A full grant broadcasts granted and finishes. Otherwise
 * the list of still-ungranted names either goes to the configured reason callback, with this
 * activity as its PermissionHandle, or is broadcast as denied. proceed() opens settings and marks
 * isProceed so onResume rechecks on return, while cancel() reports denial.
 */
package com.talvonia.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import kotlin.properties.Delegates

internal class PermissionActivity : AppCompatActivity(), PermissionHandle {

    /**
     * Reassigned to only the ungranted subset before a re-request after settings.
     */
    private lateinit var permissions: Array<String>
    private var tipInfo: TipInfo? = null
    private var isShowTip: Boolean = true
    /**
     * Reading it before onCreate assigns it throws IllegalStateException.
     */
    private var requestType by Delegates.notNull<Int>()
    /**
     * Set by proceed() and cleared in onResume, so only the return from settings triggers a
     * recheck, not later resumes.
     */
    private var isProceed = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the extra is missing; start() always supplies it.
        permissions = intent.getStringArrayExtra(PERMISSIONS)!!
        tipInfo = intent.getSerializableExtra(TIP_INFO).run {
            if (this is TipInfo) this else null
        }
        isShowTip = intent.getBooleanExtra(IS_SHOW_TIP, true)
        // Falls back to the runtime type when the extra is absent.
        requestType = intent.getIntExtra(REQUEST_TYPE, RUN_TIME_PERMISSION_TYPE)
        requestInternalPermissions(permissions)
    }

    private fun handleInstallPermissionHintAfter() {
        // canRequestPackageInstalls exists only from API 26, so older devices count as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (packageManager.canRequestPackageInstalls()) {
                permissionsGranted()
            } else {
                requestInternalPermissions(permissions)
            }
        } else {
            permissionsGranted()
        }
    }

    override fun onResume() {
        super.onResume()
        if (isProceed) {
            isProceed = false
            when (requestType) {
                RUN_TIME_PERMISSION_TYPE -> handleRunTimePermissionHintAfter()
                INSTALL_PERMISSION_TYPE -> handleInstallPermissionHintAfter()
                else -> {

                }
            }
        }
    }

    private fun handleRunTimePermissionHintAfter() {
        if (SmgPermission.hasPermission(this, *permissions)) {
            permissionsGranted()
        } else {
            // For example, if only A of [A, B] was granted in settings, only B is requested again.
            permissions = SmgPermission.getUnGrantedPermissions(this, *permissions)
            requestInternalPermissions(permissions)
        }
    }

    private fun requestInternalPermissions(permissions: Array<String>) {
        // The result comes back through onRequestPermissionsResult with REQUEST_PERMISSION_CODE.
        requestPermissions(permissions, REQUEST_PERMISSION_CODE)
    }

    private fun permissionsGranted() {
        Sender.sendGranted(this)
        finish()
    }

    private fun permissionsDenied(permissions: Array<String>) {
        Sender.sendDenied(this, permissions)
        finish()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A grant needs the matching request code, isGranted on the results and hasPermission on
        // the returned names.
        if (REQUEST_PERMISSION_CODE == requestCode && SmgPermission.isGranted(grantResults) && SmgPermission.hasPermission(
                this,
                *permissions
            )
        ) {
            permissionsGranted()
        } else {
            // Uses the names the system returned for this round, not the field.
            val rejectPermissions = SmgPermission.getUnGrantedPermissions(this, *permissions)
            handleRejectPermission(rejectPermissions)
        }
    }

    private fun handleRejectPermission(rejectPermissions: Array<String>) {
        // With a callback present, the screen stays open until proceed() or cancel(); with no
        // config or no callback, denial is reported at once.
        if (isShowTip) {
            val config = SmgPermission.permissionConfig
            config?.applyReasonCallBack?.run {
                onCallBack(this@PermissionActivity, tipInfo, rejectPermissions, this@PermissionActivity)
            } ?: permissionsDenied(rejectPermissions)
        } else {
            permissionsDenied(rejectPermissions)
        }
    }

    override fun proceed() {
        isProceed = true
        toSetting()
    }

    private fun toSetting() {
        when (requestType) {
            RUN_TIME_PERMISSION_TYPE -> SmgPermission.toSetting(this)
            INSTALL_PERMISSION_TYPE -> SmgPermission.toUnKnownAppSources(this, INSTALL_REQUEST_CODE)
            else -> Unit
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK return from the unknown-sources screen grants here; other outcomes are
        // left to the onResume recheck.
        if (Activity.RESULT_OK == resultCode && INSTALL_REQUEST_CODE == requestCode && requestType == INSTALL_PERMISSION_TYPE) {
            permissionsGranted()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Swallows the back key, so the screen closes only through a grant or denial report.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun cancel() {
        // Reports only the permissions in the current list that are still not granted.
        permissionsDenied(SmgPermission.getUnGrantedPermissions(this, *permissions))
    }

    companion object {
        private const val INSTALL_REQUEST_CODE = 100
        private const val REQUEST_PERMISSION_CODE = 200
        /**
         * Shadows the package-level PERMISSIONS key inside this class; both hold the same text.
         */
        private const val PERMISSIONS = "permissions"
        private const val TIP_INFO = "tip_info"
        private const val IS_SHOW_TIP = "is_show_tip"
        private const val REQUEST_TYPE = "request_type"

        internal fun start(
            context: Context,
            permissions: Array<String>,
            isShowTip: Boolean,
            tipInfo: TipInfo?,
            requestType: Int
        ) {
            val intent = Intent(context, PermissionActivity::class.java).apply {
                // Needed when context is not an Activity, for example an application context.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                putExtra(TIP_INFO, tipInfo)
                putExtra(PERMISSIONS, permissions)
                putExtra(IS_SHOW_TIP, isShowTip)
                putExtra(REQUEST_TYPE, requestType)
            }
            context.startActivity(intent)
        }
    }
}
