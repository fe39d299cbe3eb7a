/*
 * Robolectric tests for the resident's car management: listing cars, adding a car through the
 * form, refusing an add when the user has no approved house, the order of the form's checks,
 * deleting a car, and a car's in/out log. openCarList is the shared entry point. It waits until
 * either the edit toggle or the no-data view is visible, so callers get the list only after the
 * loaded data has decided which of the two to show. Car changes persist within one test, so
 * reopening the list reflects each addition and deletion.
 */
package com.calririo.smartclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.calririo.smartclient.activity.AddCarActivity;
import com.calririo.smartclient.activity.CarDetailActivity;
import com.calririo.smartclient.activity.CarListActivity;
import com.calririo.smartclient.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class CarsTest extends JobTestBase {

    /** Me tab → 车辆管理: the car list, shown once the server's answer is in. */
    private CarListActivity openCarList(MainActivity main) throws Exception {
        clickTab(main, R.id.rb_user);
        main.findViewById(R.id.view_user_car).performClick();
        CarListActivity list = next(CarListActivity.class);
        // Only one of the two views is expected to be visible after loading: the edit toggle when
        // cars exist, or the no-data text when there are none.
        await(() -> list.findViewById(R.id.tv_edit).getVisibility() == View.VISIBLE
                || list.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        return list;
    }

    private View row(CarListActivity list, int i) {
        return row((RecyclerView) list.findViewById(R.id.recyclerview), i);
    }

    private int rows(CarListActivity list) {
        RecyclerView rv = list.findViewById(R.id.recyclerview);
        // A list that is hidden or has no adapter yet counts as zero rows. The delete test relies
        // on this after removing the only car.
        return rv.getVisibility() == View.VISIBLE && rv.getAdapter() != null ? rv.getAdapter().getItemCount() : 0;
    }

    private AddCarActivity openAddCar(CarListActivity list) throws Exception {
        list.findViewById(R.id.btn_add).performClick();
        return next(AddCarActivity.class);
    }

    /** Opens the park type dialog and picks the row i. */
    private void pickParkType(AddCarActivity add, int i) {
        add.findViewById(R.id.tv_car_park_type).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView lv = dialog.findViewById(R.id.listview);
        // The dialog's ListView is never laid out in the test, so it is measured and laid out by
        // hand; without this, getChildAt(i) would have no view to pass to the item click.
        lv.measure(0, 0);
        lv.layout(0, 0, 800, 1000);
        lv.performItemClick(lv.getChildAt(i), i, i);
        // Picking a row must also close the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void carListShowsTheResidentsCars() throws Exception {
        CarListActivity list = openCarList(startAsResident());
        assertEquals(1, rows(list));
        View row = row(list, 0);
        assertEquals(R.id.cv_main, row.getId());
        assertEquals("鄂A12345", text(row, R.id.tv_subject_name));
        assertEquals("大众 朗逸", text(row, R.id.tv_brand_name_value));
        assertEquals("张三", text(row, R.id.tv_owner_name_vaule));
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_edit).getVisibility());
    }

    @Test
    public void addedCarIsListed() throws Exception {
        MainActivity main = startAsResident();
        AddCarActivity add = openAddCar(openCarList(main));
        // name and mobile come filled from the stored login
        assertEquals("13800000001", text(add, R.id.et_user_mobile));
        type(add, R.id.et_brand_name, "丰田");
        type(add, R.id.et_type, "卡罗拉");
        type(add, R.id.et_car_num, "鄂A88888");
        // Row 1 of the park-type dialog must be the yearly-rental option, and its label appears in
        // the field after the pick.
        pickParkType(add, 1);
        assertEquals("年租", text(add, R.id.tv_car_park_type));
        add.findViewById(R.id.btn_commit).performClick();
        await(add::isFinishing);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.str_commit_success), lastToast());

        // back on the me tab, the list opened again holds the new car
        CarListActivity again = openCarList(main);
        // The list held one car before, so the new car is the second row, at index 1.
        assertEquals(2, rows(again));
        assertEquals("鄂A88888", text(row(again, 1), R.id.tv_subject_name));
    }

    @Test
    public void addingIsRefusedWithoutAnApprovedHouse() throws Exception {
        // This second account has no approved house in the community. Its list is empty, and the
        // add button only toasts a refusal without starting any activity.
        CarListActivity list = openCarList(startLoggedIn("13800000002", PASSWORD));
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_no_data).getVisibility());
        list.findViewById(R.id.btn_add).performClick();
        await(() -> "您在当前小区暂无审核通过的房产，请先添加房产".equals(lastToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void addFormChecks() throws Exception {
        AddCarActivity add = openAddCar(openCarList(startAsResident()));
        View commit = add.findViewById(R.id.btn_commit);
        // no number, no park type
        commit.performClick();
        assertEquals("请录入完整信息...", lastToast());
        type(add, R.id.et_car_num, "鄂A66666");
        // The same incomplete-input toast covers each gap: the missing number, the missing park
        // type, and then the cleared name. The mobile format is judged only once every field is
        // filled.
        commit.performClick();
        assertEquals("请录入完整信息...", lastToast());
        pickParkType(add, 2);
        type(add, R.id.et_user_name, "");
        commit.performClick();
        assertEquals("请录入完整信息...", lastToast());
        type(add, R.id.et_user_name, "张三");
        // 12800000000 is refused as a mobile number and 13900000000 is accepted. settle() runs
        // before isFinishing so that no delayed finish can follow the refusal.
        type(add, R.id.et_user_mobile, "12800000000");
        commit.performClick();
        assertEquals("请输入正确的手机号", lastToast());
        settle();
        assertFalse(add.isFinishing());
        type(add, R.id.et_user_mobile, "13900000000");
        commit.performClick();
        await(add::isFinishing);
    }

    @Test
    public void deletedCarLeavesTheList() throws Exception {
        MainActivity main = startAsResident();
        CarListActivity list = openCarList(main);
        TextView edit = list.findViewById(R.id.tv_edit);
        // Edit mode changes the toggle's label to cancel and reveals each row's delete button;
        // after the confirmed delete the label must switch back.
        edit.performClick();
        assertEquals("取消", edit.getText().toString());
        View delete = row(list, 0).findViewById(R.id.tv_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Deleting goes through a confirm dialog; only its positive button sends the request, and
        // the test awaits that request's success toast.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "删除成功".equals(lastToast()));
        assertEquals("编辑", edit.getText().toString());
        assertEquals(0, rows(list));

        // Reopening the list proves the deletion is kept, not only dropped from the adapter on
        // screen.
        CarListActivity again = openCarList(main);
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_no_data).getVisibility());
    }

    @Test
    public void carDetailShowsItsInOutLog() throws Exception {
        CarListActivity list = openCarList(startAsResident());
        row(list, 0).performClick();
        CarDetailActivity detail = next(CarDetailActivity.class);
        assertEquals("鄂A12345", text(detail, R.id.tv_subject_name));
        assertEquals("13800000001", text(detail, R.id.tv_owner_mobile_value));
        // The detail's log list uses the id recyclerView with a capital V, unlike the car list's
        // recyclerview.
        RecyclerView rv = detail.findViewById(R.id.recyclerView);
        await(() -> rv.getAdapter() != null);
        assertEquals(3, rv.getAdapter().getItemCount());
        View first = row(rv, 0);
        assertEquals("东门车闸", text(first, R.id.tv_car_io_address));
        assertEquals("2026-12-16 07:55:43", text(first, R.id.tv_io_time));
        // The first log entry must use the entry icon. Robolectric's drawable shadow records the
        // resource id the drawable was created from.
        assertEquals(R.drawable.ic_car_in,
                shadowOf(((ImageView) first.findViewById(R.id.iv_io_type)).getDrawable()).getCreatedFromResId());
    }
}
