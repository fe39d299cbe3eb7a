/*
 * Drives the house list and the add/edit house form end to end against the server that JobTestBase
 * starts before each test. Each test signs in through the splash screen, opens the me tab and taps
 * its house entry to reach HouseListActivity. It then fills AddHouseActivity with choose, pickDate
 * and addPhoto, and checks toasts and list rows. After a commit, comeBackToList resumes the list
 * and waits for a new adapter, because each load of the houses replaces the adapter rather than
 * updating it.
 */
package com.calririo.smartclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.calririo.smartclient.activity.AddHouseActivity;
import com.calririo.smartclient.activity.HouseListActivity;
import com.calririo.smartclient.activity.InputCheckActivity;
import com.calririo.smartclient.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Gets server startup, await, next(...) screen creation and the text/choose helpers from
 * JobTestBase.
 */
public class HousesTest extends JobTestBase {

    /** D1: the me tab's house entry lists the resident's approved house. */
    @Test
    public void listsTheUsersHouses() throws Exception {
        // Row 0 is the resident's approved house that the server already holds.
        View row = row(openHouses(PHONE), 0);
        assertEquals("光谷花园", text(row, R.id.tv_subject_name));
        assertEquals("A区1栋1单元1层101", text(row, R.id.tv_card_name));
        assertEquals("自住", text(row, R.id.tv_house_type));
        assertEquals("2020-01-01", text(row, R.id.tv_start_time));
        // A 自住 row hides its end time; the 租赁 row added in the next test shows one.
        assertEquals(View.GONE, row.findViewById(R.id.tv_end_time).getVisibility());
        ImageView status = row.findViewById(R.id.iv_check_status);
        // getCreatedFromResId tells which drawable resource the status icon was set from, so
        // passed and pending rows can be told apart.
        assertEquals(R.drawable.ic_status_passed, shadowOf(status.getDrawable()).getCreatedFromResId());
    }

    /** D2: an uncertified user is sent to certify instead of adding a house. */
    @Test
    public void addingAHouseAsksAnUncertifiedUserToCertify() throws Exception {
        // A second account, which this test expects to be uncertified, so tapping add prompts
        // instead of opening the form.
        HouseListActivity list = openHouses("13800000002");
        // Remembering the dialog present before the tap makes the wait below end only once the tap
        // has opened a new dialog, not on an older one.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        list.findViewById(R.id.btn_add).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(list.getString(R.string.str_user_auth_tips), shadowOf(prompt).getMessage());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // next(...) fails unless the intent the app started targets InputCheckActivity.
        next(InputCheckActivity.class);
    }

    /** D2: a certified user adds a rented house with a contract photo; it is listed as pending. */
    @Test
    public void addsAHouseThatIsListedAsPending() throws Exception {
        HouseListActivity list = openHouses(PHONE);
        list.findViewById(R.id.btn_add).performClick();
        AddHouseActivity add = next(AddHouseActivity.class);
        assertEquals("光谷花园", text(add, R.id.tv_subject_name));
        // The levels are chosen top-down because each picker refuses to open until its parent is
        // chosen (see pickerWaitsForItsParent).
        choose(add, R.id.tv_space_value, "A区");
        choose(add, R.id.tv_build_value, "1栋");
        choose(add, R.id.tv_unit_value, "1单元");
        choose(add, R.id.tv_floor_value, "2层");
        choose(add, R.id.tv_house_no_value, "201");
        choose(add, R.id.tv_house_type, "租赁");
        // DatePickerDialog months are zero-based, so (2024, 2, 1) is listed as 2024-03-01 and
        // (2026, 1, 28) as 2026-02-28 further down.
        pickDate(add, R.id.tv_house_date, 2024, 2, 1);
        pickDate(add, R.id.tv_house_end_date, 2026, 1, 28);
        // A rental needs both an end date and a contract photo before commit is accepted (see
        // commitChecksTheForm).
        addPhoto(add);
        add.findViewById(R.id.btn_commit).performClick();
        // The form finishes itself once the server accepts the commit; await keeps idling the main
        // looper so that answer can arrive.
        await(add::isFinishing);
        assertEquals(add.getString(R.string.str_commit_success), lastToast());

        // The new house is row 1 because the approved house stays at row 0.
        comeBackToList(list);
        View row = row(list, 1);
        assertEquals("A区1栋1单元2层201", text(row, R.id.tv_card_name));
        assertEquals("租赁", text(row, R.id.tv_house_type));
        assertEquals("2024-03-01", text(row, R.id.tv_start_time));
        assertEquals("2026-02-28", text(row, R.id.tv_end_time));
        ImageView status = row.findViewById(R.id.iv_check_status);
        assertEquals(R.drawable.ic_status_unverify, shadowOf(status.getDrawable()).getCreatedFromResId());
    }

