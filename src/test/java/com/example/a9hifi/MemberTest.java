/*
 * Robolectric tests of the mine tab (FourthFragment) and the member screens: own post and product
 * lists, favourites, wish list and visitors, the vip web page and its payment result, and the
 * settings screen. Every test logs in as a seeded member when it needs one, drives the screens,
 * and often checks the server's side of an action over plain HTTP through get(). launch() builds
 * an activity with extras and drains the main looper; titles() forces a layout pass with
 * animations off and reads each row's title, so waitFor can poll it until a reply has been
 * applied. Tests that need other data change the maps of the server store in place. setUp stores
 * consent so MainActivity never shows the consent dialog.
 */
package com.example.a9hifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.a9hifi.activity.PhotoViewActivity;
import com.example.a9hifi.activity.ProductDetail;
import com.example.a9hifi.activity.TestWebViewActivity;
import com.example.a9hifi.activity.member.CollectActivity;
import com.example.a9hifi.activity.member.MemberJLList;
import com.example.a9hifi.activity.member.MemberProList;
import com.example.a9hifi.activity.member.MemberSettingActivity;
import com.example.a9hifi.fragment.BuyFinishFragment;
import com.example.a9hifi.fragment.FourthFragment;
import com.example.a9hifi.fragment.JLCollectFragment;
import com.example.a9hifi.fragment.WebViewFragment;
import com.example.a9hifi.model.User;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.db2.CacheStore;
import app.media.UserSession;
import standin.StandInServer;
import standin.Store;

