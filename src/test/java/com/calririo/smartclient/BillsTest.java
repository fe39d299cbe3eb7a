/*
 * Robolectric tests of the bill list reached from the me tab. They cover switching between the
 * unpaid and settled tabs, the server error toast when a tab reloads with the server stopped, and
 * the detail screen for an unpaid and a paid bill. Only the unpaid detail offers a pay button.
 */
package com.calririo.smartclient;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.calririo.smartclient.activity.BillDetailActivity;
import com.calririo.smartclient.activity.MainActivity;
import com.calririo.smartclient.activity.UserBillActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The me tab's bills, their tabs and a bill's detail. */
public class BillsTest extends JobTestBase {

    @Test
    public void billTabsAskTheServerAndToastWhenItFails() throws Exception {
        UserBillActivity bills = billsFromMeTab();
        settle();
        // Counts toasts so the switch to the settled tab can be shown to add none.
        int toasts = ShadowToast.shownToastCount();
        bills.findViewById(R.id.rbtn_type2).performClick();
        settle();
        assertEquals(View.VISIBLE, bills.findViewById(R.id.ll_bill_over).getVisibility());
        assertEquals(View.GONE, bills.findViewById(R.id.ll_bill_unpaid).getVisibility());
        assertEquals(toasts, ShadowToast.shownToastCount());
        // With the server stopped, returning to the unpaid tab must toast the server error. The
        // panel still switches to unpaid.
        server.stop();
        bills.findViewById(R.id.rbtn_type1).performClick();
        await(() -> bills.getString(R.string.str_server_error).equals(lastToast()));
        assertEquals(View.VISIBLE, bills.findViewById(R.id.ll_bill_unpaid).getVisibility());
    }

    @Test
    public void billRowShowsAmountDateAndStatus() throws Exception {
        UserBillActivity bills = billsFromMeTab();
        bills.findViewById(R.id.rl_1).performClick();
        BillDetailActivity unpaid = next(BillDetailActivity.class);
        assertEquals("电费", text(unpaid, R.id.tv_title));
        assertEquals("未缴费", text(unpaid, R.id.tv_deal_status));
        assertEquals("59元", text(unpaid, R.id.tv_deal_content_value));
        assertEquals("2020年3月", text(unpaid, R.id.tv_deal_time_value));
        assertEquals("账单日期：2020年3月", text(unpaid, R.id.tv_bill_detail));
        // Paying is not available, so the button only toasts.
        unpaid.findViewById(R.id.btn_commit).performClick();
        assertEquals("支付功能暂未开通，敬请期待", lastToast());
        bills.findViewById(R.id.rl_3).performClick();
        BillDetailActivity paid = next(BillDetailActivity.class);
        assertEquals("已缴费", text(paid, R.id.tv_deal_status));
        // A paid bill hides the pay button.
        assertEquals(View.GONE, paid.findViewById(R.id.btn_commit).getVisibility());
    }

    private UserBillActivity billsFromMeTab() throws Exception {
        MainActivity main = startAsResident();
        main.findViewById(R.id.rb_user).performClick();
        // The me tab's view appears only after the tab is built, so the helper waits until
        // view_user_bill exists before clicking it.
        await(() -> main.findViewById(R.id.view_user_bill) != null);
        main.findViewById(R.id.view_user_bill).performClick();
        return next(UserBillActivity.class);
    }
}
