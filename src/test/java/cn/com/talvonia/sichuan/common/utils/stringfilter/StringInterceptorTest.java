/*
 * Checks StringInterceptor.intercept, which runs a value through the given StringFilter checks and
 * reports refusals through an IViewBase. A recording view stores each toast, so the tests can
 * count the messages shown for refused values and see which filter produced them. This is plain
 * JUnit with no Android runtime started.
 */
package cn.com.talvonia.sichuan.common.utils.stringfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.com.talvonia.sichuan.common.utils.stringfilter.define.StringFilter;
import cn.com.talvonia.sichuan.common.utils.stringfilter.imps.MaxSizeStringFilter;
import cn.com.talvonia.sichuan.common.utils.stringfilter.imps.MinSizeStringFilter;
import cn.com.talvonia.sichuan.common.utils.stringfilter.imps.MobileStringFilter;
import cn.com.talvonia.sichuan.common.utils.stringfilter.imps.NoNullStringFilter;

import com.app.baseframework.base.mvp.define.IViewBase;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.app.baseframework.util.activityswitch.AcSwitchBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class StringInterceptorTest {

    /** Records the toasts a screen would show. */
    private final List<Object> toasts = new ArrayList<>();
    /**
     * Only iShowToast records anything; the other callbacks do nothing, because each outcome is
     * read from intercept's return value and from the toast list.
     */
    private final IViewBase view = new IViewBase() {
        @Override public void iShowToast(Object obj) { toasts.add(obj); }
        @Override public void iShowLoading(boolean isShow) { }
        @Override public void iShowDialog(Object obj) { }
        @Override public void openActivity(AcSwitchBean switchBean) { }
        @Override public void finishActivity(AcFinishBean finishBean) { }
    };

    /**
     * Returns true when every filter passes and false otherwise; the toast list shows which filter
     * refused.
     */
    private boolean phone(String value) {
        // the chain the SMS verification screens run before asking for a code
        return StringInterceptor.intercept(value, view,
                new NoNullStringFilter("不能为空"), new MobileStringFilter("请输入有效的手机号"));
    }

    @Test
    public void emptyOrNullPhoneIsRefusedByTheFirstFilterOnly() {
        assertFalse(phone(""));
        assertFalse(phone(null));
        // There are two refusals and two toasts, both from the empty-check filter. The mobile
        // filter adds no message, so the chain stops at the first refusal.
        assertEquals(2, toasts.size());
        assertEquals("不能为空", toasts.get(0));
        assertEquals("不能为空", toasts.get(1));
    }

    @Test
    public void mobileMustBeElevenDigitsStartingWithOneAndThreeToNine() {
        // A valid number passes and leaves no toast.
        assertTrue(phone("13800138000"));
        assertTrue(toasts.isEmpty());
        // Rejected cases follow: second digit 2, ten digits, twelve digits, and a letter at the
        // end. Each adds one toast, which gives four.
        assertFalse(phone("12800138000"));
        assertFalse(phone("1380013800"));
        assertFalse(phone("138001380001"));
        assertFalse(phone("1380013800a"));
        assertEquals(4, toasts.size());
        // Index 3 is the last of the four toasts.
        assertEquals("请输入有效的手机号", toasts.get(3));
    }

    @Test
    public void lengthLimitsAreInclusive() {
        StringFilter min = new MinSizeStringFilter("太短", 8);
        StringFilter max = new MaxSizeStringFilter("太长", 16);
        // Values of 8 and 16 characters pass while 7 and 17 fail, so both limits are included in
        // the allowed range.
        assertTrue(StringInterceptor.intercept("12345678", view, min, max));
        assertTrue(StringInterceptor.intercept("1234567890123456", view, min, max));
        assertFalse(StringInterceptor.intercept("1234567", view, min, max));
        assertFalse(StringInterceptor.intercept("12345678901234567", view, min, max));
        // Four calls produce only two toasts, in the order of the failing cases: the short value
        // failed min and the long one failed max.
        assertEquals("太短", toasts.get(0));
        assertEquals("太长", toasts.get(1));
        // With no filters given, even null passes.
        assertTrue(StringInterceptor.intercept(null, view));
    }
}