/** The mine tab and the member area (issue 8), against the in-process stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {
    // seeded in stubs/standin/seed/member.json: 11 owns posts/products, 12-14 are spent by one test each
    private static final String PWD = "123456";

    @Before
    public void setUp() {
        TestSupport.startServer();
        // argee=1 marks consent as given, so every MainActivity built here skips the consent
        // dialog.
        RuntimeEnvironment.getApplication().getSharedPreferences("data", 0).edit().putInt("argee", 1).commit();
    }

    // ---- 1. Mine tab -------------------------------------------------------------------------

    @Test
    public void mineTabSignedOutInvitesLoginAndShowsTips() {
        // Signed out, the mine tab asks the user to log in.
        MainActivity main = mineTab();
        FourthFragment tab = main.fourthFragment;
        assertEquals("(未登录)请点击登录", text(tab.userImageText, R.id.uname));
        ShadowActivity sa = shadowOf(main);
        while (sa.getNextStartedActivity() != null) ; // the tab switch itself asks for log-in
        // The avatar counter opens login while signed out.
        tab.picView.performClick();
        assertStarted(LoginActivity.class, sa.getNextStartedActivity());
        // The tip opens as a dialog fragment tagged "tip"; its close button must remove the
        // fragment again.
        tab.tipText1.performClick();
        idle();
        DialogFragment tip = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("tip");
        assertTrue(tip.getDialog().isShowing());
        tip.getView().findViewById(R.id.dialog_close).performClick();
        idle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("tip"));
    }

    @Test
    public void mineTabSignedInShowsUserCountersShopAndSixBanners() {
        TestSupport.logIn("member11", PWD);
        MainActivity main = mineTab();
        FourthFragment tab = main.fourthFragment;
        // the sixth banner slot gets its Glide request only once all six were bound
        TestSupport.waitFor(() -> tab.proImage.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) != null);
        User user = UserSession.getInstance().getUser();
        assertEquals("member11", text(tab.userImageText, R.id.uname));
        // The counters come straight from the user fields; the posts counter reads products on
        // shelf over all products, for example 2 and 5 give "2/5".
        assertEquals(user.fb_pic, tab.picView.getNum());
        assertEquals(user.proNum3 + "/" + user.proNum, tab.fabuView.getNum());
        assertEquals(View.VISIBLE, tab.shop1Layout.getVisibility());
        tab.userImageText.findViewById(R.id.user_img_head).performClick();
        assertStarted(PhotoViewActivity.class, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void listCountComesBackToTabAndSettingsOkGoesBack() {
        TestSupport.logIn("member11", PWD);
        MainActivity main = mineTab();
        FourthFragment tab = main.fourthFragment;
        TestSupport.waitFor(() -> "member11".equals(text(tab.userImageText, R.id.uname)));
        ShadowActivity sa = shadowOf(main);
        tab.pingxiView.performClick();
        Intent list = sa.getNextStartedActivity();
        assertStarted(MemberJLList.class, list);
        assertEquals(3, list.getIntExtra("tid", 0));
        // A list returning RESULT_OK with num "7" must update that counter on the tab.
        sa.receiveResult(list, Activity.RESULT_OK, new Intent().putExtra("num", "7"));
        assertEquals("7", tab.pingxiView.getNum());
        tab.memberSettingView.performClick();
        Intent settings = sa.getNextStartedActivity();
        assertStarted(MemberSettingActivity.class, settings);
        // An OK result from settings switches the main screen back to the home fragment.
        sa.receiveResult(settings, Activity.RESULT_OK, null);
        idle();
        assertTrue(main.currentFragment == main.firstFragment);
    }

    // ---- 2. My posts and my products ---------------------------------------------------------

    @Test
    public void myPostsSearchDeleteEditAndOpen() {
        TestSupport.logIn("member11", PWD);
        // tid 1 with uid "11" lists member 11's own posts.
        MemberJLList a = launch(MemberJLList.class, new Intent().putExtra("tid", 1).putExtra("uid", "11"));
        TestSupport.waitFor(() -> a.items != null);
        a.searchText.setText("黑胶");
        a.searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.waitFor(() -> titles(a.recyclerView).equals(List.of("会员测试：黑胶唱机")));
        // The row view is kept after its post is deleted to check that late taps on it do nothing.
        View gone = a.recyclerView.getChildAt(0);
        gone.findViewById(R.id.del_btn).performClick();
        // Delete asks first; confirm() presses the positive button of the latest dialog.
        confirm();
        TestSupport.waitFor(() -> titles(a.recyclerView).isEmpty());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        gone.performClick(); // a late tap and long press on the removed row open nothing
        gone.performLongClick();
        gone.findViewById(R.id.edit_btn).performClick(); // the removed row, tapped as it slides out
        assertNull(shadowOf(a).getNextStartedActivity());
        // After the delete the server answers the detail request for post 102 with its not-found
        // message.
        assertTrue(get("/apk/get_data.ashx?action=jldetail&id=102").contains("信息不存在"));
        a.searchText.setText("");
        a.searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.waitFor(() -> titles(a.recyclerView).size() >= 2);
        a.recyclerView.getChildAt(0).findViewById(R.id.edit_btn).performClick();
        assertStarted(PublishPhotoActivity.class, shadowOf(a).getNextStartedActivity());
        a.recyclerView.getChildAt(0).performClick();
        assertStarted(PhotoDetailActivity.class, shadowOf(a).getNextStartedActivity());
        // Closing returns RESULT_OK with the remaining item count as a string in "num".
        a.closeView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(String.valueOf(a.itemCount), shadowOf(a).getResultIntent().getStringExtra("num"));
    }

    @Test
    public void bumpMovesPostToTopUsingFreeThenPaidBumpsAndThenRefuses() {
        TestSupport.logIn("member11", PWD);
        for (Map<String, Object> b : StandInServer.store().table("bumps")) {
            if (Store.asLong(b.get("uid")) == 11) b.put("times", 1L); // one bought bump: the seed has none
        }
        MemberJLList a = launch(MemberJLList.class, new Intent().putExtra("tid", 1).putExtra("uid", "11"));
        TestSupport.waitFor(() -> titles(a.recyclerView).size() >= 2);
        List<String> before = titles(a.recyclerView);
        // Index of the bottom row; with three rows it is 2.
        int last = before.size() - 1;
        a.recyclerView.getChildAt(last).findViewById(R.id.up_btn).performClick();
        List<String> expected = new ArrayList<>(before);
        expected.add(0, expected.remove(last)); // moved to the top, the rows above shift down
        TestSupport.waitFor(() -> titles(a.recyclerView).equals(expected));
        // The first bump spends the free bump (free count 0) and keeps the bought one (1); the
        // second spends the bought one; the third is refused with a toast and leaves the order as
        // it was.
        assertEquals("0", a.freeTimesText.getText().toString());
        assertEquals("1", a.timesText.getText().toString());
        // The server's newest-first list with count 1 now returns the bumped post.
        assertTrue(get("/apk/get_data.ashx?action=jllist&count=1").contains(expected.get(0)));
        // Clicks the post now at the bottom, a different one from the first bump.
        a.recyclerView.getChildAt(last).findViewById(R.id.up_btn).performClick();
        TestSupport.waitFor(() -> "0".equals(a.timesText.getText().toString()));
        List<String> now = titles(a.recyclerView);
        a.recyclerView.getChildAt(last).findViewById(R.id.up_btn).performClick();
        idle();
        assertEquals("可用的擦亮次数为0,请购买更多次数", ShadowToast.getTextOfLatestToast());
        assertEquals(now, titles(a.recyclerView));
    }

    @Test
    public void myProductsUnlistLeavesShelfThenDeleteEditAndOpen() throws Exception {
        TestSupport.logIn("member11", PWD);
        // tid 1 lists products on the shelf; the pull button takes a product off it.
        MemberProList on = launch(MemberProList.class, new Intent().putExtra("tid", 1).putExtra("uid", "11"));
        TestSupport.waitFor(() -> titles(on.recyclerView).contains("会员测试：耳放"));
        on.recyclerView.getChildAt(titles(on.recyclerView).indexOf("会员测试：耳放")).findViewById(R.id.pull_btn).performClick();
        TestSupport.waitFor(() -> !titles(on.recyclerView).contains("会员测试：耳放"));
        assertFalse(get("/apk/get_data.ashx?action=prolist&uid=11").contains("会员测试：耳放"));
        on.closeImage.performClick();
        // Closing reports that an item went offline and returns the new row count.
        assertEquals(1, shadowOf(on).getResultIntent().getIntExtra("offline", 0));
        assertEquals(String.valueOf(titles(on.recyclerView).size()), shadowOf(on).getResultIntent().getStringExtra("num"));

        synchronized (StandInServer.store()) { // 唱头 has no picture
            for (Map<String, Object> p : StandInServer.store().table("products_off")) {
                if (Store.asLong(p.get("id")) == 103) p.put("proImg", new ArrayList<>());
            }
        }
        // tid 0 lists the products off the shelf, now including the one just taken off.
        MemberProList off = launch(MemberProList.class, new Intent().putExtra("tid", 0).putExtra("uid", "11"));
        TestSupport.waitFor(() -> titles(off.recyclerView).contains("会员测试：耳放"));
        int row = titles(off.recyclerView).indexOf("会员测试：唱头");
        // On this list the pull button's label offers listing instead of unlisting.
        assertEquals("上架", ((TextView) off.recyclerView.getChildAt(row).findViewById(R.id.pull_btn)).getText().toString());
        // The first row is product 102, so its edit button starts PublishActivity with proId 102.
        off.recyclerView.getChildAt(0).findViewById(R.id.edit_btn).performClick();
        Intent edit = shadowOf(off).getNextStartedActivity();
        assertStarted(PublishActivity.class, edit);
        assertEquals(102, edit.getIntExtra("proId", 0));
        off.recyclerView.getChildAt(0).performClick();
        assertStarted(ProductDetail.class, shadowOf(off).getNextStartedActivity());
        off.searchText.setText("唱头"); // the row that showed 耳放's picture now shows 唱头, without one
        off.searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.waitFor(() -> titles(off.recyclerView).equals(List.of("会员测试：唱头")));
        // After the search the recycled row shows the product with no picture, and its image view
        // must still hold a drawable.
        assertNotNull(((ImageView) off.recyclerView.getChildAt(0).findViewById(R.id.jl_img1)).getDrawable());
        off.searchText.setText("");
        off.searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.waitFor(() -> titles(off.recyclerView).size() == 2);
        // 耳放 goes back on the shelf and, before that answer is handled, 唱头 below it is deleted
        View deleted = off.recyclerView.getChildAt(row);
        off.recyclerView.getChildAt(0).findViewById(R.id.pull_btn).performClick();
        while (OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0) Thread.sleep(5);
        deleted.findViewById(R.id.del_btn).performClick();
        confirm();
        TestSupport.waitFor(() -> titles(off.recyclerView).isEmpty());
        assertTrue(get("/apk/get_data.ashx?action=prolist&uid=11").contains("会员测试：耳放"));
        deleted.findViewById(R.id.edit_btn).performClick(); // the removed row, tapped as it slides out
        assertNull(shadowOf(off).getNextStartedActivity());
    }

    // ---- 3. Favourites, wish list, visitors --------------------------------------------------

    @Test
    public void postFavouritesOpenCancelAndReturnedPositionRemoves() {
        TestSupport.logIn("member11", PWD);
        // Type 1 lists post favourites, two of them for member 11.
        CollectActivity c = launch(CollectActivity.class, new Intent().putExtra(CollectActivity.EXTRA_TYPE, 1));
        JLCollectFragment f = (JLCollectFragment) hosted(c);
        TestSupport.waitFor(() -> titles(f.recyclerView).size() == 2);
        assertEquals("信息收藏", f.titleText.getText().toString());
        f.recyclerView.getChildAt(0).performClick(); // post 3, a video
        Intent open = shadowOf(c).getNextStartedActivity();
        assertStarted(PhotoDetailActivity.class, open);
        assertEquals(2, open.getIntExtra("type", 0));
        // Cancelling removes the favourite on the server, so the server's favourites list no
        // longer has jid 3.
        f.recyclerView.getChildAt(0).findViewById(R.id.cancel_btn).performClick();
        TestSupport.waitFor(() -> titles(f.recyclerView).size() == 1);
        assertFalse(get("/apk/user.ashx?action=sclist&token=tok-11-member11").contains("\"jid\":3"));
        // A detail screen returning RESULT_OK with a position removes that row locally, here the
        // only one left.
        f.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("position", 0));
        assertTrue(titles(f.recyclerView).isEmpty());

        // rows scrolled through reuse holders: a video shows the play button, post 5 (no image) no cover
        for (int jid : new int[]{5, 3, 2, 4, 7}) get("/apk/member_opt.ashx?action=sc&type=add&uid=11&jid=" + jid);
        JLCollectFragment g = (JLCollectFragment) hosted(launch(CollectActivity.class, new Intent().putExtra(CollectActivity.EXTRA_TYPE, 1)));
        // Five added favourites plus the one left on the server before give six rows.
        TestSupport.waitFor(() -> titles(g.recyclerView).size() == 6);
        // Scrolls to the end and back to the top in a 400-pixel-high viewport, so holders are
        // reused across rows; each visible row must show the play button only for post 3 and hide
        // the image frame only for post 5.
        for (int end : new int[]{5, 0}) {
            g.recyclerView.scrollToPosition(end);
            g.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            g.recyclerView.layout(0, 0, 1080, 400);
            for (int i = 0; i < g.recyclerView.getChildCount(); i++) {
                View row = g.recyclerView.getChildAt(i);
                int jid = g.jlList.get(g.recyclerView.getChildAdapterPosition(row)).jid;
                assertEquals(jid == 3, row.findViewById(R.id.play_btn).getVisibility() == View.VISIBLE);
                assertEquals(jid != 5, row.findViewById(R.id.frame_layout).getVisibility() == View.VISIBLE);
            }
        }
        // two cancels before either reply: each reply removes its own row
        List<Integer> kept = new ArrayList<>();
        // Records the ids of rows 2 to 5; after rows 0 and 1 are cancelled without waiting, the
        // list must hold exactly these in order.
        for (int i = 2; i < 6; i++) kept.add(g.jlList.get(i).jid);
        g.recyclerView.getChildAt(0).findViewById(R.id.cancel_btn).performClick();
        g.recyclerView.getChildAt(1).findViewById(R.id.cancel_btn).performClick();
        TestSupport.waitFor(() -> g.jlList.size() == 4);
        for (int i = 0; i < 4; i++) assertEquals(kept.get(i).intValue(), g.jlList.get(i).jid);
    }

    @Test
    public void productFavouritesWishesAndVisitors() {
        TestSupport.logIn("member11", PWD);
        // Type 2 is product favourites, type 3 the wish list and type 4 the visitors list.
        CollectActivity favs = launch(CollectActivity.class, new Intent().putExtra(CollectActivity.EXTRA_TYPE, 2));
        RecyclerView list = favs.findViewById(R.id.recycler_jl);
        TestSupport.waitFor(() -> titles(list).size() == 2);
        assertEquals("器材收藏", text(favs.getWindow().getDecorView(), R.id.sc_title));
        list.getChildAt(0).findViewById(R.id.cancel_btn).performClick();
        TestSupport.waitFor(() -> titles(list).size() == 1);
        list.getChildAt(0).performClick();
        assertStarted(ProductDetail.class, shadowOf(favs).getNextStartedActivity());

        CollectActivity wish = launch(CollectActivity.class, new Intent().putExtra(CollectActivity.EXTRA_TYPE, 3));
        RecyclerView wishes = wish.findViewById(R.id.recycler_jl);
        TestSupport.waitFor(() -> titles(wishes).size() == 1);
        assertEquals("意向购买", text(wish.getWindow().getDecorView(), R.id.sc_title));
        assertEquals("hifi", text(wishes.getChildAt(0), R.id.uname));

        CollectActivity seen = launch(CollectActivity.class, new Intent().putExtra(CollectActivity.EXTRA_TYPE, 4));
        RecyclerView visitors = seen.findViewById(R.id.recycler_jl);
        TestSupport.waitFor(() -> titles(visitors).size() == 2);
        assertEquals("谁看过我", text(seen.getWindow().getDecorView(), R.id.sc_title));

        // the detail opened by another member is a visit, the newest on top; the owner's own is none
        visitors.getChildAt(0).performClick();
        Intent detail = shadowOf(seen).getNextStartedActivity();
        // Opens the same product detail as another member and then as its owner; the empty view
        // hides once the detail has loaded.
        for (String member : new String[]{"dong", "member11"}) {
            TestSupport.logIn(member, PWD);
            ProductDetail d = launch(ProductDetail.class, detail);
            TestSupport.waitFor(() -> d.findViewById(R.id.empty).getVisibility() == View.GONE);
        }
        RecyclerView now = launch(CollectActivity.class, new Intent().putExtra(CollectActivity.EXTRA_TYPE, 4)).findViewById(R.id.recycler_jl);
        // Only the other member's visit is added, so the visitors list grows from two to three
        // with that member on top.
        TestSupport.waitFor(() -> titles(now).size() == 3);
        assertEquals("dong", text(now.getChildAt(0), R.id.uname));
    }

    // ---- 4. Web page and payment -------------------------------------------------------------

    @Test
    public void bannerTileOpensPageWhosePayCallEndsUnpaid() {
        TestSupport.logIn("member11", PWD);
        Intent page = openVipPage();
        TestWebViewActivity web = launch(TestWebViewActivity.class, page);
        WebViewFragment f = (WebViewFragment) hosted(web);
        assertEquals(page.getStringExtra("url"), shadowOf(f.webView).getLastLoadedUrl());
        // The page's bridge is registered under "androidObject"; calling send with the pay URL,
        // "1" and "vip" runs the app's payment path, which ends in a failure dialog and leaves
        // paySucceeded false.
        WebViewFragment.JsBridge bridge = (WebViewFragment.JsBridge) shadowOf(f.webView).getJavascriptInterface("androidObject");
        bridge.send("https://pay.audioshop.example/apk/user.ashx?action=payorder&", "1", "vip");
        TestSupport.waitFor(() -> "支付失败".equals(dialogMessage()));
        assertFalse(f.paySucceeded);
    }

    @Test
    public void paidResultThroughHostCallbackReturnsPayAndTabRefreshes() {
        TestSupport.logIn("member11", PWD);
        Intent page = openVipPage();
        TestWebViewActivity web = launch(TestWebViewActivity.class, page);
        ((WebViewFragment) hosted(web)).listener.onValue("开通成功"); // what a "9000" answer calls
        idle();
        // After the success callback the container holds BuyFinishFragment showing the text passed
        // in.
        BuyFinishFragment done = (BuyFinishFragment) hosted(web);
        assertEquals("开通成功", done.messageView.getText().toString());
        // Its OK button finishes the web screen with "pay" true in the result.
        done.okButton.performClick();
        assertTrue(web.isFinishing());
        Intent result = shadowOf(web).getResultIntent();
        assertTrue(result.getBooleanExtra("pay", false));
        // lastMain is the main screen opened by openVipPage; handing it the result brings up the
        // refresh toast.
        MainActivity main = (MainActivity) lastMain;
        shadowOf(main).receiveResult(page, Activity.RESULT_OK, result);
        idle();
        assertEquals("正在刷新数据", ShadowToast.getTextOfLatestToast());
    }

    // ---- 5. Settings -------------------------------------------------------------------------

    @Test
    public void settingsCacheClearAndPolicyPage() {
        TestSupport.logIn("member11", PWD);
        MemberSettingActivity s = launch(MemberSettingActivity.class, new Intent());
        // Gives the settings screen 200 ms of looper time to fill in the cache size text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(text(s.getWindow().getDecorView(), R.id.clear_set_tv).startsWith("清空缓存 ("));
        // Clearing the cache shows a success toast, resets the text to zero and disables the row.
        s.findViewById(R.id.clear_set).performClick();
        TestSupport.waitFor(() -> "缓存清除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("暂无缓存（0 kb）", text(s.getWindow().getDecorView(), R.id.clear_set_tv));
        assertFalse(s.findViewById(R.id.clear_set).isEnabled());
        // The agreement row opens the web screen with the page name in "name".
        s.findViewById(R.id.xieyi).performClick();
        Intent page = shadowOf(s).getNextStartedActivity();
        assertStarted(TestWebViewActivity.class, page);
        assertEquals("用户协议", page.getStringExtra("name"));
    }

    @Test
    public void renameRefusesTakenNameThenRenames() {
        TestSupport.logIn("13700137012", PWD);
        MemberSettingActivity s = launch(MemberSettingActivity.class, new Intent());
        s.findViewById(R.id.account_set).performClick();
        idle();
        s.findViewById(R.id.uname).performClick();
        // The rename input is a MaterialDialog; a name already taken keeps it open with a toast,
        // and a free name updates the row, the session and closes it.
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        d.getInputEditText().setText("hifi");
        d.getActionButton(DialogAction.POSITIVE).performClick();
        TestSupport.waitFor(() -> "用户名已经存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(d.isShowing());
        d.getInputEditText().setText("会员十二");
        d.getActionButton(DialogAction.POSITIVE).performClick();
        TestSupport.waitFor(() -> "会员十二".equals(text(s.getWindow().getDecorView(), R.id.uname)));
        assertEquals("会员十二", UserSession.getInstance().getUser().uName);
        assertFalse(d.isShowing());
    }

    @Test
    public void avatarPickedCroppedAndUploaded() throws Exception {
        // logIn returns the signed-in user; its token is used to read the member's data from the
        // server afterwards.
        String token = TestSupport.logIn("13700137012", PWD).token;
        MemberSettingActivity s = launch(MemberSettingActivity.class, new Intent());
        s.findViewById(R.id.account_set).performClick();
        idle();
        s.findViewById(R.id.user_img_head).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.select_photo).performClick();
        ShadowActivity sa = shadowOf(s);
        Intent pick = sa.getNextStartedActivity();
        // Writes an 8x8 JPEG as the picked photo and returns it as the pick result.
        File picked = jpeg(new File(s.getCacheDir(), "picked.jpg"));
        sa.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        idle();
        Intent crop = sa.getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // Writes a JPEG at the path the crop intent was told to save to, then reports the crop as
        // done.
        jpeg(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        sa.receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The upload is done once the server's member data holds a head image path for member 12.
        TestSupport.waitFor(() -> get("/apk/user.ashx?action=getdata&token=" + token).contains("/upload/head/12_"));
    }

    @Test
    public void passwordChangeRefusesWrongOldOrMismatchThenChanges() {
        TestSupport.logIn("member13", PWD);
        MemberSettingActivity s = launch(MemberSettingActivity.class, new Intent());
        s.findViewById(R.id.account_safe).performClick();
        idle();
        s.findViewById(R.id.user_pwd).performClick();
        idle();
        DialogFragment dlg = (DialogFragment) s.getSupportFragmentManager().findFragmentByTag("pwd");
        View v = dlg.getView();
        assertEquals("密码修改", text(v, R.id.dialog_title));
        // A wrong old password is refused by the server's answer, shown as a toast.
        fill(v, "000000", "654321", "654321");
        TestSupport.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        fill(v, PWD, "654321", "654320");
        // Mismatched new passwords are refused at once, with no wait, so the check happens before
        // any request.
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        fill(v, PWD, "654321", "654321");
        TestSupport.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        idle();
        assertNull(s.getSupportFragmentManager().findFragmentByTag("pwd"));
        // Logging in again with the new password shows the change reached the server.
        TestSupport.logIn("member13", "654321");
    }

    @Test
    public void logoutClearsSessionLeavesTheScreenBelowAndSignedOutRowsOpenLogin() {
        TestSupport.logIn("member11", PWD);
        MainActivity main = mineTab();
        MemberSettingActivity s = launch(MemberSettingActivity.class, new Intent());
        // Logging out clears the session and the cached user, ends settings with RESULT_OK and
        // leaves the main screen running.
        s.findViewById(R.id.login_out).performClick();
        assertNull(UserSession.getInstance().getUser());
        assertNull(CacheStore.loadObject(UserSession.USER_CACHE_KEY));
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        assertTrue(s.isFinishing());
        assertFalse(main.isFinishing()); // exitApp(false) leaves the other screens in place
        // Signed out, the account row of a new settings screen opens login.
        MemberSettingActivity out = launch(MemberSettingActivity.class, new Intent());
        out.findViewById(R.id.account_set).performClick();
        assertStarted(LoginActivity.class, shadowOf(out).getNextStartedActivity());
    }

    @Test
    public void deleteAccountConfirmedRemovesMember() {
        // Copies member 14's row before deleting it, so it can be added back for the second half.
        Map<String, Object> kept = new HashMap<>(StandInServer.store().userById(14));
        String token = TestSupport.logIn("member14", PWD).token;
        MemberSettingActivity s = launch(MemberSettingActivity.class, new Intent());
        s.findViewById(R.id.zhuxiao).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> UserSession.getInstance().getUser() == null);
        assertEquals("用户注销成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        // After deletion the server refuses the old token with its log-in-again message.
        assertTrue(get("/apk/user.ashx?action=getdata&token=" + token).contains("请重新登录"));

        // Left before the reply comes, the deletion still signs the member out.
        StandInServer.store().table("users").add(kept);
        TestSupport.logIn("member14", PWD);
        ActivityController<MemberSettingActivity> c = Robolectric.buildActivity(MemberSettingActivity.class).setup();
        c.get().findViewById(R.id.zhuxiao).performClick();
        // The confirm click and the pause, stop and destroy run inside one synchronized block on
        // the store, so the screen is gone before any code that locks the store can run; the wait
        // then checks the session is still cleared.
        synchronized (StandInServer.store()) {
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            c.pause().stop().destroy();
        }
        TestSupport.waitFor(() -> UserSession.getInstance().getUser() == null);
    }

    // ---- helpers -----------------------------------------------------------------------------

    private Activity lastMain;

    /**
     * Records the main screen in lastMain for the payment test, opens the mine tab and waits until
     * its fragment is resumed.
     */
    private MainActivity mineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        lastMain = main;
        main.findViewById(R.id.fourth_layout).performClick();
        TestSupport.waitFor(() -> main.fourthFragment != null && main.fourthFragment.isResumed());
        return main;
    }

    /** From the signed-in mine tab, taps the vip banner and returns the web page intent it starts. */
    private Intent openVipPage() {
        MainActivity main = mineTab();
        FourthFragment tab = main.fourthFragment;
        TestSupport.waitFor(() -> "member11".equals(text(tab.userImageText, R.id.uname)));
        tab.vipAd.performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        // Skips any other intents the tab has started until the web screen's intent comes up.
        while (page != null && !TestWebViewActivity.class.getName().equals(page.getComponent().getClassName())) {
            page = shadowOf(main).getNextStartedActivity();
        }
        assertStarted(TestWebViewActivity.class, page);
        // The page URL is the fourth advert's link with "&uid=11" appended, and the background
        // extra is 2.
        assertEquals(UserSession.getInstance().getUser().advert.get(3).link + "&uid=11", page.getStringExtra("url"));
        assertEquals(2, page.getIntExtra("bg", 0));
        return page;
    }

    /**
     * Copies the extras into an intent aimed at the given class, sets the activity up and runs
     * pending main-looper tasks before returning.
     */
    private static <T extends Activity> T launch(Class<T> type, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtras(extras);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Returns the fragment in R.id.fragment_container, which these screens use to host their
     * content fragment.
     */
    private static Fragment hosted(androidx.fragment.app.FragmentActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Row titles (R.id.jl_title) after a layout pass, with item animations off. */
    private static List<String> titles(RecyclerView rv) {
        // With no item animator, removed rows leave at once; the 6000-pixel-high pass lays out
        // every row of these short lists.
        rv.setItemAnimator(null);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) titles.add(text(rv.getChildAt(i), R.id.jl_title));
        return titles;
    }

    /**
     * The latest dialog must be an androidx AlertDialog, otherwise the cast throws
     * ClassCastException.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The message of the latest dialog shown, when it is an AlertDialog still showing. */
    private static String dialogMessage() {
        // Null when no dialog was shown, when it has closed, or when it has no
        // android.R.id.message view.
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        TextView m = d == null || !d.isShowing() ? null : d.findViewById(android.R.id.message);
        return m == null ? null : m.getText().toString();
    }

    /**
     * The try-with-resources closes the stream before the file is returned, so the JPEG is
     * complete on disk.
     */
    private static File jpeg(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Fills the three password fields of the dialog and submits them.
     */
    private static void fill(View form, String oldPwd, String pwd, String pwd2) {
        ((EditText) form.findViewById(R.id.old_pwd)).setText(oldPwd);
        ((EditText) form.findViewById(R.id.new_pwd)).setText(pwd);
        ((EditText) form.findViewById(R.id.new_pwd2)).setText(pwd2);
        form.findViewById(R.id.btn_submit).performClick();
    }

    /**
     * Returns the text of the view with that id under root, root included; the view must be a
     * TextView, otherwise the cast throws.
     */
    private static String text(View root, int id) {
        View v = root.getId() == id ? root : root.findViewById(id);
        return ((TextView) v).getText().toString();
    }

    private static void assertStarted(Class<?> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    /**
     * Runs every main-looper task due now without moving the clock, so posted UI work is done
     * before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String get(String pathAndQuery) {
        // The server base address comes from the "a9hifi.server" system property; the body is read
        // fully and decoded as UTF-8.
        try (InputStream in = new URL(System.getProperty("a9hifi.server") + pathAndQuery).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString("UTF-8");
        } catch (Exception e) {
            // Any failure to connect or read fails the calling test with the cause attached.
            throw new AssertionError(e);
        }
    }
}
