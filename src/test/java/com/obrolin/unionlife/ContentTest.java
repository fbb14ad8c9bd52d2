/*
 * Runs the content screens under Robolectric against a ContentServer. The server is started before
 * each test, its base address replaces Constant.BASE_URL, and it is stopped after the test. Each
 * fetch ends through a background thread and a post to the main looper, so the tests hand waitFor
 * a condition, such as an adapter being set, before reading any views. laidOut is applied to a
 * list before its rows are counted, and next is given the activity and the class it is expected to
 * have started.
 */
package com.obrolin.unionlife;

import static com.obrolin.unionlife.Steps.laidOut;
import static com.obrolin.unionlife.Steps.next;
import static com.obrolin.unionlife.Steps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obrolin.unionlife.helper.Constant;
import com.obrolin.unionlife.home.MainActivity;
import com.obrolin.unionlife.news_centre.NewsCentreActivity;
import com.obrolin.unionlife.news_centre.fragments.NewsFragment;
import com.obrolin.unionlife.news_centre.fragments.NoticeFragment;
import com.obrolin.unionlife.news_centre.fragments.PressFragment;
import com.obrolin.unionlife.post_detail.PostDetailActivity;
import com.obrolin.unionlife.products.ProductDetailActivity;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Against the content server stand-in: the product list and details, the news centre, a post. */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {

    ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = new ContentServer();
        // BASE_URL is a static field and stays set across tests. fetch reads it when each request
        // starts, so setting it here, before any activity exists, points every request at this
        // test's server.
        Constant.BASE_URL = server.baseUrl();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static RecyclerView products(MainActivity home) throws Exception {
        RecyclerView list = home.findViewById(R.id.rv_products);
        // MainActivity sets the adapter only in the fetch callback, so a non-null adapter marks
        // the fetch as done, whether the list came from the server or from the cache.
        waitFor(() -> list.getAdapter() != null);
        return laidOut(list);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void homeListsProductsAndATapShowsThatProduct() throws Exception {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = products(home);
        assertEquals(3, list.getChildCount());
        assertEquals("Money Back Plan", text(list.getChildAt(1), R.id.product_title));

        list.getChildAt(1).performClick();
        Intent intent = next(home, ProductDetailActivity.class);
        assertEquals(1, intent.getIntExtra("position", -1));
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        assertEquals("Money Back Plan", ((TextView) detail.findViewById(R.id.product_name)).getText().toString());
        assertTrue(shadowOf(detail.<android.webkit.WebView>findViewById(R.id.web_view_description)).getLastLoadData().data
                .contains("Part of the sum assured comes back at set years"));
    }

    @Test
    public void homeShowsTheCachedProductsWhenTheServerIsGone() throws Exception {
        // Waiting for this first adapter guarantees the cache file exists, because the callback
        // writes the cache before it sets the adapter.
        products(Robolectric.setupActivity(MainActivity.class));
        // With the server stopped, the second fetch yields a null body, so its list can only come
        // from the cache.
        server.stop();
        RecyclerView list = products(Robolectric.setupActivity(MainActivity.class));
        assertEquals("Endowment Plan", text(list.getChildAt(0), R.id.product_title));
    }

    /**
     * Selects the page, then waits until a fragment of the given type has its adapter, since each
     * page starts its own fetch when its view is created.
     */
    static RecyclerView tab(NewsCentreActivity centre, int position, Class<? extends Fragment> type) throws Exception {
        ((ViewPager) centre.findViewById(R.id.pager)).setCurrentItem(position);
        waitFor(() -> {
            for (Fragment fragment : centre.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(fragment) && ((RecyclerView) fragment.getView()).getAdapter() != null) {
                    return true;
                }
            }
            return false;
        });
        for (Fragment fragment : centre.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return laidOut((RecyclerView) fragment.getView());
            }
        }
        throw new AssertionError();
    }

    @Test
    public void eachTabListsItsPostsAndANewsPostOpens() throws Exception {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        home.findViewById(R.id.btn_news_centre).performClick();
        NewsCentreActivity centre = Robolectric.buildActivity(NewsCentreActivity.class, next(home, NewsCentreActivity.class)).setup().get();

        RecyclerView news = tab(centre, 0, NewsFragment.class);
        assertEquals(2, news.getChildCount());
        assertEquals("New branch opened", text(news.getChildAt(0), R.id.single_post_title));
        assertEquals("Nov 20, 2026", text(news.getChildAt(0), R.id.date));

        RecyclerView press = tab(centre, 1, PressFragment.class);
        assertEquals("Annual results announced", text(press.getChildAt(0), R.id.single_post_title));
        assertEquals("Aug 01, 2026", text(press.getChildAt(1), R.id.date));

        RecyclerView notices = tab(centre, 2, NoticeFragment.class);
        assertEquals(2, notices.getChildCount());
        assertEquals("Offices closed for the festival", text(notices.getChildAt(0), R.id.single_post_title));
        // Notice rows hide the image view, unlike news and press rows.
        assertEquals(View.GONE, notices.getChildAt(0).findViewById(R.id.single_post_image).getVisibility());

        // The first tab is looked up again rather than reusing news. The pager may have dropped
        // that page's view while on the third tab, and a new view fetches again.
        tab(centre, 0, NewsFragment.class).getChildAt(1).findViewById(R.id.single_post_card_view).performClick();
        Intent intent = next(centre, PostDetailActivity.class);
        assertEquals("claims-settled", intent.getStringExtra("slug"));
        PostDetailActivity post = Robolectric.buildActivity(PostDetailActivity.class, intent).setup().get();
        // The detail text arrives by its own fetch, so the test waits for a non-empty title.
        waitFor(() -> ((TextView) post.findViewById(R.id.post_title)).length() > 0);
        assertEquals("Claims settled in record time", ((TextView) post.findViewById(R.id.post_title)).getText().toString());
        assertEquals("Oct 02, 2026", ((TextView) post.findViewById(R.id.post_date)).getText().toString());
    }
}
