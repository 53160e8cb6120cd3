/*
 * Logs an account in on the StandInServer, attaches CommonChildMessageFragment to a bare
 * FragmentActivity, and waits for its RecyclerView to fill. It lays the list out so item views
 * exist, then clicks the first item's details area to open NBTaxWebviewActivity. Next it clicks
 * the second item's button to remove that item. Finally it posts a logout event on EventBus, which
 * must empty the list and show the empty view.
 */
package cn.com.talvonia.sichuan.fragment.commonfragment.child.message.imp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.talvonia.gstandard.common.event.LogInOutEvent;
import cn.com.talvonia.sichuan.R;
import cn.com.talvonia.sichuan.StandInAccounts;
import cn.com.talvonia.sichuan.StandInServer;
import cn.com.talvonia.sichuan.activity.webview.NBTaxWebviewActivity;
import cn.com.talvonia.sichuan.common.base.TaxApplication;

import org.junit.ClassRule;
import org.simple.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The message list loads the user's messages from the backend stand-in; a message opens, another is deleted; a logout empties the list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaxApplication.class)
public class CommonChildMessageFragmentTest {

    @ClassRule
    public static final StandInServer STAND_IN = new StandInServer();

    @Test
    public void listsTheUsersMessagesOpensOneAndDeletesOne() throws Exception {
        // Logs in before the fragment is added, so the list the fragment loads belongs to this
        // account.
        StandInAccounts.loggedInAs(STAND_IN.get(), "zhangsan", "Zs123456");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CommonChildMessageFragment fragment = new CommonChildMessageFragment();
        // commitNow attaches the fragment synchronously, so getView is non-null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        RecyclerView list = fragment.getView().findViewById(R.id.rv_created_adapter);
        // Polls for up to ten seconds. Each pass idles the main looper so posted results are
        // delivered, then sleeps 10 ms while the request runs on other threads.
        long end = System.currentTimeMillis() + 10000;
        while (list.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Exactly two items must arrive; if the loop timed out with none, this fails with 0.
        assertEquals(2, list.getAdapter().getItemCount());
        // A RecyclerView creates its child views only on layout, so it is measured and laid out at
        // 720 x 1280 before getChildAt is used.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        View first = list.getChildAt(0);
        assertEquals("系统维护通知", ((TextView) first.findViewById(R.id.tv_message_title)).getText().toString());
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.linear_adapter_empty).getVisibility());

        // The click opens the details page, which is checked through the next started activity and
        // its title extra.
        first.findViewById(R.id.layout_message_check_details).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(NBTaxWebviewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("消息详情", opened.getStringExtra("title"));

        list.getChildAt(1).findViewById(R.id.btn_transition).performClick();
        // The delete click removes the item at once, with no looper idle needed before the count
        // drops to one.
        assertEquals(1, list.getAdapter().getItemCount());

        // logging out empties the list
        EventBus.getDefault().post(new LogInOutEvent(false));
        // The looper is idled so any work the event posts to the main thread runs before the list
        // and the empty view are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.linear_adapter_empty).getVisibility());
    }
}
