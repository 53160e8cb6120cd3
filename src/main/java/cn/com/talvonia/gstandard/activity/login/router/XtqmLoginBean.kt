/*
 * Holds the three string fields that XtqmLoginProvider.login takes, each defaulting to empty, and
 * copy returns a separate instance holding the same values.
 */
package cn.com.talvonia.gstandard.activity.login.router

class XtqmLoginBean {

        var nsrsbh: String = ""

        var sjhm: String = ""

        var pin: String = ""

        fun copy(): XtqmLoginBean {
                val bean = XtqmLoginBean()
                bean.nsrsbh = this.nsrsbh
                bean.sjhm = this.sjhm
                bean.pin = this.pin
                return bean
        }

}
