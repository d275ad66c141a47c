package com.LanraTix.lanratix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

/** Job 1: MainMenu opens each module and shows the unread counts. */
public class HubTest extends AppTest {

    @Test
    public void menuListsTheShopAndOpensEachModule() {
        MainMenu menu = start(MainMenu.class);
        RecyclerView shop = rows(menu, R.id.menurcw);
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
        next(menu, LoginActivity.class);
    }

    @Test
    public void countsShowUntilTheModuleIsOpened() {
        app.getSharedPreferences("NCarticle", 0).edit().putInt("count", 2).commit();
        MainMenu menu = start(MainMenu.class);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.countArticle).getVisibility());
        assertEquals("2", text(menu, R.id.countArticle));
        assertEquals(View.GONE, menu.findViewById(R.id.countVideo).getVisibility());
    }
}
