package com.example.a9hifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.a9hifi.activity.MessageActivity;
import com.example.a9hifi.activity.MessageDetailActivity;
import com.example.a9hifi.adapter.MessageAdapter;
import com.example.a9hifi.fragment.MessageFragment;
import com.example.a9hifi.model.JLMessage;
import com.example.a9hifi.model.MessageBean;
import com.example.a9hifi.model.User;
import com.example.a9hifi.view.EmptyView;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import app.media.PlayerStateHolder;
import app.media.UserSession;

/** Messages tab (inbox) and the comment thread, against the in-process stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /**
     * Token of a second seeded member, used to post a reply into the logged-in user's inbox so
     * that it arrives unread.
     */
    private static final String OTHER_TOKEN = "tok-2-dong"; // seeded second member

    @Before
    public void setUp() {
        // The server must be running before any activity is built, because the pages start loading
        // as soon as they are set up.
        TestSupport.startServer();
    }

    /**
     * setup() runs create, start and resume, so the inbox fragment has already sent its first load
     * when this returns.
     */
    private static MessageActivity openInbox(String token) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class);
        i.putExtra("token", token);
        i.putExtra("type", "user");
        return Robolectric.buildActivity(MessageActivity.class, i).setup().get();
    }

    /**
     * kv holds key, value pairs in turn, and an odd length throws on kv[i + 1]. The request runs
     * on the calling thread and returns the raw body.
     */
    private static String post(String url, String... kv) throws Exception {
        com.zhy.http.okhttp.builder.PostFormBuilder b = OkHttpUtils.post().url(url);
        for (int i = 0; i < kv.length; i += 2) b.addParams(kv[i], kv[i + 1]);
        return b.build().execute().body().string();
    }

    /**
     * Reads the thread straight from the server rather than through the UI, so assertions compare
     * against stored state.
     */
    private static MessageBean thread(int id) throws Exception {
        String body = OkHttpUtils.get().url("http://x/apk/get_data.ashx?action=jlreplay&id=" + id + "&state=0&token=")
                .build().execute().body().string();
        return new Gson().fromJson(body, MessageBean.class);
    }

    @Test
    public void inboxCountsUnreadOpensThreadAndRefreshes() throws Exception {
        User user = TestSupport.logIn();
        MessageActivity act = openInbox(user.token);
        RecyclerView list = act.findViewById(R.id.recycler_jl);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);
        // The extra 600 ms lets the updates posted after the load land, including the count label
        // and the session count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        MessageAdapter adapter = (MessageAdapter) list.getAdapter();
        List<JLMessage> items = adapter.getCurrentList();
        int unread = 0;
        int first = -1;
        for (int i = 0; i < items.size(); i++) {
            // A state of 0 is unread. Once the row is read, the test expects 1.
            if (items.get(i).state == 0) {
                unread++;
                // first is the adapter position of the first unread row. It is never -1 past the
                // assertion below, since unread > 0.
                if (first < 0) first = i;
            }
        }
        assertTrue(unread > 0);
        // The label wraps the count, so 3 unread rows show "(3)".
        assertEquals("(" + unread + ")", ((TextView) act.findViewById(R.id.message_count)).getText().toString());
        assertEquals(unread, UserSession.getInstance().getMessageCount());

        // scrollToUnread brings the first unread row into view; a tap opens the thread for a
        // result; back marks the row read and lowers the count
        ((MessageFragment) act.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).scrollToUnread();
        // A full second lets the scroll finish so the row at first is laid out. Otherwise
        // findViewHolderForAdapterPosition returns null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.findViewHolderForAdapterPosition(first).itemView.performClick();
        // The thread is started for a result, which is what lets the inbox mark the row read.
        Intent started = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(items.get(first).message_id, started.getIntExtra("messageId", -1));
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, started).setup().get();
        TestSupport.waitFor(() -> ((RecyclerView) detail.findViewById(R.id.replay_content)).getAdapter() != null);
        // The bottom bar has to open the input popup before send() can reach its fields.
        detail.findViewById(R.id.message_content).performClick();
        send(detail, "已读并回复");
        // The R.string.shenhe toast is the sign that the reply was accepted.
        TestSupport.waitFor(() -> detail.getString(R.string.shenhe).equals(ShadowToast.getTextOfLatestToast()));
        detail.onBackPressed();
        // Robolectric does not return results on its own, so the thread's result intent is handed
        // back to the inbox here.
        shadowOf(act).receiveResult(started, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, adapter.getCurrentList().get(first).state);
        // The index data carries the unread count, which drops by exactly one.
        assertEquals(unread - 1, (int) PlayerStateHolder.getInstance().getIndexData().getValue());
        // the thread answered stays read after a pull to refresh, on top
        assertEquals(1, refreshed(act, adapter, "已读并回复").state);

        // another member replies to a comment in this inbox: pull to refresh shows it unread on top
        int id = items.get(first).message_id;
        // message_user_id is the inbox owner's uid, so the reply lands in this user's inbox. The
        // body contains "成功" when the post is stored.
        assertTrue(post("http://x/apk/user.ashx?action=replaymessage", "token", OTHER_TOKEN,
                "message_id", String.valueOf(id), "message_user_id", String.valueOf(user.uid),
                "replay_content", "刷新后可见").contains("成功"));
        assertEquals(0, refreshed(act, adapter, "刷新后可见").state);
    }

    /** Pulls to refresh until the top row's last reply is `top`, and returns that row. */
    private static JLMessage refreshed(MessageActivity act, MessageAdapter adapter, String top) {
        ((SmartRefreshLayout) act.findViewById(R.id.refresh_layout)).autoRefresh();
        // Each poll idles the main looper for 200 ms. Without it, the refresh callback and the
        // list update never run.
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            List<JLMessage> now = adapter.getCurrentList();
            return now.size() > 0 && top.equals(now.get(0).replayContent);
        });
        return adapter.getCurrentList().get(0);
    }

    @Test
    public void inboxWithUnknownTokenShowsEmptyStateAndZeroCount() {
        MessageActivity act = openInbox("no-such-token");
        EmptyView empty = act.findViewById(R.id.empty);
        // The count is published as 0 only after the failed load is handled, so the empty view is
        // checked after that point.
        TestSupport.waitFor(() -> Integer.valueOf(0).equals(PlayerStateHolder.getInstance().getIndexData().getValue()));
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.VISIBLE, empty.mainText.getVisibility());
        assertEquals(0, ((RecyclerView) act.findViewById(R.id.recycler_jl)).getAdapter().getItemCount());

        // with no token at all nothing loads, and a pull to refresh just ends
        SmartRefreshLayout pull = openInbox("").findViewById(R.id.refresh_layout);
        pull.autoRefresh();
        // Two seconds is enough for the refresh to end. RefreshState.None shows it stopped instead
        // of spinning.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(RefreshState.None, pull.getState());
    }

    private static MessageDetailActivity openThread(int id, String token) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MessageDetailActivity.class);
        i.putExtra("messageId", id);
        i.putExtra("token", token);
        // These are the same extras the inbox sends. A state of 1 opens the thread as already
        // read.
        i.putExtra("state", 1);
        i.putExtra("position", 0);
        MessageDetailActivity a = Robolectric.buildActivity(MessageDetailActivity.class, i).setup().get();
        // replyAdapter is set once the thread has loaded.
        TestSupport.waitFor(() -> a.replyAdapter != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return a;
    }

    private static void send(MessageDetailActivity a, String text) {
        ((EditText) a.messageContent.findViewById(R.id.message_content2)).setText(text);
        a.messageContent.findViewById(R.id.pub_ok_btn).performClick();
    }

    @Test
    public void threadRepliesToCommentAuthorOrToATappedReply() throws Exception {
        User user = TestSupport.logIn();
        MessageDetailActivity a = openThread(3, user.token);
        MessageBean before = thread(3);
        RecyclerView rv = a.findViewById(R.id.replay_content);
        // The list shows the comment itself at position 0 and then one row per reply, so n replies
        // give n + 1 rows.
        assertEquals(before.replay.size() + 1, rv.getAdapter().getItemCount());
        assertEquals("主题：" + before.jl_title, ((TextView) a.findViewById(R.id.jl_title)).getText().toString());

        // a tapped reply aims the answer at that reply's author
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(((TextView) a.messageContent.findViewById(R.id.replay_tips)).getText().toString()
                .startsWith("回复 " + before.replay.get(0).repaly_name + "："));
        send(a, "回复楼中回复");
        TestSupport.waitFor(() -> a.getString(R.string.shenhe).equals(ShadowToast.getTextOfLatestToast()));
        MessageBean after = thread(3);
        assertEquals(before.replay.size() + 1, after.replay.size());
        // repaly_mark on a new reply holds the name of the person it answers.
        assertEquals(before.replay.get(0).repaly_name, after.replay.get(after.replay.size() - 1).repaly_mark);

        // the bottom bar then aims at the comment's author again
        a.findViewById(R.id.message_content).performClick();
        send(a, "回复评论作者");
        // The wait is on server state rather than a toast, because the same toast from the
        // previous send may still be showing.
        TestSupport.waitFor(() -> {
            try {
                return thread(3).replay.size() == after.replay.size() + 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        List<com.example.a9hifi.model.ReplayBean> last = thread(3).replay;
        assertEquals(before.member_name, last.get(last.size() - 1).repaly_mark);
    }

    @Test
    public void threadThatDidNotLoadOpensNoReplyBar() {
        // Nothing listens on port 1 of the loopback address, so the thread load fails.
        System.setProperty("a9hifi.server", "http://127.0.0.1:1"); // no server answers
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MessageDetailActivity.class).putExtra("messageId", 3);
        MessageDetailActivity a = Robolectric.buildActivity(MessageDetailActivity.class, i).setup().get();
        a.findViewById(R.id.message_content).performClick();
        // Without a loaded thread, tapping the bar opens no input.
        assertFalse(a.inputPopup.isShowing());
    }

    @Test
    public void emptyReplyIsRefusedAndNothingIsPosted() throws Exception {
        User user = TestSupport.logIn();
        MessageDetailActivity a = openThread(3, user.token);
        int replies = thread(3).replay.size();
        a.findViewById(R.id.message_content).performClick();
        send(a, "");
        // Idling lets the refusal toast post.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        // An unchanged reply count shows that nothing reached the server.
        assertEquals(replies, thread(3).replay.size());
    }
}
