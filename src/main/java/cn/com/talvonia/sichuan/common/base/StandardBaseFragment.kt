/*
 * Empty subclass of AppBaseFragment: it declares no members and relies entirely on inherited
 * behavior.
 */
package cn.com.talvonia.sichuan.common.base

import com.cn.talvonia.taxtemplatebase.common.base.AppBaseFragment

class StandardBaseFragment : AppBaseFragment()
