/*
 * Exercises the product detail screen and the shop page against the local server. Products are
 * fetched from the prolist action with OkHttpUtils and parsed with Gson, so the detail screen
 * receives the same serialized ProductBean that a list would pass it. Shops are built by hand as a
 * ShopBean in the "sid" extra. The collect state is read from the text colour of R.id.text_view
 * and is awaited, since it changes only after a server reply. Shop tests read the shopFragment's
 * fields directly and count adapter rows.
 */
package com.example.a9hifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.example.a9hifi.activity.PhotoViewActivity;
import com.example.a9hifi.activity.ProductDetail;
import com.example.a9hifi.activity.shopActivity;
import com.example.a9hifi.fragment.shopFragment;
import com.example.a9hifi.model.ProductBean;
import com.example.a9hifi.model.ShopBean;
import com.example.a9hifi.model.StoreHome;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.StandInServer;

/** Product detail (job 3) and the shop page (job 4) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    /** A product as the lists hand it on (prolist). */
    private static ProductBean product(int id) throws Exception {
        // The request asks for up to 100 products in one call, and the list is then scanned for
        // the wanted id.
        String body = OkHttpUtils.post().url("http://x/apk/get_data.ashx?action=prolist")
                .addParams("count", "100").build().execute().body().string();
        for (ProductBean p : new Gson().fromJson(body, StoreHome.class).result.product) if (p.id == id) return p;
        // An unknown id fails the test right here, naming the id, instead of handing null to
        // openDetail.
        throw new AssertionError("no product " + id);
    }

    private static ProductDetail openDetail(ProductBean p, int position) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ProductDetail.class);
        i.putExtra("proid", p);
        i.putExtra("position", position);
        ProductDetail act = Robolectric.buildActivity(ProductDetail.class, i).setup().get();
        // R.id.empty is hidden once the product has loaded. Callers rely on this wait to read
        // fields and colours straight after opening.
        TestSupport.waitFor(() -> act.findViewById(R.id.empty).getVisibility() == View.GONE);
        return act;
    }

    /**
     * The colour is R.color.shoucang while collected and Color.WHITE while not, as the waits below
     * expect.
     */
    private static int collectColor(Activity act) {
        return ((TextView) act.findViewById(R.id.text_view)).getCurrentTextColor();
    }

    private static shopFragment openShop(int sid, int uid) {
        ShopBean shop = new ShopBean();
        shop.sid = sid;
        shop.uid = uid;
        shop.stitle = "店铺" + sid;
        shop.proNum = "0";
        Intent i = new Intent(RuntimeEnvironment.getApplication(), shopActivity.class);
        i.putExtra("sid", shop);
        shopActivity act = Robolectric.buildActivity(shopActivity.class, i).setup().get();
        // The cast assumes that shopActivity places a shopFragment in R.id.fragment_container
        // during setup().
        return (shopFragment) act.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static int count(shopFragment f) {
        return f.itemList.getAdapter().getItemCount();
    }

    @Test
    public void detailShowsProductAndCollectToggleIsKeptPerUser() throws Exception {
        TestSupport.logIn();
        ProductDetail act = openDetail(product(2), 3);
        // These values are those the server holds for product 2.
        assertEquals("￥4800", ((TextView) act.findViewById(R.id.pro_price)).getText().toString());
        assertEquals("合并式功放", ((TextView) act.findViewById(R.id.pro_title)).getText().toString());
        assertEquals("二手", ((TextView) act.findViewById(R.id.pro_hand_text)).getText().toString());
        assertEquals("不包邮", ((TextView) act.findViewById(R.id.pro_post)).getText().toString());
        assertEquals(1, ((RecyclerView) act.findViewById(R.id.photo_list)).getAdapter().getItemCount());
        int collected = ContextCompat.getColor(act, R.color.shoucang);
        act.findViewById(R.id.wish_btn).performClick();
        act.findViewById(R.id.sc_lay).performClick();
        TestSupport.waitFor(() -> collectColor(act) == collected);
        assertNull(shadowOf(act).getNextStartedActivity());
        synchronized (StandInServer.store()) { // a page left before its state arrives closes quietly
            // A second page for the same Intent is opened and destroyed inside the synchronized
            // block. The test only needs this to raise nothing.
            Robolectric.buildActivity(ProductDetail.class, act.getIntent()).setup().pause().stop().destroy();
        }

        // A new page reads the kept state; un-collecting and closing hands the row position back.
        ProductDetail again = openDetail(product(2), 3);
        // No wait is needed here, because openDetail already waited for the page to load and the
        // kept state arrives with it.
        assertEquals(collected, collectColor(again));
        again.findViewById(R.id.sc_lay).performClick();
        TestSupport.waitFor(() -> collectColor(again) == Color.WHITE);
        again.findViewById(R.id.close_view).performClick();
        assertTrue(again.isFinishing());
        // Closing finishes the page with RESULT_OK, and the "position" extra holds the 3 it was
        // opened with.
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        assertEquals(3, shadowOf(again).getResultIntent().getIntExtra("position", -1));
    }

    @Test
    public void loggedOutCollectAndWishAskForLoginAndSellerOpensShop() throws Exception {
        // startServer left the session empty, so this page opens logged out; -1 is passed as a
        // position that no result is checked against.
        ProductDetail act = openDetail(product(3), -1);
        assertEquals(View.GONE, act.findViewById(R.id.card_view).getVisibility()); // no text
        act.findViewById(R.id.sc_lay).performClick();
        // Each click is checked right after it, because getNextStartedActivity pops one recorded
        // Intent per call.
        assertEquals(LoginActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        act.findViewById(R.id.wish_btn).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());

        act.findViewById(R.id.user_img_text).findViewById(R.id.uname).performClick();
        Intent shop = shadowOf(act).getNextStartedActivity();
        assertEquals(shopActivity.class.getName(), shop.getComponent().getClassName());
        // The seller of product 3 must open the shop whose ShopBean has sid 1.
        assertEquals(1, ((ShopBean) shop.getSerializableExtra("sid")).sid);

        // Logged in another way after the page opened, collecting marks this product.
        ProductDetail later = openDetail(product(3), -1);
        // The user logs in only after the page has loaded, so the collect click has to pick up the
        // session at the moment of the click.
        TestSupport.logIn();
        later.findViewById(R.id.sc_lay).performClick();
        int collected = ContextCompat.getColor(later, R.color.shoucang);
        TestSupport.waitFor(() -> collectColor(later) == collected);
        ProductDetail again = openDetail(product(3), -1);
        assertEquals(collected, collectColor(again));
        // Un-collecting at the end returns product 3 to white on the server side as well.
        again.findViewById(R.id.sc_lay).performClick();
        TestSupport.waitFor(() -> collectColor(again) == Color.WHITE);
    }

    @Test
    public void shopPageListsItsProductsAndFiltersByTypeChip() {
        shopFragment f = openShop(1, 1);
        TestSupport.waitFor(() -> count(f) > 0);
        assertEquals(String.valueOf(count(f)), f.proNumText.getText().toString());
        // An extra 100 ms of looper time lets delayed posts run before the type chips are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(3, f.typeList.getAdapter().getItemCount());
        // Tapping the chip at position 1 leaves exactly one product, "合并式功放".
        f.typeList.findViewHolderForAdapterPosition(1).itemView.performClick(); // 功放
        TestSupport.waitFor(() -> count(f) == 1);
        assertEquals("合并式功放", ((TextView) f.itemList.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.pro_name)).getText().toString());

        // Tapping the head image starts PhotoViewActivity.
        f.headImage.performClick();
        Intent photos = shadowOf(f.getActivity()).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), photos.getComponent().getClassName());
    }

    @Test
    public void toolbarSearchFiltersAndClosingRestores() {
        shopFragment f = openShop(1, 1);
        // Waiting for more than one row makes the later drop to one row a real filter and not the
        // starting state.
        TestSupport.waitFor(() -> count(f) > 1);
        int all = count(f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        SearchView search = f.searchView;
        assertTrue(search.isShown()); // in the toolbar, opened by its own magnifier
        search.setIconified(false);
        // Passing true submits the query, as pressing search would.
        search.setQuery("落地", true);
        TestSupport.waitFor(() -> count(f) == 1);
        search.setQuery("", false);
        search.setIconified(true);
        // Clearing the query without submitting and then collapsing the view must bring back the
        // full count taken before filtering.
        TestSupport.waitFor(() -> count(f) == all);
    }

    @Test
    public void shopWithoutProductsShowsEmptyState() {
        // Shop 3 of user 5 has no products, so the empty view's main text must show.
        shopFragment f = openShop(3, 5);
        TestSupport.waitFor(() -> f.emptyView.mainText.getVisibility() == View.VISIBLE);
        assertEquals(0, count(f));
        assertEquals("0", f.proNumText.getText().toString());
    }
}
