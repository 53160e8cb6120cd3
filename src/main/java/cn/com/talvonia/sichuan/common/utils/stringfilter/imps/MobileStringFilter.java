/*
 * Passes a string only when PattenUtil.isMobile accepts it. The format rule lives in that utility,
 * not here.
 */
package cn.com.talvonia.sichuan.common.utils.stringfilter.imps;

import cn.com.talvonia.sichuan.common.utils.stringfilter.define.StringFilter;

import com.app.baseframework.util.PattenUtil;

/**验证电话号码是否正确
 */

public class MobileStringFilter extends StringFilter {

    public MobileStringFilter(Object error) {
        super(error);
    }

    @Override
    public boolean doFilter(String content) {
        return PattenUtil.isMobile(content);
    }
}
