/*
 * Base for one string check: each subclass decides pass or fail and carries the error shown on
 * failure.
 */
package cn.com.talvonia.sichuan.common.utils.stringfilter.define;

/**过滤策略-父类
 */

public abstract class StringFilter {

    private Object error;

    public StringFilter(Object error) {
        this.error = error;
    }

    public Object getError() {
        return error;
    }

    public abstract boolean doFilter(String content);

}