    /** D3: a pending row opens for editing (PUT); an approved row only toasts. */
    @Test
    public void editsAPendingHouseButNotAnApprovedOne() throws Exception {
        // Files a second contract directly so that the list holds a pending row at index 1 without
        // going through the form.
        post("user/house/contract/zh_cn", "{\"userId\":1,\"subjectId\":101,\"spaceId\":2,\"buildId\":21,\"unitId\":211,"
                + "\"floorId\":2111,\"houseId\":21111,\"contractType\":2,\"contractStartDate\":\"2024-01-01\","
                + "\"contractEndDate\":\"2025-01-01\",\"contractImg\":[{\"fileName\":\"c.png\",\"location\":\"/files/c.png\"}]}");
        HouseListActivity list = openHouses(PHONE);
        row(list, 0).performClick();
        // Tapping an approved row only toasts; the null peek shows that no screen was started.
        assertEquals("审核通过，无法再次编辑", lastToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // The pending row opens the form prefilled from the posted contract, end date included.
        row(list, 1).performClick();
        AddHouseActivity edit = next(AddHouseActivity.class);
        assertEquals("B区", text(edit, R.id.tv_space_value));
        assertEquals("301", text(edit, R.id.tv_house_no_value));
        assertEquals("租赁", text(edit, R.id.tv_house_type));
        assertEquals("2025-01-01", text(edit, R.id.tv_house_end_date));
        choose(edit, R.id.tv_house_type, "自住");
        // The form checks for a contract photo on commit, so one is added before committing.
        addPhoto(edit);
        edit.findViewById(R.id.btn_commit).performClick();
        await(edit::isFinishing);

        comeBackToList(list);
        View row = row(list, 1);
        // The edited house keeps position 1 and now shows 自住, so its end time is hidden.
        assertEquals("B区5栋1单元3层301", text(row, R.id.tv_card_name));
        assertEquals("自住", text(row, R.id.tv_house_type));
        assertEquals(View.GONE, row.findViewById(R.id.tv_end_time).getVisibility());
    }

    /** D2: commit is refused for an incomplete form, a rental without end date, and without a contract photo. */
    @Test
    public void commitChecksTheForm() throws Exception {
        HouseListActivity list = openHouses(PHONE);
        list.findViewById(R.id.btn_add).performClick();
        AddHouseActivity add = next(AddHouseActivity.class);
        View commit = add.findViewById(R.id.btn_commit);
        // An empty form is refused with the incomplete-information toast.
        commit.performClick();
        assertEquals("请录入完整信息...", lastToast());

        choose(add, R.id.tv_space_value, "B区");
        choose(add, R.id.tv_build_value, "5栋");
        choose(add, R.id.tv_unit_value, "1单元");
        choose(add, R.id.tv_floor_value, "3层");
        choose(add, R.id.tv_house_no_value, "301");
        choose(add, R.id.tv_house_type, "租赁");
        // A rental with only a start date still counts as incomplete, so the same toast appears.
        pickDate(add, R.id.tv_house_date, 2024, 0, 1);
        commit.performClick();
        assertEquals("请录入完整信息...", lastToast());

        // With the end date filled in, the photo is the only thing missing, and the toast changes
        // accordingly.
        pickDate(add, R.id.tv_house_end_date, 2025, 0, 1);
        commit.performClick();
        assertEquals("请上传合同照片...", lastToast());
        // Nothing visible changes when a commit is refused, so settle waits a fixed time before
        // checking that the form did not finish.
        settle();
        assertFalse(add.isFinishing());
    }

    /** D2: a picker refuses to open until its parent level is chosen, also after the parent was reset. */
    @Test
    public void pickerWaitsForItsParent() throws Exception {
        HouseListActivity list = openHouses(PHONE);
        list.findViewById(R.id.btn_add).performClick();
        AddHouseActivity add = next(AddHouseActivity.class);
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // The toast names the level directly above the tapped one: building asks for space, and
        // house number asks for floor.
        add.findViewById(R.id.tv_build_value).performClick();
        assertEquals("请先选择空间信息", lastToast());
        add.findViewById(R.id.tv_house_no_value).performClick();
        assertEquals("请先选择楼层信息", lastToast());
        settle();
        // The same latest dialog proves that neither refused tap opened a picker.
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());

        choose(add, R.id.tv_space_value, "A区");
        choose(add, R.id.tv_build_value, "1栋");
        // Choosing a different space clears the chosen building, so the unit picker refuses again
        // and asks for the building.
        choose(add, R.id.tv_space_value, "B区");
        assertEquals("", text(add, R.id.tv_build_value));
        add.findViewById(R.id.tv_unit_value).performClick();
        assertEquals("请先选择楼栋信息", lastToast());
    }

