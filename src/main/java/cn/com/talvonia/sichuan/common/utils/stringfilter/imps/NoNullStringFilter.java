/*
 * Passes a string only when StringUtil.isEmpty reports it as not empty; otherwise the caller shows
 * this filter's error.
 */
package cn.com.talvonia.sichuan.common.utils.stringfilter.imps;

import cn.com.talvonia.sichuan.common.utils.stringfilter.define.StringFilter;

import com.app.baseframework.util.StringUtil;

/**过滤策略-不为空且长度大于零
 */

public class NoNullStringFilter extends StringFilter {

    public NoNullStringFilter(Object error) {
        super(error);
    }

    @Override
    public boolean doFilter(String content) {
        return !StringUtil.isEmpty(content);
    }
}
