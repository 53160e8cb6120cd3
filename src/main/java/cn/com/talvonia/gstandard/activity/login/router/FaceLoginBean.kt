/*
 * Holds the identity number passed to personal face login, which defaults to empty.
 */
package cn.com.talvonia.gstandard.activity.login.router

class FaceLoginBean {

    /**
     * 身份证号
     */
    var identity: String = ""
}
