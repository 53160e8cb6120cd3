/*
 * Runs the filters in order on one string. At the first filter that rejects it, the view shows
 * that filter's error and the method returns false. With no filters, or when all pass, it returns
 * true.
 */
package cn.com.talvonia.sichuan.common.utils.stringfilter;

import cn.com.talvonia.sichuan.common.utils.stringfilter.define.StringFilter;

import com.app.baseframework.base.mvp.define.IViewBase;

public class StringInterceptor {
    public static boolean intercept(String value, IViewBase iViewBase, StringFilter... filters) {
        for (StringFilter filter : filters) {
            if (!filter.doFilter(value)) {
                iViewBase.iShowToast(filter.getError());
                return false;
            }
        }
        return true;
    }
}
