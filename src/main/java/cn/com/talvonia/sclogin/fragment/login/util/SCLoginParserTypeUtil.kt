/*
 * Appends a DZSWJ_TGC query parameter to a URL string and places it before a single "#" fragment.
 * The prefix is "?" or "&" depending on whether the part before the fragment already has a query.
 * The one-argument form adds the token only while logged in.
 */
package cn.com.talvonia.sclogin.fragment.login.util

import com.cn.talvonia.taxtemplatebase.common.user.UserManager

object SCLoginParserTypeUtil {

    fun parserTgcPath(source: String): String = if (UserManager.getInstance().isLoginStatus)
        parserTgcPath(source, UserManager.getInstance().token)
    else
        source

    fun parserTgcPath(source: String, tgc: String): String = if (source.substringBefore("#").contains("?"))
        parserPath(source, "&DZSWJ_TGC=$tgc")
    else
        parserPath(source, "?DZSWJ_TGC=$tgc")

    // Inserts the added parameters before the "#" fragment when there is exactly one.
    fun parserPath(source: String, added: String): String {
        return if (source.contains("#")) {
            val list = source.split("#".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // Split drops trailing empties, so "page#" gives one element and becomes
            // "page#?DZSWJ_TGC=t", and two or more "#" also append at the end.
            if (list.size == 2) {
                list[0] + added + "#" + list[1]
            } else {
                source + added
            }
        } else {
            source + added
        }
    }
}
