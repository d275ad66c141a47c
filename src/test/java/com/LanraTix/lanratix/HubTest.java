/*
 * Checks that MainMenu shows the product list and that each module button opens its screen. Unread
 * counts for articles and videos are seeded in shared preferences before the menu is built. The
 * menu is then paused and resumed so it reads the counts again after those modules were opened.
 */
package com.LanraTix.lanratix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** MainMenu opens each module and shows the unread counts that the modules clear. */
public class HubTest extends AppTest {

    @Test
    public void menuListsTheShopAndOpensEachModule() {
        MainMenu menu = start(MainMenu.class);
        RecyclerView shop = rows(menu, R.id.menurcw);
        // The menu list starts out backed by the product adapter.
        assertTrue(shop.getAdapter() instanceof productAdapter);

        click(menu, R.id.btnArticles);
        next(menu, articles.class);
        click(menu, R.id.btnVideos);
        next(menu, categorymain.class);
        click(menu, R.id.btnForum);
        next(menu, Discuss.class);
        click(menu, R.id.btnBirdProfiles);
        next(menu, BPS.class);
        click(menu, R.id.btnSalePurchase);
        // The sale-and-purchase button leads to LoginActivity rather than a module screen.
        next(menu, LoginActivity.class);
    }

    @Test
    public void countsShowUntilTheirModuleIsOpened() {
        for (String module : new String[]{"NCarticle", "NCvideo"}) {
            // commit writes synchronously, so the counts are stored before the menu reads them
            // during setup.
            app.getSharedPreferences(module, 0).edit().putInt("count", 2).commit();
        }
        // The controller is kept so the same menu can be paused and resumed later to refresh its
        // badges.
        ActivityController<MainMenu> controller = Robolectric.buildActivity(MainMenu.class).setup();
        MainMenu menu = controller.get();
        for (int badge : new int[]{R.id.countArticle, R.id.countVideo}) {
            assertEquals(View.VISIBLE, menu.findViewById(badge).getVisibility());
            assertEquals("2", text(menu, badge));
        }

        click(menu, R.id.btnArticles);
        next(menu, articles.class);
        click(menu, R.id.btnVideos);
        next(menu, categorymain.class);

        // Pausing and resuming makes the menu read the counts again; opening both modules has
        // cleared them, so both badges are hidden.
        controller.pause().resume();
        for (int badge : new int[]{R.id.countArticle, R.id.countVideo}) {
            assertEquals(View.GONE, menu.findViewById(badge).getVisibility());
        }
    }
}
