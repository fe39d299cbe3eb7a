package com.calririo.smartclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calririo.smartclient.activity.AddOrderActivity;
import com.calririo.smartclient.activity.MainActivity;
import com.calririo.smartclient.activity.OrderDetailActivity;
import com.calririo.smartclient.activity.OrderListActivity;
import com.calririo.smartclient.view.CommonValueLayout;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;


/** Work orders: the lists, the form, an order's detail and closing it. */
public class WorkOrdersTest extends JobTestBase {

    private static final int[] PLACE = {R.id.tv_space_value, R.id.tv_build_value, R.id.tv_unit_value,
            R.id.tv_floor_value, R.id.tv_house_no_value};

    /** H1: the repair entry lists the user's repair orders of the chosen status only. */
    @Test
    public void repairEntryListsOrdersByStatus() throws Exception {
        OrderListActivity list = openOrders(startAsResident(), R.id.tv_community_repair);
        assertEquals("社区报修", text(list, R.id.tv_title));
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // The seed's one repair order is in status 1 (processing): none under status 0.
        await(() -> list.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        list.findViewById(R.id.rbtn_type2).performClick();
        await(() -> rv.getVisibility() == View.VISIBLE);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("水电维修", text(row(rv, 0), R.id.tv_notice_title));
        assertEquals("厨房水管漏水，请尽快处理。", text(row(rv, 0), R.id.tv_notice_content));
        list.findViewById(R.id.rbtn_type4).performClick();
        await(() -> rv.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_no_data).getVisibility());
    }

    /** H2 gate: a user without an approved house in the community can't open the add form. */
    @Test
    public void addingIsRefusedWithoutAnApprovedHouse() throws Exception {
        OrderListActivity list = openOrders(startLoggedIn("13800000002", PASSWORD), R.id.tv_community_safe);
        list.findViewById(R.id.iv_order_add).performClick();
        await(() -> "您在当前小区暂无审核通过的房产，请先添加房产".equals(lastToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * H2: an order filed with place, type, description and two photos picked one after the other is
     * listed with both; the server names it.
     */
    @Test
    public void addedOrderIsListedWithItsPlaceAndPhoto() throws Exception {
        OrderListActivity list = openOrders(startAsResident(), R.id.tv_community_repair);
        AddOrderActivity add = openAdd(list);
        assertEquals("新增报修", text(add, R.id.tv_title));
        assertEquals("光谷花园", text(add, R.id.tv_subject_name_value));
        place(add, 0, "A区", "1栋", "1单元", "1层", "102");
        fillAndCommit(add, "门窗维修", "卧室窗户关不严", 2);
        await(add::isFinishing);
        assertEquals("提交成功", lastToast());

        OrderDetailActivity detail = openNewest(list);
        await(() -> "102".equals(value(detail, R.id.view_house)));
        assertEquals("门窗维修", value(detail, R.id.view_standard_type));
        assertEquals("卧室窗户关不严", text(detail, R.id.tv_order_content));
        assertEquals("1栋", value(detail, R.id.view_building));
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.recyclerView_order_img)).getAdapter().getItemCount());
    }

