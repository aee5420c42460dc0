/*
 * Robolectric tests of the home feed fragment shown by MainActivity, the post-list screen it
 * opens, and the web pages opened from banners and posts, all run against the local server that
 * TestSupport.startServer starts before each test. Each test builds MainActivity, waits for the
 * home fragment's paged list to fill, then clicks views and checks the intents the activity
 * starts, read one at a time through Robolectric's shadow. The refresh test adds rows to the
 * server's "posts" table while holding the store's lock and removes them afterwards, so later
 * tests see the seeded posts. The network-error test points the "a9hifi.server" property at a
 * closed port and restarts the server when it ends.
 */
package com.example.a9hifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.example.a9hifi.activity.JLListActivity;
import com.example.a9hifi.activity.JlSearchActivity;
import com.example.a9hifi.activity.SearchResultActivity;
import com.example.a9hifi.activity.TestWebViewActivity;
import com.example.a9hifi.fragment.FirstFragment;
import com.example.a9hifi.fragment.JllistFragment;
import com.example.a9hifi.fragment.WebViewFragment;
import com.example.a9hifi.model.JlListBean;
import com.example.a9hifi.test.MutablePageKeyedDataSource;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer;
import standin.Store;

/** Home feed, post-list screen and web posts (issue 5, jobs 1, 2 and 5). */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    /**
     * Every test needs the server running; the network-error test redirects the server address,
     * and the server is restarted both here and in that test's finally block.
     */
    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    /**
     * Builds and resumes MainActivity, then waits until the home adapter holds a non-empty paged
     * list, so callers can read getCurrentList() without null or empty checks.
     */
    private static FirstFragment openHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FirstFragment home = main.firstFragment;
        TestSupport.waitFor(() -> home.adapter.getCurrentList() != null && home.adapter.getCurrentList().size() > 0);
        return home;
    }

    /** Scrolls the row of post jid into view and returns it. */
    private static View row(FirstFragment home, int jid) {
        // Linear search from the first row; the jid must be in the loaded list, or list.get runs
        // past the end and throws IndexOutOfBoundsException.
        List<JlListBean> list = home.adapter.getCurrentList();
        int index = 0;
        while (list.get(index).jid != jid) index++;
        // Adapter positions are list indexes shifted by one; a post at list index 2 sits at
        // adapter position 3.
        int position = index + 1; // the header comes first
        home.recyclerView.scrollToPosition(position);
        // scrollToPosition only asks for a layout, so the holder exists only after a later pass;
        // the wait covers that.
        TestSupport.waitFor(() -> home.recyclerView.findViewHolderForAdapterPosition(position) != null);
        return home.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Pops the oldest intent the hosting activity has started; each call consumes one, so the
     * assertions must read intents in the order the clicks made them.
     */
    private static Intent next(FirstFragment home) {
        return shadowOf(home.getActivity()).getNextStartedActivity();
    }

    /**
     * Builds a row in the shape of the posts table: type 4, user 2 and the member name are fixed,
     * and only the id, title and "yyyy-MM-dd HH:mm:ss" update time vary per call.
     */
    private static Map<String, Object> post(int jid, String title, String date) {
        Map<String, Object> p = new HashMap<>();
        p.put("jid", jid);
        p.put("jtitle", title);
        p.put("jtype", 4);
        p.put("uid", 2);
        p.put("member_name", "dong");
        p.put("vip", "");
        p.put("jupdatetime", date);
        return p;
    }

    @Test
    public void homeListsPostsNewestFirstWithHeaderAndOpensScreens() {
        FirstFragment home = openHome();
        List<JlListBean> list = home.adapter.getCurrentList();
        // Newest first is checked by plain string comparison of the update times, which orders the
        // same as time for this fixed-width date format.
        for (int i = 1; i < list.size(); i++) {
            assertTrue(list.get(i - 1).jupdatetime.compareTo(list.get(i).jupdatetime) >= 0);
        }
        // The category grid gets its adapter after the first answer, so the count is read only
        // once the adapter is set.
        TestSupport.waitFor(() -> home.gridView.getAdapter() != null);
        assertEquals(4, home.gridView.getAdapter().getCount());
        assertEquals(3, home.banner.getRealCount());
        assertEquals(View.GONE, home.emptyView.getVisibility());

        // Clicks the third grid entry (position 2, id 2) with no row view; it must start
        // SearchResultActivity with that entry's search word.
        home.gridView.performItemClick(null, 2, 2);
        Intent search = next(home);
        assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("黑胶", search.getStringExtra("content"));
        home.getView().findViewById(R.id.menu03).performClick();
        assertEquals(3, next(home).getIntExtra(JLListActivity.TYPE_EXTRA, 0));
        home.searchBar.performClick();
        Intent searchScreen = next(home);
        assertEquals(JlSearchActivity.class.getName(), searchScreen.getComponent().getClassName());
        assertEquals("jl", searchScreen.getStringExtra("type"));

        row(home, 3).performClick(); // the video post opens the detail's video page
        Intent detail = next(home);
        assertEquals(PhotoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("type", 0));
        assertEquals(3, ((JlListBean) detail.getSerializableExtra("data")).jid);
    }

    @Test
    public void refreshShowsNewPostAndLoadMorePagesFromLastDate() {
        FirstFragment home = openHome();
        // The row is added while holding the store object's monitor, the same lock other writes to
        // the store take.
        synchronized (StandInServer.store()) {
            StandInServer.store().table("posts").add(post(9001, "刚发布的问答", "2099-01-01 00:00:00"));
        }
        // Scrolling to the top also refreshes; the added post dated 2099 is newer than the others,
        // so it must become the first row.
        home.scrollToTop();
        TestSupport.waitFor(() -> home.adapter.getCurrentList().get(0).jid == 9001);
        // The load-more below starts only once the refresh has ended and the layout is idle again.
        TestSupport.waitFor(() -> home.refreshLayout.getState() == RefreshState.None);
        synchronized (StandInServer.store()) {
            // A post dated 2000 is older than every other post, so it can appear only on the last
            // page reached by loading more.
            StandInServer.store().table("posts").add(post(9002, "最早的问答", "2000-01-01 00:00:00"));
        }
        home.refreshLayout.autoLoadMore();
        // Loading more replaces the current list with one backed by MutablePageKeyedDataSource;
        // the wait ends when that list is current.
        TestSupport.waitFor(() -> home.adapter.getCurrentList().getDataSource() instanceof MutablePageKeyedDataSource);
        List<JlListBean> list = home.adapter.getCurrentList();
        assertEquals(9002, list.get(list.size() - 1).jid);
        assertEquals(9001, list.get(0).jid);
        synchronized (StandInServer.store()) {
            // Removes both added posts (ids above 9000) so later tests see only the seeded rows.
            StandInServer.store().table("posts").removeIf(p -> Store.asLong(p.get("jid")) > 9000);
        }
    }

    @Test
    public void networkErrorShowsEmptyState() {
        // Nothing listens on port 1 of the loopback address, so every request the app makes fails.
        System.setProperty("a9hifi.server", "http://127.0.0.1:1");
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            FirstFragment home = main.firstFragment;
            TestSupport.waitFor(() -> home.emptyView.mainText.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, home.emptyView.getVisibility());
            assertEquals(main.getString(R.string.empty), home.emptyView.mainText.getText().toString());
        } finally {
            TestSupport.startServer(); // the next test's app start talks to the server again
        }
    }

    @Test
    public void postListScreenPagesEachTabByType() {
        FirstFragment home = openHome(); // its first page also caches the banners
        home.getView().findViewById(R.id.menu03).performClick();
        JLListActivity act = Robolectric.buildActivity(JLListActivity.class, next(home)).setup().get();
        // Type 3 from the home menu selects the third tab (index 2) and sets the title image level
        // to 3.
        assertEquals(2, act.viewPager.getCurrentItem());
        assertEquals(3, act.titleImage.getDrawable().getLevel());
        assertEquals(1, act.banner.getRealCount());

        // Fragment index 2 matches that tab; every row it loads must have type 3, and the first
        // tab's rows type 2.
        JllistFragment reviews = (JllistFragment) act.fragments.get(2);
        TestSupport.waitFor(() -> reviews.adapter.getItemCount() > 0);
        for (JlListBean bean : reviews.adapter.getCurrentList()) assertEquals(3, bean.jtype);
        act.tabLayout.getTabAt(0).select();
        JllistFragment videos = (JllistFragment) act.fragments.get(0);
        TestSupport.waitFor(() -> videos.adapter.getItemCount() > 0);
        for (JlListBean bean : videos.adapter.getCurrentList()) assertEquals(2, bean.jtype);
        assertEquals(2, act.bgImage.getDrawable().getLevel());
    }

    @Test
    public void reviewAdvertAndBannerLinksOpenWebPage() {
        FirstFragment home = openHome();
        TestSupport.waitFor(() -> home.banner.getAdapter() != null);
        // Stops auto-play so the page set by setCurrentItem stays in place while its holder is
        // found and clicked.
        home.banner.stop();
        RecyclerView pages = (RecyclerView) ((ViewGroup) home.banner.getChildAt(0)).getChildAt(0); // ViewPager2's pages
        home.banner.setCurrentItem(1, false); // the first banner: an http link
        TestSupport.waitFor(() -> pages.findViewHolderForAdapterPosition(1) != null);
        pages.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("https://api.audioshop.example/ad/show.html?id=1", next(home).getStringExtra("url"));
        home.banner.setCurrentItem(2, false); // the second: a search word
        TestSupport.waitFor(() -> pages.findViewHolderForAdapterPosition(2) != null);
        pages.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("胆机", next(home).getStringExtra("content"));

        row(home, 4).performClick();
        Intent review = next(home);
        assertEquals(TestWebViewActivity.class.getName(), review.getComponent().getClassName());
        assertEquals("https://api.sound-site.example/pingxi_detail.aspx?id=4", review.getStringExtra("url"));
        assertEquals("0", review.getStringExtra("uid"));
        row(home, 6).performClick();
        assertEquals("https://api.audioshop.example/ad/show.html?id=6", next(home).getStringExtra("url"));

        // Builds the web screen from the captured review intent and checks that its fragment shows
        // the post title and loads the same URL.
        TestWebViewActivity page = Robolectric.buildActivity(TestWebViewActivity.class, review).setup().get();
        WebViewFragment web = (WebViewFragment) page.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals("入门解码器横评", web.titleView.getText().toString());
        assertEquals(review.getStringExtra("url"), shadowOf(web.webView).getLastLoadedUrl());
    }
}
