/*
 * Checks the community news list reached from the services tab, its unread marks and the detail
 * screen. openList taps the tab and the notice entry, then waits for the list's adapter before
 * rows are compared with the server's items. Read marks are checked again after a row was opened
 * and the list was reopened from the same MainActivity.
 */
package com.calririo.smartclient;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calririo.smartclient.activity.InfoDetailActivity;
import com.calririo.smartclient.activity.InfoListActivity;
import com.calririo.smartclient.activity.MainActivity;

import org.junit.Test;

/** The services tab's news and notices, their read marks, and an item's detail. */
public class NewsTest extends JobTestBase {

    @Test
    public void servicesTabListsTheCommunitysNewsUnread() throws Exception {
        RecyclerView rv = openList(startAsResident());
        // The server holds two items, and both start with the unread mark visible.
        assertEquals(2, rv.getAdapter().getItemCount());
        View first = row(rv, 0);
        assertEquals("公告", text(first, R.id.tv_notice_title));
        assertEquals("A区停水通知", text(first, R.id.tv_notice_content));
        assertEquals("2026-12-12", text(first, R.id.tv_notice_time));
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_read_mark).getVisibility());
        View second = row(rv, 1);
        assertEquals("新闻", text(second, R.id.tv_notice_title));
        assertEquals("社区冬季义诊活动", text(second, R.id.tv_notice_content));
        assertEquals(View.VISIBLE, second.findViewById(R.id.iv_read_mark).getVisibility());
    }

    @Test
    public void rowOpensTheItemsDetailFetchedById() throws Exception {
        RecyclerView rv = openList(startAsResident());
        // The detail's text arrives after the screen opens, so the test waits until the title is
        // filled in.
        row(rv, 1).performClick();
        InfoDetailActivity detail = next(InfoDetailActivity.class);
        await(() -> text(detail, R.id.tv_info_title).length() > 0);
        View v = detail.getWindow().getDecorView();
        assertEquals("新闻", text(v, R.id.tv_title));
        assertEquals("社区冬季义诊活动", text(v, R.id.tv_info_title));
        assertEquals("王丽", text(v, R.id.tv_info_author));
        assertEquals("2026-12-10 09:00:00", text(v, R.id.tv_info_time));
        assertEquals("12月20日上午9点在小区广场举行义诊，欢迎业主参加。", text(v, R.id.tv_info_content));
        RecyclerView images = detail.findViewById(R.id.recyclerView);
        // The news item carries one image, shown as one cell in the detail grid.
        assertEquals(1, images.getAdapter().getItemCount());
    }

    @Test
    public void openedRowKeepsItsReadMark() throws Exception {
        MainActivity main = startAsResident();
        row(openList(main), 1).performClick();
        next(InfoDetailActivity.class);
        // The list is opened again from the same main screen; only the opened row 1 loses its
        // mark.
        RecyclerView rv = openList(main);
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.iv_read_mark).getVisibility());
        assertEquals(View.GONE, row(rv, 1).findViewById(R.id.iv_read_mark).getVisibility());
    }

    /** Services tab → tv_community_notice → the list, once its rows have arrived. */
    private RecyclerView openList(MainActivity main) throws Exception {
        main.findViewById(R.id.rb_server).performClick();
        // The services tab's views do not exist right after the click, so the test waits for the
        // notice entry before tapping it.
        await(() -> main.findViewById(R.id.tv_community_notice) != null);
        main.findViewById(R.id.tv_community_notice).performClick();
        InfoListActivity list = next(InfoListActivity.class);
        RecyclerView rv = list.findViewById(R.id.recyclerview);
        // The adapter is only set once the rows have arrived.
        await(() -> rv.getAdapter() != null);
        return rv;
    }
}