    /** H2: four photos picked at once are cut to the form's three, and the add cell goes. */
    @Test
    public void photosStopAtTheMaximum() throws Exception {
        AddOrderActivity add = openAdd(openOrders(startAsResident(), R.id.tv_community_repair));
        RecyclerView grid = add.findViewById(R.id.recyclerView);
        row(grid, 0).performClick();
        pickImages(add, 4);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, row(grid, 2).findViewById(R.id.tv_grid_add).getVisibility());
    }

    /**
     * The add form's checks: required type and description, pickers in order; a place changed higher
     * up sends none of the old lower ids, so the order is filed without a place (the server refuses a
     * blank description first), and the retry files it with its one photo, not the first attempt's
     * upload as well. Listed under 待处理, its detail opens.
     */
    @Test
    public void addFormChecks() throws Exception {
        OrderListActivity list = openOrders(startAsResident(), R.id.tv_community_repair);
        AddOrderActivity add = openAdd(list);
        add.findViewById(R.id.btn_commit).performClick();
        assertEquals("请录入完整信息...", lastToast());
        add.findViewById(R.id.tv_build_value).performClick();
        assertEquals("请先选择空间信息", lastToast());

        place(add, 0, "A区", "1栋", "1单元", "1层", "101");
        place(add, 0, "B区");
        assertEquals("", text(add, R.id.tv_build_value));
        assertEquals("", text(add, R.id.tv_house_no_value));
        fillAndCommit(add, "水电维修", "  ", 1);
        await(() -> "请填写描述信息".equals(lastToast()));
        assertFalse(add.isFinishing());

        type(add, R.id.et_order_describe, "楼道灯不亮");
        add.findViewById(R.id.btn_commit).performClick();
        await(add::isFinishing);
        OrderDetailActivity detail = openNewest(list);
        await(() -> "楼道灯不亮".equals(text(detail, R.id.tv_order_content)));
        assertEquals("", value(detail, R.id.view_house));
        assertEquals("", value(detail, R.id.view_space));
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.recyclerView_order_img)).getAdapter().getItemCount());
    }

    /** H3: the detail shows place, images, the review tab (role and reviewer names) and the deal tab. */
    @Test
    public void orderDetailShowsPlaceReviewAndDeals() throws Exception {
        OrderListActivity list = openOrders(startAsResident(), R.id.tv_community_repair);
        list.findViewById(R.id.rbtn_type2).performClick();
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        await(() -> rv.getVisibility() == View.VISIBLE);
        row(rv, 0).performClick();
        OrderDetailActivity detail = next(OrderDetailActivity.class);
        await(() -> "王丽".equals(text(detail, R.id.tv_role_name_value))
                && "客服主管".equals(text(detail, R.id.tv_role_station_value)));
        assertEquals("社区报修", text(detail, R.id.tv_title));
        assertEquals("光谷花园", value(detail, R.id.view_subject));
        assertEquals("A区", value(detail, R.id.view_space));
        assertEquals("101", value(detail, R.id.view_house));
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.recyclerView_order_img)).getAdapter().getItemCount());
        assertEquals("通过", text(detail, R.id.tv_role_status_value));
        assertEquals("已指派", text(detail, R.id.tv_order_appoint_value));
        assertEquals(View.GONE, detail.findViewById(R.id.tv_close).getVisibility());

        ((TabLayout) detail.findViewById(R.id.tab_layout)).getTabAt(1).select();
        assertEquals(View.GONE, detail.findViewById(R.id.cl_verify).getVisibility());
        RecyclerView deals = detail.findViewById(R.id.rv_deal);
        assertEquals(View.VISIBLE, deals.getVisibility());
        assertEquals(2, deals.getAdapter().getItemCount());
        View step = row(deals, 0);
        assertEquals("第1步", text(step, R.id.tv_order_deal_step_name));
        assertEquals("物业受理", text(step, R.id.tv_order_deal_step_value));
        assertEquals("已处理", text(step, R.id.tv_order_deal_status));
        assertEquals("物业客服,李强", text(step, R.id.tv_deal_name_value));
        View content = row(step.findViewById(R.id.rv_deal_content), 0);
        assertEquals("李强", text(content, R.id.tv_deal_name));
        assertEquals("处理内容：已受理，已安排维修师傅上门。", text(content, R.id.tv_deal_content));
    }

    /** H4: a pending suggestion (no reviewer named) is closed after confirming and listed as closed. */
    @Test
    public void closingAPendingOrderListsItAsClosed() throws Exception {
        OrderListActivity list = openOrders(startAsResident(), R.id.tv_community_suggestion);
        AddOrderActivity add = openAdd(list);
        place(add, 0, "A区", "2栋", "1单元", "1层", "101");
        fillAndCommit(add, "环境卫生", "垃圾桶满了", 0);
        await(add::isFinishing);
        OrderDetailActivity detail = openNewest(list);
        await(() -> detail.findViewById(R.id.tv_close).getVisibility() == View.VISIBLE
                && "客服主管".equals(text(detail, R.id.tv_role_station_value)));
        assertEquals("待审核", text(detail, R.id.tv_role_status_value));
        assertEquals("", text(detail, R.id.tv_role_name_value));

        detail.findViewById(R.id.tv_close).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_close_confirm).performClick();
        await(detail::isFinishing);
        assertEquals("已关闭", lastToast());
        comeBackTo(list);
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        await(() -> rv.getVisibility() == View.GONE);
        list.findViewById(R.id.rbtn_type4).performClick();
        await(() -> rv.getVisibility() == View.VISIBLE);
        assertEquals("环境卫生", text(row(rv, 0), R.id.tv_notice_title));
    }

    /** Services tab → an order entry (usable once the community's standards have arrived). */
    private OrderListActivity openOrders(MainActivity main, int entry) throws Exception {
        main.findViewById(R.id.rb_server).performClick();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        await(() -> {
            View view = main.findViewById(entry);
            if (view != null) {
                view.performClick();
            }
            return app.peekNextStartedActivity() != null;
        });
        return next(OrderListActivity.class);
    }

    private AddOrderActivity openAdd(OrderListActivity list) throws Exception {
        list.findViewById(R.id.iv_order_add).performClick();
        return next(AddOrderActivity.class);
    }

    /** Back on the list (resumed), opens its newest order under status 0. */
    private OrderDetailActivity openNewest(OrderListActivity list) throws Exception {
        comeBackTo(list);
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        await(() -> rv.getVisibility() == View.VISIBLE);
        row(rv, 0).performClick();
        return next(OrderDetailActivity.class);
    }

    /** Picks the place levels from index from (0 space .. 4 room) in the pickers' dialogs. */
    private void place(Activity activity, int from, String... names) throws Exception {
        for (int i = 0; i < names.length; i++) {
            choose(activity, PLACE[from + i], names[i]);
        }
    }

    /** Fills the form and picks the photos one at a time through the grid's add cell, then commits. */
    private void fillAndCommit(AddOrderActivity add, String type, String text, int photos) throws Exception {
        choose(add, R.id.tv_order_type_value, type);
        type(add, R.id.et_order_describe, text);
        RecyclerView grid = add.findViewById(R.id.recyclerView);
        for (int i = 0; i < photos; i++) {
            row(grid, i).performClick();
            pickImage(add);
        }
        add.findViewById(R.id.btn_commit).performClick();
    }

    private static String value(Activity activity, int id) {
        return ((TextView) ((CommonValueLayout) activity.findViewById(id)).getChildAt(1)).getText().toString();
    }
}
