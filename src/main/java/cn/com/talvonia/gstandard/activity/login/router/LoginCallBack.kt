/*
 * Login result callback that combines the standard login callback with loading-state reporting.
 */
package cn.com.talvonia.gstandard.activity.login.router

import cn.com.talvonia.gstandard.fragment.login.router.IStandardLoginCallback

interface LoginCallBack : IStandardLoginCallback, LoadingCallBack