    /**
     * Logs in as phone through SplashActivity, waits for the me tab to show the user's name, taps
     * the house entry and returns the list screen the app started.
     */
    private HouseListActivity openHouses(String phone) throws Exception {
        MainActivity main = startLoggedIn(phone, PASSWORD);
        openMeTab(main);
        main.findViewById(R.id.view_user_house).performClick();
        return next(HouseListActivity.class);
    }

    /**
     * Rows arrive from the server after the screen opens, so this waits until the adapter has more
     * than index items before laying out the list and taking the row.
     */
    private View row(Activity activity, int index) throws Exception {
        RecyclerView rv = activity.findViewById(R.id.recyclerview);
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > index);
        return row(rv, index);
    }

    /**
     * The tap opens a DatePickerDialog, which is an AlertDialog and so is reported as the latest
     * one; the wait only checks that the field is non-empty.
     */
    private void pickDate(Activity activity, int field, int year, int month, int day) throws Exception {
        activity.findViewById(field).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> !TextUtils.isEmpty(text(activity, field)));
    }

    /** Taps the grid's add cell, picks an image and waits until its upload shows in the grid. */
    private void addPhoto(AddHouseActivity activity) throws Exception {
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        int before = grid.getAdapter().getItemCount();
        // A view holder only exists once the grid is measured and laid out;
        // findViewHolderForAdapterPosition returns null before that.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        // The last cell of the grid is the add cell, at position before - 1.
        grid.findViewHolderForAdapterPosition(before - 1).itemView.performClick();
        pickImage(activity);
        // The picked image counts only once its upload has added a cell to the grid.
        await(() -> grid.getAdapter().getItemCount() > before);
    }

    /** Back on the list (resumed), once it has loaded the houses again: each load sets a new adapter. */
    private void comeBackToList(HouseListActivity list) throws Exception {
        RecyclerView rv = list.findViewById(R.id.recyclerview);
        // Keeping the old adapter lets the wait tell the reload apart; without it the assertions
        // could read the rows from before the commit.
        RecyclerView.Adapter<?> before = rv.getAdapter();
        comeBackTo(list);
        await(() -> rv.getAdapter() != before);
    }

    /** Files a house contract straight with the server, as another device of the user would. */
    private void post(String path, String json) throws Exception {
        // server.baseUrl() ends in a slash (JobTestBase strips it for the image host), so path is
        // appended directly.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // Closing the stream through try-with-resources finishes the request body before the
        // response is read.
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response sends the request and waits for the answer; HttpURLConnection
        // throws on an error status, and the body must report success true.
        assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"success\":true"));
    }}
