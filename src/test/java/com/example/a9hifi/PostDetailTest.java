/*
 * Drives PhotoDetailActivity and the screens it opens (log-in, comment thread, photo viewer,
 * full-screen player, member post list) under Robolectric, checking them against StandInServer's
 * store. Tests read that store directly to work out expected values, so counts and texts are never
 * hard-coded. row and comments scan store tables under the store's lock. bean turns a post row
 * into the JlListBean the page receives. detail builds the page from intent extras, and open also
 * waits for messageAdapter, which is set once the detail reply arrives. Store changes carry over
 * between tests, so the comment test deletes its own messages at the end.
 */
package com.example.a9hifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.example.a9hifi.activity.MessageDetailActivity;
import com.example.a9hifi.activity.PhotoViewActivity;
import com.example.a9hifi.activity.UserJLListActivity;
import com.example.a9hifi.adapter.MessageContentAdapter;
import com.example.a9hifi.adapter.jlImgAdapter2;
import com.example.a9hifi.exoplayer.FullPlayActivity;
import com.example.a9hifi.fragment.JllistFragment;
import com.example.a9hifi.model.JlListBean;
import com.example.a9hifi.model.MessageBean;
import app.player.PlayerManager;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.StandInServer;
import standin.Store;

/** Post detail: content, favourite, comments and replies, thread, photos, video, author (jobs 3, 4). */
@RunWith(RobolectricTestRunner.class)
public class PostDetailTest {

    @Before
    public void setUp() {
        // Runs before every test, so each test starts with the server up.
        TestSupport.startServer();
    }

    /**
     * Returns the first row whose idField, read through Store.asLong, equals id, or null when none
     * matches; the missing-post test relies on that null.
     */
    private static Map<String, Object> row(String table, String idField, long id) {
        // Holds the store's monitor while scanning, the same lock the comment cleanup takes before
        // removing rows.
        synchronized (StandInServer.store()) {
            for (Map<String, Object> r : StandInServer.store().table(table)) {
                if (Store.asLong(r.get(idField)) == id) return r;
            }
        }
        return null;
    }

    private static JlListBean bean(int jid) {
        // Round-trips the row map through JSON so the bean's fields are filled from the matching
        // keys, giving the post as the page would receive it; jid widens to long for the lookup.
        return new Gson().fromJson(new Gson().toJson(row("posts", "jid", jid)), JlListBean.class);
    }

    /**
     * Collects every message row whose jl_id matches; its size is the expected comment count.
     */
    private static List<Map<String, Object>> comments(int jid) {
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (StandInServer.store()) {
            for (Map<String, Object> m : StandInServer.store().table("messages")) {
                if (Store.asLong(m.get("jl_id")) == jid) list.add(m);
            }
        }
        return list;
    }

