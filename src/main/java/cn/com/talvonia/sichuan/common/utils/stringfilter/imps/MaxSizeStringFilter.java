/*
 * Passes a string only when its length is at most max, so content must not be null.
 */
package cn.com.talvonia.sichuan.common.utils.stringfilter.imps;

import cn.com.talvonia.sichuan.common.utils.stringfilter.define.StringFilter;

/**过滤策略-长度最大值
 */

public class MaxSizeStringFilter extends StringFilter {

    private int max;

    public MaxSizeStringFilter(Object error, int max) {
        super(error);
        this.max = max;
    }

    @Override
    public boolean doFilter(String content) {
        // Example: with max 11, an 11-character string passes and a 12-character one fails.
        return content.length() <= max ? true : false;
    }
}
