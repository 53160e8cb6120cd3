/*
 * Serializable holder for a password hint and a mutable list of ViewRouterTypeMapping entries,
 * both starting empty.
 */
package cn.com.talvonia.gstandard.fragment.login.bean

import java.io.Serializable
import java.util.ArrayList

class CompanyLoginViewConfig : Serializable {

    var pwdHint = ""
    var mapper: MutableList<ViewRouterTypeMapping> = ArrayList()
}