    private static ActivityController<PhotoDetailActivity> detail(JlListBean bean, int type) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PhotoDetailActivity.class);
        // The favourite test expects this value back as the result's position extra when the page
        // closes.
        i.putExtra("position", 5);
        i.putExtra("type", type);
        i.putExtra("data", bean);
        // setup() runs the lifecycle through resume, so views and the first requests are in place
        // on return.
        return Robolectric.buildActivity(PhotoDetailActivity.class, i).setup();
    }

    private static PhotoDetailActivity open(int jid, int type) {
        PhotoDetailActivity act = detail(bean(jid), type).get();
        // messageAdapter stays null when the detail lookup finds nothing, so open is used only for
        // posts that exist.
        TestSupport.waitFor(() -> act.messageAdapter != null);
        return act;
    }

    private static View holderView(RecyclerView list, int position) {
        // Waits until the list has laid out a holder for that adapter position, then returns its
        // item view.
        TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void detailShowsPostAuthorCommentsAndAddsHit() {
        // Read before opening, because opening the page raises the stored hit count.
        long hit = Store.asLong(row("posts", "jid", 1).get("hit"));
        PhotoDetailActivity act = open(1, 0);
        assertEquals("胆机搭配书架箱的一周试听", act.titleText.getText().toString());
        // For example, a stored hit of 10 must show "11" and be stored as 11.
        assertEquals(String.valueOf(hit + 1), act.hitsText.getText().toString());
        assertEquals(hit + 1, Store.asLong(row("posts", "jid", 1).get("hit")));
        assertEquals("300B单端推一对书架箱，中频很甜。", act.contentText.getText().toString());
        assertEquals("hifi", ((TextView) act.userImageText.findViewById(R.id.uname)).getText().toString());
        assertEquals(1, act.photoListView.getAdapter().getItemCount());
        // The expected count comes from the messages table, so seeded data can change without
        // breaking the test.
        int comments = comments(1).size();
        assertEquals(String.valueOf(comments), act.commentCountText.getText().toString());
        assertEquals(comments, act.messageAdapter.getItemCount());
        JlListBean bare = bean(1);
        // The page still showing one picture proves the pictures come from the server reply, not
        // the intent extra.
        bare.jpic = new ArrayList<>(); // passed without its pictures: the detail reply brings them
        PhotoDetailActivity page = detail(bare, 0).get();
        TestSupport.waitFor(() -> page.messageAdapter != null);
        assertEquals(1, page.photoListView.getAdapter().getItemCount());
    }

    @Test
    public void favouriteAsksLogInFirstThenTogglesAndCloseReturnsPosition() {
        // Opened before logging in, so the first favourite click must start LoginActivity for a
        // result with request code 200.
        PhotoDetailActivity act = open(7, 0);
        act.favoriteLayout.performClick();
        ShadowActivity.IntentForResult login = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(200, login.requestCode);
        TestSupport.logIn();
        MessageContentAdapter shown = act.messageAdapter;
        // Delivering RESULT_OK makes the page reload, seen as messageAdapter becoming a new
        // object.
        shadowOf(act).receiveResult(login.intent, Activity.RESULT_OK, null);
        TestSupport.waitFor(() -> act.messageAdapter != shown); // reloaded for the member

        // Read after the reload; each toggle moves the count by one and flips favorited, so two
        // clicks return to this value.
        int count = Integer.parseInt(act.favoriteCountText.getText().toString());
        act.favoriteLayout.performClick();
        TestSupport.waitFor(() -> act.favorited);
        assertEquals(String.valueOf(count + 1), act.favoriteCountText.getText().toString());
        act.favoriteLayout.performClick();
        TestSupport.waitFor(() -> !act.favorited);
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(count), act.favoriteCountText.getText().toString());

        // Closing must finish with RESULT_OK and echo the position extra, 5, given at start.
        act.closeView.performClick();
        assertTrue(act.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        assertEquals(5, shadowOf(act).getResultIntent().getIntExtra("position", -1));
    }

    @Test
    public void commentAndReplyAreStoredAndEmptyTextIsRefused() {
        PhotoDetailActivity act = open(7, 0);
        act.messageContentLayout.performClick();
        // The comment box asks for log-in with request code 100, distinct from the favourite's
        // 200.
        assertEquals(100, shadowOf(act).getNextStartedActivityForResult().requestCode); // log-in first
        TestSupport.logIn();
        // A fresh page after logging in, rather than delivering the log-in result to the old one.
        PhotoDetailActivity page = open(7, 0);
        page.messageContentLayout.performClick();
        EditText input = page.messageContent.findViewById(R.id.message_content2);
        View send = page.messageContent.findViewById(R.id.pub_ok_btn);
        // Sending with an empty box only shows a toast and stores nothing.
        send.performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        // Taken after the empty send, so the wait below confirms exactly one comment was stored.
        int before = comments(7).size();
        input.setText("低频下潜很深");
        send.performClick();
        TestSupport.waitFor(() -> comments(7).size() == before + 1);

        PhotoDetailActivity again = open(7, 0); // the new comment is in the thread, without replies
        // The new comment is the last entry in the page's message list.
        int mine = again.messageList.size() - 1;
        assertEquals("低频下潜很深", again.messageList.get(mine).content);
        // Finds the first comment with replies; post 7 must have at least one or the loop runs
        // past the list.
        int replied = 0; // a row reused for the comment without replies shows no reply count
        while (again.messageList.get(replied).replay.isEmpty()) replied++;
        MessageContentAdapter.MessageContentViewHolder reused = (MessageContentAdapter.MessageContentViewHolder)
                again.messageListView.getChildViewHolder(holderView(again.messageListView, replied));
        // Binding the reply-less comment into a holder that showed a reply count must clear that
        // count to empty text.
        again.messageAdapter.bindViewHolder(reused, mine);
        assertEquals("", reused.replaysText.getText().toString());
        // Restores the holder to its own position before the new comment's row is used.
        again.messageAdapter.bindViewHolder(reused, replied);
        ((MessageContentAdapter.MessageContentViewHolder) again.messageListView.getChildViewHolder(
                holderView(again.messageListView, mine))).contentText.performClick();
        // Tapping a comment without replies opens the reply box aimed at it; sending adds one
        // entry to its replay list.
        again.messageContent.<EditText>findViewById(R.id.message_content2).setText("是的");
        again.messageContent.findViewById(R.id.pub_ok_btn).performClick();
        // The bean holds message_id as a string while the store keys messages by a long.
        Map<String, Object> comment = row("messages", "message_id", Long.parseLong(again.messageList.get(mine).message_id));
        TestSupport.waitFor(() -> ((List<?>) comment.get("replay")).size() == 1);
        // the next plain comment is a comment again, not a second reply
        again.messageContentLayout.performClick();
        again.messageContent.<EditText>findViewById(R.id.message_content2).setText("再补充一句");
        again.messageContent.findViewById(R.id.pub_ok_btn).performClick();
        TestSupport.waitFor(() -> comments(7).size() == before + 2);
        // The later plain comment must not have been added as a second reply.
        assertEquals(1, ((List<?>) comment.get("replay")).size());
        synchronized (StandInServer.store()) { // leave the other areas' inbox as seeded
            // Removes both comments this test added, matched by content.
            StandInServer.store().table("messages").removeIf(m -> "低频下潜很深再补充一句".contains(String.valueOf(m.get("content"))));
        }
    }

    @Test
    public void commentWithRepliesOpensThreadAndPhotoOpensViewer() {
        // Logged in first, so tapping a comment is not diverted to log-in.
        TestSupport.logIn();
        PhotoDetailActivity act = open(1, 0);
        int withReplies = 0;
        while (act.messageList.get(withReplies).replay.isEmpty()) withReplies++;
        ((MessageContentAdapter.MessageContentViewHolder) act.messageListView.getChildViewHolder(
                holderView(act.messageListView, withReplies))).contentText.performClick();
        // A comment with replies opens its thread rather than the reply box.
        Intent thread = shadowOf(act).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), thread.getComponent().getClassName());
        MessageBean comment = act.messageList.get(withReplies);
        assertEquals(comment.message_id, ((MessageBean) thread.getSerializableExtra("data")).message_id);
        // The same id also travels as an int, parsed from the string.
        assertEquals(Integer.parseInt(comment.message_id), thread.getIntExtra("messageId", -1)); // read as an int
        MessageDetailActivity page = Robolectric.buildActivity(MessageDetailActivity.class, thread).setup().get();
        assertEquals("主题：" + act.titleText.getText(), ((TextView) page.findViewById(R.id.jl_title)).getText().toString());
        // The thread lists the comment itself plus each reply, hence one more than the reply
        // count.
        assertEquals(comment.replay.size() + 1, ((RecyclerView) page.findViewById(R.id.replay_content)).getAdapter().getItemCount());
        page.findViewById(R.id.close_view).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // Closing the thread returns the comment's list position.
        assertEquals(withReplies, shadowOf(page).getResultIntent().getIntExtra("position", -1));

        ((jlImgAdapter2.ImageViewHolder) act.photoListView.getChildViewHolder(
                holderView(act.photoListView, 0))).image.performClick();
        // Tapping the first picture opens the viewer at position 0; its pager holds the post's one
        // picture.
        Intent viewer = shadowOf(act).getNextStartedActivity();
        assertEquals(0, viewer.getIntExtra("position", -1));
        PhotoViewActivity photos = Robolectric.buildActivity(PhotoViewActivity.class, viewer).setup().get();
        assertEquals(1, photos.viewPager.getAdapter().getCount());
    }

    @Test
    public void videoPageOpensFullScreenPlayer() throws Exception {
        // A file in the cache folder outside the player's cache; it must survive the player
        // opening its media cache.
        File other = new File(RuntimeEnvironment.getApplication().getCacheDir(), "update.apk"); // another cached file
        assertTrue(other.createNewFile());
        JlListBean noVideo = bean(3);
        noVideo.jvideo = new ArrayList<>();
        // Type 2 with an empty video list leaves videoPlayView null instead of building a player.
        assertNull(detail(noVideo, 2).get().videoPlayView); // an empty video list opens without a player
        ActivityController<PhotoDetailActivity> c = detail(bean(3), 2);
        PhotoDetailActivity act = c.get();
        act.videoPlayView.fullPlayImage.performClick();
        Intent full = shadowOf(act).getNextStartedActivity();
        // URL and width come from post 3's video entry.
        assertEquals("https://img.audioshop.example/jl/3.mp4", full.getStringExtra("url"));
        assertEquals(960, full.getIntExtra("width", 0));
        ActivityController<FullPlayActivity> player = Robolectric.buildActivity(FullPlayActivity.class, full).setup();
        // The full-screen player asks for landscape and plays the URL passed to it.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.get().getRequestedOrientation());
        assertEquals(full.getStringExtra("url"), player.get().playView.videoUrl);
        // Waiting for the error shows the player got as far as loading before the cache folder is
        // checked.
        TestSupport.waitFor(() -> PlayerManager.getPlayer("video").player.getPlayerError() != null); // cache opened, address failed
        assertTrue(other.exists()); // the media cache keeps to its own folder
        player.get().playView.closeIcon.performClick();
        assertTrue(player.get().isFinishing());
        // Runs both activities through to destroy so the player pages are torn down before the
        // next test.
        player.pause().stop().destroy();
        c.pause().stop().destroy();
    }

    @Test
    public void authorOpensMemberPostsWithCountsAndTabsByUid() {
        PhotoDetailActivity act = open(5, 0); // a question by member 2
        // Tapping the author's head opens that member's post list, passing the uid as an int
        // extra.
        act.userImageText.findViewById(R.id.user_img_head).performClick();
        Intent member = shadowOf(act).getNextStartedActivity();
        assertEquals(2, member.getIntExtra(UserJLListActivity.EXTRA_UID, 0));
        UserJLListActivity page = Robolectric.buildActivity(UserJLListActivity.class, member).setup().get();
        assertEquals("dong", page.shopNameView.getText().toString());
        // Counts load after setup; once the picture count shows, the other counts are read at
        // once.
        TestSupport.waitFor(() -> "1".equals(page.picCountView.getText().toString()));
        assertEquals("0", page.videoCountView.getText().toString());
        assertEquals("1", page.askCountView.getText().toString());
        assertEquals("0", page.pingxiCountView.getText().toString());

        // The first tab lists videos; member 2 has none, so its empty view shows.
        JllistFragment videos = (JllistFragment) page.fragments.get(0);
        TestSupport.waitFor(() -> videos.emptyView.mainText.getVisibility() == View.VISIBLE);
        // Selecting the second tab loads pictures; the member's single picture post is jid 2.
        page.tabLayout.getTabAt(1).select();
        JllistFragment pictures = (JllistFragment) page.fragments.get(1);
        TestSupport.waitFor(() -> pictures.adapter.getItemCount() == 1);
        assertEquals(2, pictures.adapter.getCurrentList().get(0).jid);
    }

    @Test
    public void missingPostKeepsPassedDataAndFavouriteFails() {
        TestSupport.logIn();
        JlListBean gone = bean(7);
        // A jid with no post row, while the rest of the passed data stays valid.
        gone.jid = 99999;
        PhotoDetailActivity act = detail(gone, 0).get();
        act.favoriteLayout.performClick();
        // Favouriting an unknown post shows the failure toast.
        TestSupport.waitFor(() -> "收藏失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(act.messageAdapter); // jldetail found nothing: the passed post stays shown
        assertEquals(gone.jtitle, act.titleText.getText().toString());
        // No favourite row is written for the missing post.
        assertNull(row("jl_sc", "jid", 99999));
    }
}
