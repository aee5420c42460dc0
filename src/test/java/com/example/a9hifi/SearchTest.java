/*
 * Drives the post search screens under Robolectric against the local server that
 * TestSupport.startServer starts before each test. Each test builds JlSearchActivity with the
 * "type" extra "jl" and acts on its views. It then takes the Intent that screen would have started
 * from the activity shadow and feeds it to a freshly built SearchResultActivity, so the hand-off
 * between the screens is checked through the extras alone. Asynchronous replies are awaited with
 * TestSupport.waitFor, which advances the main looper until a condition holds.
 */
package com.example.a9hifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.paging.PagedList;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.example.a9hifi.activity.JlSearchActivity;
import com.example.a9hifi.activity.SearchResultActivity;
import com.example.a9hifi.adapter.SearchAdapter;
import com.example.a9hifi.model.JlListBean;
import com.example.a9hifi.test.JlListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Post search: hot labels, the history kept in Room, the result list (job 1). */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() {
        // This must run before any activity is built: it sets the a9hifi.server property and
        // clears UserSession, so every test starts logged out.
        TestSupport.startServer();
    }

    private static JlSearchActivity openSearch() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), JlSearchActivity.class);
        i.putExtra("type", "jl");
        // setup() takes the activity through create, start and resume, so its views exist and
        // clicks reach their listeners.
        return Robolectric.buildActivity(JlSearchActivity.class, i).setup().get();
    }

    /**
     * The Intent is used as given, so the result screen receives exactly the extras the search
     * screen put on it.
     */
    private static SearchResultActivity openResult(Intent i) {
        return Robolectric.buildActivity(SearchResultActivity.class, i).setup().get();
    }

    @Test
    public void searchKeepsHistoryAndListsMatchingPosts() {
        JlSearchActivity act = openSearch();
        ((EditText) act.findViewById(R.id.search_text)).setText("胆机");
        act.findViewById(R.id.search_btn).performClick();

        // Robolectric records started activities instead of launching them; getNextStartedActivity
        // pops the oldest one, so it returns null when nothing was started.
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("胆机", next.getStringExtra("content"));
        // A second, separately built search screen must show the term at position 0, which proves
        // the search was stored and not only kept in the first screen.
        RecyclerView history = openSearch().findViewById(R.id.search_recycler);
        assertEquals("胆机", ((SearchAdapter) history.getAdapter()).items.get(0).stitle);

        SearchResultActivity result = openResult(next);
        RecyclerView list = result.findViewById(R.id.recycler_jl);
        View empty = result.findViewById(R.id.empty);
        TestSupport.waitFor(() -> empty.getVisibility() == View.GONE); // banner header + posts
        assertEquals("胆机", ((TextView) result.findViewById(R.id.search_content)).getText().toString());
        PagedList<JlListBean> posts = ((JlListAdapter) list.getAdapter()).getCurrentList();
        assertTrue(posts.size() > 0);
        // Joining title and content lets one contains check cover both fields of every loaded
        // post.
        for (JlListBean p : posts) assertTrue((p.jtitle + p.jcontent).contains("胆机"));
    }

    @Test
    public void labelTapSearchesLabelAndEmptyTextIsRefused() {
        JlSearchActivity act = openSearch();
        EditText text = act.findViewById(R.id.search_text);
        // The text is left empty, so neither the keyboard search action nor the button click may
        // start anything, and a single null check covers both.
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        act.findViewById(R.id.search_btn).performClick();
        assertNull(shadowOf(act).getNextStartedActivity());

        GridView labels = act.findViewById(R.id.gridView1);
        // The labels arrive asynchronously, so the test waits until the grid has an adapter
        // holding exactly four of them.
        TestSupport.waitFor(() -> labels.getAdapter() != null && labels.getAdapter().getCount() == 4);
        // Position 2 is the third label, which must hand "黑胶" on as the "content" extra.
        labels.performItemClick(null, 2, 2);
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals("黑胶", next.getStringExtra("content"));
    }

    @Test
    public void searchWithoutMatchShowsEmptyState() {
        // The result Intent is built by hand, skipping the search screen, with a term that no post
        // matches.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class);
        i.putExtra("content", "没有这样的帖子");
        i.putExtra("type", "jl");
        SearchResultActivity result = openResult(i);
        View empty = result.findViewById(R.id.empty);
        TestSupport.waitFor(() -> empty.findViewById(R.id.txt_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // Even with no matching posts the adapter still reports one row.
        assertEquals(1, ((RecyclerView) result.findViewById(R.id.recycler_jl)).getAdapter().getItemCount());
    }
}
