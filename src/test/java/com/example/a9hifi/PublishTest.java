/*
 * Robolectric tests drive the app's publishing screens end to end against an in-process server
 * whose store the tests also read and write directly. setUp starts the server and snapshots member
 * 1 and five tables. It then clears the member's publishing reasons and logs in. tearDown refills
 * the same member map and the same table lists from those copies, so each test starts from the
 * same rows. Helpers click through dialogs, answer system pickers with generated PNG files, and
 * advance the main looper. Asynchronous results are polled through TestSupport.waitFor, and
 * assertions then look rows up in the store by field value.
 */
package com.example.a9hifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.a9hifi.activity.member.MemberProList;
import com.example.a9hifi.adapter.shopTypeAdapter;
import com.example.a9hifi.fragment.PublishFragment;
import com.example.a9hifi.fragment.ShopTypeFragment;
import com.example.a9hifi.model.JlListBean;
import com.example.a9hifi.model.JlPicBean;
import com.example.videolibrary.features.trim.VideoTrimmerActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import android.os.Looper;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.media.UserSession;
import common.modules.video.process.trim.TrimConfig;
import standin.StandInServer;
import standin.Store;

/** Issue 9: the publish menu, photo/question/video posts, products and shop categories. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {
    /**
     * Only these tables are copied in setUp and refilled in tearDown; rows a test writes to any
     * other table are left as they are.
     */
    private static final String[] TABLES = {"posts", "products", "shoptypes", "uploads", "protypes"};
    /**
     * The map the store returns for user 1; setUp and the tests write into it, and tearDown
     * restores it in place rather than replacing it, so anything holding the same map sees the
     * restored values.
     */
    private Map<String, Object> member;
    /**
     * Copy of member's entries taken before setUp or any test changes them; tearDown refills
     * member from it.
     */
    private final Map<String, Object> saved = new HashMap<>();
    /**
     * Per-table copies; each row is copied into its own HashMap, so in-place edits to store rows,
     * such as the sort change on a shop type, do not reach the copy.
     */
    private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();

    @Before
    public void setUp() {
        // The server is started before the store is read or the session logs in.
        TestSupport.startServer();
        member = StandInServer.store().userById(1);
        // Taken before the two puts below, so tearDown brings back whatever reasons the member had
        // originally.
        saved.putAll(member);
        for (String t : TABLES) { // these tests change rows that other tests read: put them back after
            List<Map<String, Object>> rows = new ArrayList<>();
            // A new HashMap per row makes the copy independent of later puts on the live rows;
            // values inside, such as picture lists, are still shared.
            for (Map<String, Object> r : StandInServer.store().table(t)) rows.add(new HashMap<>(r));
            tables.put(t, rows);
        }
        // An empty pxFbZT / proFbZT means the member may publish (the text is the reason when not).
        member.put("pxFbZT", "");
        member.put("proFbZT", "");
        TestSupport.logIn();
    }

    @After
    public void tearDown() {
        // Clearing first drops keys a test added, such as frozen, and putAll then restores the
        // originals into the same map object.
        member.clear();
        member.putAll(saved);
        // The lock is held while every table is emptied and refilled, so code that also locks the
        // store, such as row(), never sees a half-refilled table.
        synchronized (StandInServer.store()) {
            for (String t : TABLES) {
                StandInServer.store().table(t).clear();
                StandInServer.store().table(t).addAll(tables.get(t));
            }
        }
    }

    // ---- helpers ----

    private static String http(String url, String... params) throws Exception {
        // Sends a form POST synchronously and returns the body text; used to check what the
        // server's listing actions now return.
        com.zhy.http.okhttp.builder.PostFormBuilder b = OkHttpUtils.post().url(url);
        // params are read as key/value pairs: ("uid", "1", "count", "3") adds uid=1 and count=3.
        // An odd count fails with ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < params.length; i += 2) b.addParams(params[i], params[i + 1]);
        return b.build().execute().body().string();
    }

    /**
     * Writes a w×h ARGB_8888 bitmap as PNG into the app's external cache directory and returns the
     * file. A second call with the same name overwrites it.
     */
    private static File file(String name, int w, int h) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    private static Uri photo(String name) throws Exception {
        // A 40×30 picture; the file name is what the tests later find at the end of stored image
        // URLs.
        return Uri.fromFile(file(name, 40, 30));
    }

    /** Opens the select dialog with `button`, picks `which` in it and answers the system picker with the pictures. */
    private static void pick(Activity act, int button, int which, Uri... pictures) {
        // The button opens the source dialog, the dialog's option starts the system picker, and
        // the picker's intent is then answered as if the user had chosen the pictures.
        act.findViewById(button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(which).performClick();
        Intent picker = shadowOf(act).getNextStartedActivity();
        // The first Uri builds the ClipData and the rest are added as items, so at least one
        // picture is required; with none, pictures[0] throws.
        ClipData clip = ClipData.newRawUri("", pictures[0]);
        for (int i = 1; i < pictures.length; i++) clip.addItem(new ClipData.Item(pictures[i]));
        Intent data = new Intent();
        data.setClipData(clip);
        // Answering through the shadow delivers the result to onActivityResult, as the real picker
        // would.
        shadowOf(act).receiveResult(picker, Activity.RESULT_OK, data);
    }

    /** Clicks publish and lets the forms' short delays before the upload pass. */
    private static void publish(Activity act) {
        act.findViewById(R.id.pub_btn).performClick();
        // Runs main-looper tasks due within 200 ms; work that takes longer, such as the upload, is
        // awaited later by polling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /**
     * Sets the text directly, without key events or focus changes.
     */
    private static void type(Activity act, int id, String text) {
        ((EditText) act.findViewById(id)).setText(text);
    }

    /**
     * Each poll removes intents from the started-activity queue, so non-matching ones are consumed
     * and lost. The first intent for cls is returned.
     */
    private static Intent waitStarted(Activity act, Class<?> cls) {
        // A one-element array lets the lambda store its find, since a lambda cannot assign a local
        // variable.
        Intent[] found = new Intent[1];
        TestSupport.waitFor(() -> {
            Intent i = shadowOf(act).getNextStartedActivity();
            if (i != null && cls.getName().equals(i.getComponent().getClassName())) found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Returns the live row map, not a copy, or null. value.equals is used, so the type must match
     * the stored one: row("posts", "jid", 7L) finds a Long 7, while an Integer 7 would match
     * nothing.
     */
    private static Map<String, Object> row(String table, String field, Object value) {
        // Locked like tearDown, so the scan never runs while a table is being refilled.
        synchronized (StandInServer.store()) {
            for (Map<String, Object> r : StandInServer.store().table(table)) if (value.equals(r.get(field))) return r;
        }
        return null;
    }

    /**
     * The field holds a list of maps that each carry an "img" entry; the URLs are returned in list
     * order, so tests can check picture order.
     */
    @SuppressWarnings("unchecked")
    private static List<String> imgs(Map<String, Object> row, String field) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> m : (List<Map<String, Object>>) row.get(field)) out.add((String) m.get("img"));
        return out;
    }

    // ---- job 1: the publish menu ----

    @Test
    public void menuShowsCountsAndOpensTheQuestionForm() {
        // setup() runs create, start and resume, so the menu has already sent its request when
        // this returns.
        ReleaseActivity act = Robolectric.buildActivity(ReleaseActivity.class).setup().get();
        // The hidden empty view is the sign that the menu's data has arrived; the count and
        // duration texts are checked only after it.
        TestSupport.waitFor(() -> act.findViewById(R.id.empty).getVisibility() == View.GONE);
        assertEquals(act.getString(R.string.buymenu) + " 0/2", ((TextView) act.findViewById(R.id.pub_sum)).getText().toString());
        // The 1 comes from the member's video seconds, the same limit the trimmer test reads as 1
        // s.
        assertEquals("视频录制 1 秒", ((TextView) act.findViewById(R.id.video_duration)).getText().toString());

        act.findViewById(R.id.pub_wenda).performClick();
        // The question entry starts the photo form with type 2 and finishes the menu.
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(PublishPhotoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("type", 0));
        assertTrue(act.isFinishing());

        // logged out, the menu stays open behind the login screen and shows the counts after it
        UserSession.getInstance().user = null;
        ReleaseActivity again = Robolectric.buildActivity(ReleaseActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertFalse(again.isFinishing());
        TestSupport.logIn();
        // The same menu instance fills its counts once the session has a user again, without being
        // rebuilt.
        TestSupport.waitFor(() -> (act.getString(R.string.buymenu) + " 0/2").equals(((TextView) again.findViewById(R.id.pub_sum)).getText().toString()));
    }

    @Test
    public void menuBlocksWithTheServersReasonAndLogsOutAnAbnormalAccount() {
        // A non-empty reason blocks video publishing; the text itself is shown as the toast.
        member.put("pxFbZT", "视频发布已暂停");
        ReleaseActivity act = Robolectric.buildActivity(ReleaseActivity.class).setup().get();
        TestSupport.waitFor(() -> act.findViewById(R.id.empty).getVisibility() == View.GONE);
        act.findViewById(R.id.pub_video).performClick();
        assertEquals("视频发布已暂停", ShadowToast.getTextOfLatestToast());
        // Blocked, the menu starts nothing.
        assertNull(shadowOf(act).getNextStartedActivity());

        // With frozen set, a fresh menu ends in a logout broadcast carrying a tip, and the
        // session's user is cleared.
        member.put("frozen", 1);
        Robolectric.buildActivity(ReleaseActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        // Broadcasts are recorded by the shadow application; polling is needed because the menu's
        // request completes asynchronously.
        TestSupport.waitFor(() -> shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> BaseActivity.LOGOUT_ACTION.equals(i.getAction())));
        Intent logout = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> BaseActivity.LOGOUT_ACTION.equals(i.getAction())).findFirst().get();
        assertEquals("账号异常，请重新登录", logout.getStringExtra("tip"));
        assertNull(UserSession.getInstance().getUser());
    }

    // ---- job 2: photo posts and questions ----

    @Test
    public void photoPostUploadsThePicturesInTheDraggedOrder() throws Exception {
        PublishPhotoActivity act = Robolectric.buildActivity(PublishPhotoActivity.class).setup().get();
        type(act, R.id.pub_title, "三张图里留两张");
        type(act, R.id.pub_content, "拖动后的顺序");
        pick(act, R.id.select_pic, R.id.select_photo, photo("pa.png"), photo("pb.png"), photo("pc.png"));
        // Three pictures chosen against a limit of 18 give 3/18.
        assertEquals("3/18", ((TextView) act.findViewById(R.id.pics)).getText().toString());

        RecyclerView grid = act.findViewById(R.id.photo_list);
        // The grid lays out its cells asynchronously, so the third cell's holder is awaited before
        // it is tapped.
        TestSupport.waitFor(() -> grid.findViewHolderForAdapterPosition(2) != null);
        View pc = grid.findViewHolderForAdapterPosition(2).itemView;
        pc.performClick(); // tap removes pc
        pc.performClick(); // a quick second tap while it goes removes nothing more
        // Two items remain and the second cell is laid out before the drag is simulated.
        TestSupport.waitFor(() -> grid.getAdapter().getItemCount() == 2 && grid.findViewHolderForAdapterPosition(1) != null);
        // ItemTouchHelper attaches itself to the grid as an item decoration, so decoration 0 is
        // taken to be the helper, and its private callback is read by reflection.
        Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
        f.setAccessible(true);
        ItemTouchHelper.Callback drag = (ItemTouchHelper.Callback) f.get(grid.getItemDecorationAt(0));
        assertTrue(drag.isLongPressDragEnabled());
        // Calling onMove directly stands in for a long-press drag. After removing pc the grid is
        // [pa, pb]; moving position 0 to 1 makes it [pb, pa], the order asserted below.
        drag.onMove(grid, grid.findViewHolderForAdapterPosition(0), grid.findViewHolderForAdapterPosition(1));

        publish(act);
        // The finish screen starts only after the post has been saved, so the store can be read
        // right after.
        waitStarted(act, ReleaseFinishActivity.class);
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        Map<String, Object> post = row("posts", "jtitle", "三张图里留两张");
        // A photo form opened without a type extra saves jtype 1.
        assertEquals(1L, Store.asLong(post.get("jtype")));
        List<String> pics = imgs(post, "jpic");
        assertEquals(2, pics.size());
        assertTrue(pics.get(0).endsWith("pb.png") && pics.get(1).endsWith("pa.png"));
        // The new post also appears in the server's listing action for member 1.
        assertTrue(http("http://x/apk/get_data.ashx?action=jllist", "uid", "1", "count", "3").contains("三张图里留两张"));
    }

    @Test
    public void photoAndQuestionFormsCheckTheirFieldsAndShowARefusal() throws Exception {
        PublishPhotoActivity photo = Robolectric.buildActivity(PublishPhotoActivity.class).setup().get();
        // With nothing filled in, the title is checked first; with a title but no pictures, the
        // picture check fails next.
        publish(photo);
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        type(photo, R.id.pub_title, "没有图片");
        publish(photo);
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());

        // Type 2 makes the same form a question, which needs text content instead of pictures.
        Intent ask = new Intent(RuntimeEnvironment.getApplication(), PublishPhotoActivity.class).putExtra("type", 2);
        PublishPhotoActivity question = Robolectric.buildActivity(PublishPhotoActivity.class, ask).setup().get();
        type(question, R.id.pub_title, "小房间选什么音箱");
        publish(question);
        assertEquals("请输入提问内容", ShadowToast.getTextOfLatestToast());

        member.put("token", "tok-changed"); // the session's token is no longer the member's
        type(question, R.id.pub_content, "十平米");
        publish(question);
        // A refused upload shows the server's refusal as a toast and leaves the form open, so it
        // can be sent again.
        TestSupport.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(question.isFinishing());
        member.put("token", saved.get("token"));
        // With the member's own token back, the same form submits without being reopened; a
        // question is saved with jtype 4.
        publish(question);
        waitStarted(question, ReleaseFinishActivity.class);
        assertEquals(4L, Store.asLong(row("posts", "jtitle", "小房间选什么音箱").get("jtype")));
    }

    @Test
    public void editingAPhotoPostKeepsItsPicturesAndSendsItsId() {
        JlListBean bean = new JlListBean();
        bean.jid = 7;
        bean.jtype = 1;
        bean.jtitle = "耳放换运放前后对比";
        bean.jcontent = "换了运放之后声音更通透。";
        bean.jpic = new ArrayList<>();
        // The bean's pictures are copied from post 7's stored row, so the form starts with that
        // post's existing picture URLs.
        for (String img : imgs(row("posts", "jid", 7L), "jpic")) {
            JlPicBean p = new JlPicBean();
            p.img = img;
            bean.jpic.add(p);
        }
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PublishPhotoActivity.class)
                .putExtra("data", bean).putExtra("type", bean.jtype);
        PublishPhotoActivity act = Robolectric.buildActivity(PublishPhotoActivity.class, i).setup().get();
        // The form counts the bean's two existing pictures toward the limit.
        assertEquals("2/18", ((TextView) act.findViewById(R.id.pics)).getText().toString());
        type(act, R.id.pub_title, "耳放换运放（修改）");
        publish(act);
        waitStarted(act, ReleaseFinishActivity.class);
        Map<String, Object> post = row("posts", "jid", 7L);
        assertEquals("耳放换运放（修改）", post.get("jtitle"));
        // The edit keeps post 7's two pictures, and a non-empty jedittime marks the row as edited.
        assertEquals(2, imgs(post, "jpic").size());
        assertFalse(((String) post.get("jedittime")).isEmpty());
    }

    // ---- job 3: video posts ----

    private static PublishVideoActivity openVideoForm(Intent intent) {
        PublishVideoActivity act = Robolectric.buildActivity(PublishVideoActivity.class, intent).setup().get();
        // The first started activity is the permission request, consumed here so later
        // getNextStartedActivity calls see the form's next intent.
        Intent ask = shadowOf(act).getNextStartedActivity(); // RxPermissions asks for storage and camera
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", ask.getAction());
        return act;
    }

    private static String recorded(String name) throws Exception {
        // The file is an 8×8 PNG under a video name; only its path matters, because the retriever
        // shadow answers from frames registered for that path.
        File video = file(name, 8, 8);
        Bitmap frame = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
        // The same 1280×720 frame is registered at times -1, 0 and 1, so frame requests at any of
        // those times return it.
        for (long t : new long[]{-1, 0, 1}) ShadowMediaMetadataRetriever.addFrame(video.getPath(), t, frame);
        return video.getPath();
    }

    /** The recorder asks the platform's camera for a video into a file of the cache; the camera answers one of `millis`. */
    private static VideoRecorderActivity record(String millis) throws Exception {
        VideoRecorderActivity recorder = Robolectric.buildActivity(VideoRecorderActivity.class).setup().get();
        Intent capture = shadowOf(recorder).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        // The recorder's EXTRA_OUTPUT Uri names the file, and recorded() writes under that name in
        // the external cache directory, so the recorder finds its file at the path it chose.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        String path = recorded(output.getLastPathSegment());
        // The duration is given in milliseconds as a string; the recorder compares it with the
        // member's limit.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, millis);
        // Data is null because the camera writes to EXTRA_OUTPUT rather than returning the video.
        shadowOf(recorder).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(path, shadowOf(recorder).getResultIntent().getStringExtra("video_path"));
        return recorder;
    }

    /** startActivityIfNeeded is not recorded under Robolectric: the recorder's answer is handed on here. */
    private static void answer(PublishVideoActivity act, VideoRecorderActivity recorder) {
        // The recorder's own result code is passed on unchanged, so code 11 from an over-long
        // recording reaches the form.
        act.onActivityResult(PublishVideoActivity.REQUEST_CODE_RECORD, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
    }

    @Test
    public void videoPostRecordsPreviewsAndUploads() throws Exception {
        // 1000 ms equals the 1 s limit, so the recording is accepted without trimming.
        VideoRecorderActivity recorder = record("1000"); // within the member's 1 s
        String path = shadowOf(recorder).getResultIntent().getStringExtra("video_path");
        PublishVideoActivity act = openVideoForm(new Intent(RuntimeEnvironment.getApplication(), PublishVideoActivity.class));
        act.findViewById(R.id.select_video).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.select_camera).performClick();
        answer(act, recorder);
        // The registered 1280×720 frame is reported as 960×540, three quarters of each side.
        assertEquals(View.VISIBLE, act.findViewById(R.id.video_img).getVisibility());
        assertEquals(960, act.videoWidth);
        assertEquals(540, act.videoHeight);

        act.findViewById(R.id.play_btn).performClick();
        // The preview receives the local path of the recording.
        Intent preview = shadowOf(act).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(path, preview.getStringExtra("path"));

        type(act, R.id.pub_title, "录一段低频");
        publish(act);
        waitStarted(act, ReleaseFinishActivity.class);
        Map<String, Object> post = row("posts", "jtitle", "录一段低频");
        assertEquals(2L, Store.asLong(post.get("jtype")));
        // The stored video is the uploaded https URL, not the local path.
        assertTrue(imgs(post, "jvideo").get(0).startsWith("https://"));
        assertFalse(new File(path).exists()); // the local files are removed after the upload
    }

    @Test
    public void recordingToTrimGoesThroughTheTrimmerWithTheMembersLimit() throws Exception {
        // Here the form is opened before recording, unlike the previous test.
        PublishVideoActivity act = openVideoForm(new Intent(RuntimeEnvironment.getApplication(), PublishVideoActivity.class));
        VideoRecorderActivity recorder = record("1500"); // longer than the member's 1 s: "trim it first"
        // 1500 ms exceeds the 1000 ms limit, so the recorder answers with result code 11 and
        // writes a non-empty poster file.
        assertEquals(11, shadowOf(recorder).getResultCode());
        assertTrue(new File(shadowOf(recorder).getResultIntent().getStringExtra("poster_path")).length() > 0);
        answer(act, recorder);
        Intent trim = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(VideoTrimmerActivity.class.getName(), trim.getComponent().getClassName());
        assertEquals(1, TrimConfig.maxSeconds); // the member's `video` seconds
        // maxMillis is the limit in milliseconds: 1 s × 1000 = 1000.
        assertEquals(1000L, TrimConfig.maxMillis);

        String clip = recorded("clip2.mp4");
        // The trimmer answers with clippingPath; the form takes that clip as its video and shows
        // the preview.
        shadowOf(act).receiveResult(trim, Activity.RESULT_OK, new Intent().putExtra("clippingPath", clip));
        assertEquals(clip, act.videoPath);
        assertTrue(act.previewShown);
    }

    @Test
    public void trimmerCutsAClipOfTheAllowedLength() throws Exception {
        String src = recorded("long.mp4");
        // The source is 30 s long and the limit is 10 s.
        ShadowMediaMetadataRetriever.addMetadata(src, MediaMetadataRetriever.METADATA_KEY_DURATION, "30000");
        // A 320×240 avc track is registered for the source so the extractor has a video track to
        // cut.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(src), MediaFormat.createVideoFormat("video/avc", 320, 240), new byte[4096]);
        TrimConfig.maxMillis = 10000;
        Intent i = new Intent(RuntimeEnvironment.getApplication(), VideoTrimmerActivity.class).putExtra("video_path", src);
        VideoTrimmerActivity act = Robolectric.buildActivity(VideoTrimmerActivity.class, i).setup().get();
        assertEquals(20000, act.binding.trimmerView.startBar.getMax()); // a 10 s clip may start up to 20 s in
        act.binding.trimmerView.doneButton.performClick();
        // The done button cuts on another thread and finishes the trimmer, so finishing is polled.
        TestSupport.waitFor(act::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        // A non-empty file at clippingPath shows the cut clip was written.
        assertTrue(new File(shadowOf(act).getResultIntent().getStringExtra("clippingPath")).length() > 0);
    }

    @Test
    public void editingAVideoPostChangesThatPostAndAddsNone() {
        JlListBean mine = new JlListBean(); // post 3, the member's video, as "my posts" hands it on
        mine.jid = 3;
        mine.jtype = 2;
        mine.jtitle = "落地箱低频实录视频";
        mine.jcontent = "";
        mine.jvideo = new ArrayList<>();
        mine.jvideo.add(new com.example.a9hifi.model.JlVideoBean());
        mine.jvideo.get(0).video = "https://img.audioshop.example/jl/3.mp4";
        // The post count is taken before editing, so an update in place can be told apart from an
        // insert.
        int count = StandInServer.store().table("posts").size();
        PublishVideoActivity act = openVideoForm(new Intent(RuntimeEnvironment.getApplication(), PublishVideoActivity.class).putExtra("data", mine));
        type(act, R.id.pub_title, "落地箱低频（修改）");
        publish(act);
        waitStarted(act, ReleaseFinishActivity.class);
        assertEquals("落地箱低频（修改）", row("posts", "jid", 3L).get("jtitle"));
        // The count is unchanged, so the edit updated post 3 rather than adding a post.
        assertEquals(count, StandInServer.store().table("posts").size());
    }

    // ---- job 4: products ----

    private static PublishFragment openProductForm(Intent intent) {
        PublishActivity act = Robolectric.buildActivity(PublishActivity.class, intent).setup().get();
        // The fragment is taken from the activity's field rather than looked up.
        PublishFragment f = (PublishFragment) act.publishFragment;
        // The fragment's empty view hides once its category lists have loaded; until then the
        // spinners may be empty.
        TestSupport.waitFor(() -> f.getView() != null && f.getView().findViewById(R.id.empty).getVisibility() == View.GONE);
        return f;
    }

    @Test
    public void productPublishSendsTheChosenCategories() throws Exception {
        // With the category lists unreachable, the form takes a picture and then asks for a category.
        String server = System.setProperty("a9hifi.server", "http://127.0.0.1:1");
        // setProperty returns the previous value, kept in server and set back after the refusal is
        // checked; port 1 on the loopback address makes the list requests fail.
        Activity bare = openProductForm(new Intent(RuntimeEnvironment.getApplication(), PublishActivity.class)).getActivity();
        pick(bare, R.id.select_pic, R.id.select_photo, photo("dac.png"));
        type(bare, R.id.pub_content, "成色很新");
        type(bare, R.id.pub_title, "解码器 DAC");
        type(bare, R.id.pub_money, "1200");
        publish(bare);
        // Without loaded lists no category can be chosen, so the form refuses even after a
        // picture, content, title and price are filled in.
        assertEquals("分类不能为空", ShadowToast.getTextOfLatestToast());
        System.setProperty("a9hifi.server", server);

        PublishFragment f = openProductForm(new Intent(RuntimeEnvironment.getApplication(), PublishActivity.class));
        Activity act = f.getActivity();
        AppCompatSpinner types = act.findViewById(R.id.type_sp);
        AppCompatSpinner shopTypes = act.findViewById(R.id.shop_sp);
        assertEquals(6, types.getAdapter().getCount());     // prompt + 5 platform types
        assertEquals(4, shopTypes.getAdapter().getCount()); // prompt + the shop's 3 types

        publish(act);
        // The content field is checked before the title, price or categories.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        type(act, R.id.pub_content, "成色很新");
        type(act, R.id.pub_title, "解码器 DAC");
        type(act, R.id.pub_money, "1200");
        types.setSelection(3);     // 音源 (id 3)
        shopTypes.setSelection(2); // the shop's second type (id 2)
        ((android.widget.Switch) act.findViewById(R.id.switch_post)).setChecked(false);
        pick(act, R.id.select_pic, R.id.select_photo, photo("dac.png"));
        // One picture against the limit of 18.
        assertEquals("1/18", ((TextView) act.findViewById(R.id.pics)).getText().toString());

        publish(act);
        // A successful product publish finishes the form and shows a toast.
        TestSupport.waitFor(act::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> p = row("products", "title", "解码器 DAC");
        // The spinner positions map to stored ids: type position 3 saves typeId 3, and shop
        // position 2 saves stypeId 2.
        assertEquals(3L, Store.asLong(p.get("typeId")));
        assertEquals(2L, Store.asLong(p.get("stypeId")));
        // With switch_post unchecked, post is stored as the text asserted here.
        assertEquals("不包邮", p.get("post"));
        assertEquals(1, imgs(p, "proImg").size());
        // The shop's product listing action now returns the new product.
        assertTrue(http("http://x/apk/get_data.ashx?action=prolist", "sid", "1", "count", "50").contains("解码器 DAC"));

        // "my products": taken off the shelf and put back, it is this product that moves
        for (int tid : new int[]{1, 0}) {
            // With tid 1 the list's pull button moves the product into products_off; with tid 0 it
            // moves it back. Both steps act on row 0, so the new product must be listed first.
            MemberProList list = Robolectric.buildActivity(MemberProList.class, new Intent().putExtra("tid", tid)).setup().get();
            rowAt(list.recyclerView, 0).itemView.findViewById(R.id.pull_btn).performClick();
            TestSupport.waitFor(() -> row(tid == 1 ? "products_off" : "products", "title", "解码器 DAC") != null);
        }
    }

    @Test
    public void editingAProductDropsARemovedPictureAndAddsANewOne() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PublishActivity.class).putExtra("proId", 2);
        synchronized (StandInServer.store()) { // a form left before its lists arrive closes quietly
            // The form is created and destroyed while the store's lock is held, the lock row() and
            // tearDown also take.
            Robolectric.buildActivity(PublishActivity.class, i).setup().pause().stop().destroy();
        }
        Collections.swap(StandInServer.store().table("protypes"), 0, 1); // 功放 (id 2) listed before 音箱 (id 1)
        row("shoptypes", "id", 2L).put("sort", 0L);                        // the same in the shop's list
        PublishFragment f = openProductForm(i);
        Activity act = f.getActivity();
        // Product 2's category is now listed first in both lists, so these checks pass only if the
        // form selects by id and not by a fixed position.
        assertEquals("功放", ((AppCompatSpinner) act.findViewById(R.id.type_sp)).getSelectedItem());
        assertEquals("功放", ((AppCompatSpinner) act.findViewById(R.id.shop_sp)).getSelectedItem());
        act.findViewById(R.id.type_manage).performClick(); // the category list and back keeps the choice
        TestSupport.waitFor(() -> ((PublishActivity) act).shopTypeFragment != null && ((PublishActivity) act).shopTypeFragment.isVisible());
        ((PublishActivity) act).shopTypeFragment.getView().findViewById(R.id.trigger_img).performClick();
        TestSupport.waitFor(f::isVisible);
        // Returning from category management keeps the shop spinner on the product's category.
        assertEquals("功放", ((AppCompatSpinner) act.findViewById(R.id.shop_sp)).getSelectedItem());
        assertEquals("合并式功放", ((EditText) act.findViewById(R.id.pub_title)).getText().toString());
        // The stored price is shown as a double, so 4800 appears as 4800.0.
        assertEquals("4800.0", ((EditText) act.findViewById(R.id.pub_money)).getText().toString());
        RecyclerView list = act.findViewById(R.id.photo_list);
        TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick(); // removes the old picture
        pick(act, R.id.select_pic, R.id.select_photo, photo("amp.png"));
        type(act, R.id.pub_title, "合并式功放（降价）");
        publish(act);
        TestSupport.waitFor(act::isFinishing);
        Map<String, Object> p = row("products", "id", 2L);
        assertEquals("合并式功放（降价）", p.get("title"));
        List<String> pics = imgs(p, "proImg");
        assertEquals(1, pics.size());
        // Only the new picture remains; the removed old URL is not sent back.
        assertFalse(pics.contains("https://img.audioshop.example/pro/2a.jpg"));
    }

    // ---- job 5: shop categories ----

    private static MaterialDialog dialog() {
        // Casting fails with ClassCastException if the latest dialog is not a MaterialDialog.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Cells are laid out asynchronously, so a holder is awaited before it is returned.
     */
    private static RecyclerView.ViewHolder rowAt(RecyclerView rv, int position) {
        TestSupport.waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position);
    }

    /**
     * Sends a real down/up pair through the RecyclerView, so item touch listeners such as the
     * swipe handler see it, which performClick would bypass.
     */
    private static void tap(RecyclerView rv, View v) {
        Rect r = new Rect(0, 0, v.getWidth(), v.getHeight());
        // The view's bounds are moved into the RecyclerView's coordinates, and the touch lands at
        // their center.
        rv.offsetDescendantRectToMyCoords(v, r);
        for (int a : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            rv.dispatchTouchEvent(MotionEvent.obtain(0, 0, a, r.centerX(), r.centerY(), 0));
        }
        // Runs the click and animation work that the touch posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shopCategoriesAreAddedRenamedDeletedSortedAndHandedBack() throws Exception {
        PublishFragment publish = openProductForm(new Intent(RuntimeEnvironment.getApplication(), PublishActivity.class));
        PublishActivity act = (PublishActivity) publish.getActivity();
        act.findViewById(R.id.type_manage).performClick();
        TestSupport.waitFor(() -> act.shopTypeFragment != null && act.shopTypeFragment.isVisible());
        ShopTypeFragment types = (ShopTypeFragment) act.shopTypeFragment;
        RecyclerView rv = types.recyclerView;

        types.getView().findViewById(R.id.add_btn).performClick();
        dialog().getInputEditText().setText("耳放");
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        // Three shop types plus the added one make four.
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 4);

        types.getView().findViewById(R.id.edit_btn).performClick();
        // Edit mode shows each row's rename button; row 0 is type id 1.
        rowAt(rv, 0).itemView.findViewById(R.id.btn_edit).performClick();
        dialog().getInputEditText().setText("书架音箱");
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        // The rename is saved to the stored row, so the store is polled.
        TestSupport.waitFor(() -> "书架音箱".equals(row("shoptypes", "id", 1L).get("title")));

        shopTypeAdapter.shopTypeViewHolder third = (shopTypeAdapter.shopTypeViewHolder) rowAt(rv, 2); // 线材 (id 3)
        third.itemView.findViewById(R.id.btn_remove).performClick(); // swipes the row open on its delete drawer
        assertNotNull(third.getSwipeItem().activeOrNull());
        View content = third.itemView.findViewById(R.id.swipe_view);
        // Drawing the RecyclerView into an off-screen canvas runs its item decorations' drawing,
        // which moves the swipe animation forward frame by frame.
        Canvas frame = new Canvas(Bitmap.createBitmap(rv.getWidth(), rv.getHeight(), Bitmap.Config.ARGB_8888));
        TestSupport.waitFor(() -> { rv.draw(frame); return content.getTranslationX() < 0; }); // frames open it
        tap(rv, third.itemView.findViewById(R.id.tv_name)); // a tap on the open row closes it
        assertNull(third.getSwipeItem().activeOrNull());
        tap(rv, rowAt(rv, 0).itemView.findViewById(R.id.btn_edit)); // while it closes, a tap reaches the rename button
        assertTrue(dialog().isShowing());
        dialog().dismiss();
        // The drawer is opened again and the row deleted and confirmed; id 3 leaves the store and
        // the list drops back to three rows.
        third.itemView.findViewById(R.id.btn_remove).performClick();
        third.itemView.findViewById(R.id.btn_delete).performClick();
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        TestSupport.waitFor(() -> row("shoptypes", "id", 3L) == null && rv.getAdapter().getItemCount() == 3);

        types.dragCallback.onMove(rv, rowAt(rv, 0), rowAt(rv, 1)); // 书架音箱 below 功放
        types.getView().findViewById(R.id.done_btn).performClick();
        // After the move the list is [功放 id 2, 书架音箱 id 1, …], so done saves sort 1 for id 2 and
        // sort 2 for id 1.
        TestSupport.waitFor(() -> Store.asLong(row("shoptypes", "id", 1L).get("sort")) == 2
                && Store.asLong(row("shoptypes", "id", 2L).get("sort")) == 1
                && types.editButton.getVisibility() == View.VISIBLE); // the reply has cleared the moved ids

        // trigger_img leaves category management and shows the product form again.
        types.getView().findViewById(R.id.trigger_img).performClick();
        TestSupport.waitFor(publish::isVisible);
        AppCompatSpinner shop = act.findViewById(R.id.shop_sp);
        assertEquals(4, shop.getAdapter().getCount()); // prompt + 功放, 书架音箱, 耳放
        // The added type is last, after the two reordered ones.
        assertEquals("耳放", shop.getAdapter().getItem(3));
    }

    @Test
    public void aRefusedCategoryChangesNothing() {
        PublishFragment publish = openProductForm(new Intent(RuntimeEnvironment.getApplication(), PublishActivity.class));
        PublishActivity act = (PublishActivity) publish.getActivity();
        act.findViewById(R.id.type_manage).performClick();
        TestSupport.waitFor(() -> act.shopTypeFragment != null && act.shopTypeFragment.isVisible());
        ShopTypeFragment types = (ShopTypeFragment) act.shopTypeFragment;
        types.getView().findViewById(R.id.add_btn).performClick();
        dialog().getInputEditText().setText("功放"); // the shop has it already
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        // Adding a name the shop already has is refused with a toast.
        TestSupport.waitFor(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast()));
        // The refused type is not added to the list, and the existing row stays in the store.
        assertEquals(3, types.recyclerView.getAdapter().getItemCount());
        assertNotNull(row("shoptypes", "title", "功放"));
        types.getView().findViewById(R.id.edit_btn).performClick();
        types.getView().findViewById(R.id.done_btn).performClick(); // nothing moved
        // After done with no moves, the edit button is visible again.
        assertEquals(View.VISIBLE, types.editButton.getVisibility());
    }
}
