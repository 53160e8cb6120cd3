/*
 * Serializable holder for a mapping list, which starts out empty.
 */
package cn.com.talvonia.gstandard.fragment.login.bean

import java.io.Serializable
import java.util.ArrayList

class PersonalLoginViewConfig : Serializable {
    var mapper: List<ViewRouterTypeMapping> = ArrayList()
}
