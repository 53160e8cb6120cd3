/*
 * Passes a string only when its length is at least min, so content must not be null.
 */
package cn.com.talvonia.sichuan.common.utils.stringfilter.imps;

import cn.com.talvonia.sichuan.common.utils.stringfilter.define.StringFilter;

/**过滤策略-长度最小值
 */

public class MinSizeStringFilter extends StringFilter {

    private int min;

    public MinSizeStringFilter(Object error, int min) {
        super(error);
        this.min = min;
    }

    @Override
    public boolean doFilter(String content) {
        // Example: with min 6, "abcdef" passes and "abc" fails.
        return content.length() >= min ? true : false;
    }
}
