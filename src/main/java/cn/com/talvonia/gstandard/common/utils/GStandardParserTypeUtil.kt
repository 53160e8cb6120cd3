/*
 * Appends a DZSWJ_TGC query parameter carrying the login token to a URL string, keeping any
 * fragment after '#' at the end.
 */
package cn.com.talvonia.gstandard.common.utils

import com.cn.talvonia.taxtemplatebase.common.user.UserManager

/**
 * 解析url地址
 */
object GStandardParserTypeUtil {

    fun parserTgcPath(source: String): String {
        var source = source
        if (UserManager.getInstance().isLoginStatus) {
            val token = UserManager.getInstance().getToken()
            source = parserTgcPath(source, token)
        }
        return source
    }

    fun parserTgcPath(source: String, tgc: String): String {
        // Only the part before '#' is checked, so 'page?x=1#/home' with tgc T becomes
        // 'page?x=1&DZSWJ_TGC=T#/home'.
        val add: String = if (source.substringBefore("#").contains("?")) {
            "&DZSWJ_TGC=$tgc"
        } else {
            "?DZSWJ_TGC=$tgc"
        }
        return parserPath(source, add)
    }

    fun parserPath(source: String, added: String): String {
        if (source.contains("#")) {
            val split = source.split("#".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
            // With more than one '#', or only a trailing one, the text goes at the very end
            // instead, so 'a#' gives 'a#?DZSWJ_TGC=T'.
            if (split.size == 2) {
                return split[0] + added + "#" + split[1]
            }
        }
        return source + added
    }
}
