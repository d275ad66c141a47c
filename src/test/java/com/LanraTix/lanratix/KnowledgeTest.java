/*
 * Covers the read-only content screens: article and bird-profile details, video categories and the
 * player, question pages with voice-note playback, keyword search, and notices. Lists are walked
 * by tapping a row's item view, or the play button for videos, and checking the next activity's
 * texts. Voice-note tests register a duration for the server's placeholder link with
 * ShadowMediaPlayer so the shadow player can prepare and play it. Private player fields are read
 * by reflection to check that pausing releases and clears them. A stopped server is used to check
 * that list screens close the shared progress dialog and show a toast.
 */
package com.LanraTix.lanratix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Articles, bird profiles, videos, the forum's question page, keyword search, notices. */
public class KnowledgeTest extends AppTest {

    @Test
    public void articleOpensFromTheList() {
        MainMenu menu = start(MainMenu.class);
        click(menu, R.id.btnArticles);
        articles list = next(menu, articles.class);
        RecyclerView rows = rows(list, R.id.articlercw);
        // Three articles load; row 1 is the finch aviary article, and tapping it opens its detail
        // page.
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("Setting up a finch aviary", rowText(rows, 1, R.id.categoryName));
        tap(rows, 1);
        articleDetail article = next(list, articleDetail.class);
        assertEquals("Setting up a finch aviary", text(article, R.id.titleD));
        assertTrue(text(article, R.id.detailD).startsWith("Finches fly rather than climb"));
    }

    @Test
    public void birdProfileShowsItsFields() {
        MainMenu menu = start(MainMenu.class);
        click(menu, R.id.btnBirdProfiles);
        BPS list = next(menu, BPS.class);
        RecyclerView rows = rows(list, R.id.birdsprcw);
        assertEquals("Cockatiel", rowText(rows, 1, R.id.titleP));
        tap(rows, 1);
        bspDetails bird = next(list, bspDetails.class);
        assertEquals("Cockatiel", text(bird, R.id.titleD));
        // Each profile field lands in its own view on the detail screen.
        assertEquals("30 to 33 cm", text(bird, R.id.size));
        assertEquals("15 to 25 years", text(bird, R.id.lifespan));
        assertTrue(text(bird, R.id.intro).startsWith("A small crested parrot"));
        assertEquals("Dry inland Australia, open country near water", text(bird, R.id.NgNh));
        assertEquals("Night frights; keep a small light on at night", text(bird, R.id.HCC));
    }

    @Test
    public void categoryListsItsVideosAndPlaysOne() {
        MainMenu menu = start(MainMenu.class);
        click(menu, R.id.btnVideos);
        categorymain categories = next(menu, categorymain.class);
        RecyclerView rows = rows(categories, R.id.category);
        assertEquals("Finch Breeding", rowText(rows, 1, R.id.categoryName));
        tap(rows, 1);
        videocat videos = next(categories, videocat.class);
        RecyclerView list = rows(videos, R.id.videorcw);
        // Two videos belong to the Finch Breeding category, and each row shows its category name.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Setting up a gouldian finch breeding cage", rowText(list, 0, R.id.titlet));
        assertEquals("Finch Breeding", rowText(list, 0, R.id.catt));
        assertEquals("Zebra finch eggs to fledglings", rowText(list, 1, R.id.titlet));
        // Pressing play on row 1 opens the player, which loads that video's embed URL into its
        // WebView.
        play(list, 1);
        assertEquals("https://www.youtube.com/embed/Ld1Ye7Ub4Sn", playedUrl(next(videos, videoplayer.class)));
    }

    @Test
    public void questionPageShowsTheAnswerAndPlaysTheVoiceNote() {
        MainMenu menu = start(MainMenu.class);
        click(menu, R.id.btnForum);
        Discuss forum = next(menu, Discuss.class);
        RecyclerView rows = rows(forum, R.id.questrcw);
        assertEquals("What should I feed Aseel chicks?", rowText(rows, 0, R.id.titleN));
        tap(rows, 0);
        // The first row, newest first, is an answered question; its page shows the asker and the
        // answer.
        QuestionPage answered = next(forum, QuestionPage.class);
        assertEquals("What should I feed Aseel chicks?", text(answered, R.id.tvQ));
        assertEquals("Ali Raza", text(answered, R.id.tvName));
        assertTrue(text(answered, R.id.answer).startsWith("Start with chick starter crumbs"));

        // The audio question (third, newest first) carries a voice note; the player knows only that link.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "placeholder.png"),
                new ShadowMediaPlayer.MediaInfo(2500, 0));
        assertEquals("Audio Question", rowText(rows, 2, R.id.titleN));
        tap(rows, 2);
        QuestionPage audio = next(forum, QuestionPage.class);
        assertEquals("Priya Sharma", text(audio, R.id.tvName));
        click(audio, R.id.btnplay);
        // While the note plays, play is disabled and pause enabled.
        assertFalse(audio.findViewById(R.id.btnplay).isEnabled());
        assertTrue(audio.findViewById(R.id.btnpause).isEnabled());
        // The play-state text reads "0:2" once two seconds have elapsed.
        waitFor(() -> text(audio, R.id.playst).equals("0:2"));
        // When the note ends, play is offered again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(audio.findViewById(R.id.btnplay).isEnabled());
        assertFalse(audio.findViewById(R.id.btnpause).isEnabled());
    }

    @Test
    public void keywordFindsEachKindAndOpensIt() {
        MainMenu menu = start(MainMenu.class);
        // The spaces around the keyword do not stop the search from finding finch items.
        type(menu, R.id.etKeyword, " finch ");
        click(menu, R.id.btnKeyword);
        hsearch search = next(menu, hsearch.class);

        RecyclerView videos = rows(search, R.id.youtube_vid);
        assertEquals(2, videos.getAdapter().getItemCount());
        // The first video result opens the player with its own embed URL.
        play(videos, 0);
        assertEquals("https://www.youtube.com/embed/Mf9Tp5Zx2Wr", playedUrl(next(search, videoplayer.class)));

        RecyclerView articles = rows(search, R.id.articlercw);
        assertEquals(1, articles.getAdapter().getItemCount());
        tap(articles, 0);
        // Each result list opens the matching detail screen for its kind.
        assertEquals("Setting up a finch aviary", text(next(search, articleDetail.class), R.id.titleD));

        RecyclerView tips = rows(search, R.id.noticesrcw);
        assertEquals("Quarantine new birds", rowText(tips, 0, R.id.titleN));
        tap(tips, 0);
        NoticeDetail tip = next(search, NoticeDetail.class);
        assertTrue(text(tip, R.id.detailD).startsWith("Keep a new parrot, finch or hen apart"));

        RecyclerView questions = rows(search, R.id.questrcw);
        assertEquals(1, questions.getAdapter().getItemCount());
        tap(questions, 0);
        QuestionPage question = next(search, QuestionPage.class);
        assertEquals("How many eggs does a zebra finch lay?", text(question, R.id.tvQ));
        assertEquals("Rahul Verma", text(question, R.id.tvName));
    }

    @Test
    public void keywordMustBeGivenAndMissesShowTheStatusTexts() {
        MainMenu menu = start(MainMenu.class);
        // A blank keyword puts an error on the field and starts no activity.
        type(menu, R.id.etKeyword, "  ");
        click(menu, R.id.btnKeyword);
        assertEquals("Enter a keyword to search", ((EditText) menu.findViewById(R.id.etKeyword)).getError().toString());
        assertNull(shadowOf(menu).getNextStartedActivity());

        type(menu, R.id.etKeyword, "ostrich");
        click(menu, R.id.btnKeyword);
        hsearch search = next(menu, hsearch.class);
        // Pairs each section's status text with its result list.
        int[][] sections = {{R.id.vstatus, R.id.youtube_vid}, {R.id.varticle, R.id.articlercw},
                {R.id.vdailytip, R.id.noticesrcw}, {R.id.vquestion, R.id.questrcw}};
        // The question section is waited on, then every section is expected to show its status
        // text and hide its list.
        waitFor(() -> search.findViewById(R.id.vquestion).getVisibility() == View.VISIBLE);
        for (int[] section : sections) {
            assertEquals(View.VISIBLE, search.findViewById(section[0]).getVisibility());
            assertEquals(View.GONE, search.findViewById(section[1]).getVisibility());
        }
    }

    @Test
    public void noticesListClearsTheBadgeAndOpensANotice() {
        // Three unread notices are seeded before the menu reads its counts.
        app.getSharedPreferences("NCnotice", 0).edit().putInt("count", 3).commit();
        MainMenu menu = start(MainMenu.class);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.countNotice).getVisibility());
        click(menu, R.id.btnNotices);
        // Clicking notices hides the badge at once, before the notices have loaded.
        assertEquals(View.GONE, menu.findViewById(R.id.countNotice).getVisibility());
        RecyclerView list = menu.findViewById(R.id.menurcw);
        // Notices replace the products in the same menu list, so the test waits until the adapter
        // type changes.
        waitFor(() -> list.getAdapter() instanceof noticesAdapter);
        RecyclerView rows = rows(menu, R.id.menurcw);
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("Keep water fresh in summer", rowText(rows, 0, R.id.titleN));
        tap(rows, 0);
        NoticeDetail notice = next(menu, NoticeDetail.class);
        assertEquals("Keep water fresh in summer", text(notice, R.id.titleD));
        assertTrue(text(notice, R.id.detailD).startsWith("Change your birds' water twice a day"));
    }

    @Test
    public void listsCloseTheirDialogAndSaySoWhenTheRequestFails() {
        server.stop();
        Class<?>[] screens = {BPS.class, articles.class, categorymain.class, hsearch.class};
        for (Class<?> screen : screens) {
            ShadowToast.reset();
            // Every screen gets the same intent with a Keyword extra; the cast only restores the
            // Activity type for start().
            start((Class<? extends Activity>) screen, new Intent(app, screen).putExtra("Keyword", "finch"));
            assertFalse(screen.getSimpleName(), Sweetalerts.pDialog.isShowing());
            // Only the presence of a toast is checked here, not its text.
            assertNotNull(screen.getSimpleName(), ShadowToast.getLatestToast());
        }
    }

    @Test
    public void questionPagePauseReleasesBothPlayers() throws Exception {
        String link = server.baseUrl() + "placeholder.png";
        // A 60-second duration keeps both players running through the pause clicks.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(link), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The same link is used for every link argument, so both players load the registered
        // placeholder.
        askqArr question = new askqArr("Which note is mine?", "", "2024-05-25 10:00:00", link, "Ali Raza", link, link);
        QuestionPage page = start(QuestionPage.class, new Intent(app, QuestionPage.class).putExtra("product", question));
        click(page, R.id.btnplay);
        click(page, R.id.btnplayA);
        // Both players are read after the play clicks created them.
        MediaPlayer first = player(page, "player"), second = player(page, "playerA");
        // As on a device, a call that the player's state does not allow throws.
        shadowOf(first).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        shadowOf(second).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        waitFor(() -> first.isPlaying() && second.isPlaying());
        click(page, R.id.btnpause);
        click(page, R.id.btnpauseA);
        // END is the state after release(), so each pause must release its player, and the fields
        // must be nulled.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
        assertNull(player(page, "player"));
        assertNull(player(page, "playerA"));
        assertTrue(page.findViewById(R.id.btnplay).isEnabled());
        assertTrue(page.findViewById(R.id.btnplayA).isEnabled());
    }

    @Test
    public void questionWithoutVoiceNotesOffersPlayAgainAndBackReturns() {
        MainMenu menu = start(MainMenu.class);
        click(menu, R.id.btnForum);
        Discuss forum = next(menu, Discuss.class);
        RecyclerView rows = rows(forum, R.id.questrcw);
        // Row 3 has no voice notes, so pressing either play button leaves play enabled and pause
        // disabled.
        assertEquals("Is sneezing normal for a pet parrot? My cockatiel sneezes a lot.", rowText(rows, 3, R.id.titleN));
        tap(rows, 3);
        QuestionPage page = next(forum, QuestionPage.class);
        click(page, R.id.btnplay);
        assertTrue(page.findViewById(R.id.btnplay).isEnabled());
        assertFalse(page.findViewById(R.id.btnpause).isEnabled());
        click(page, R.id.btnplayA);
        assertTrue(page.findViewById(R.id.btnplayA).isEnabled());
        assertFalse(page.findViewById(R.id.btnpauseA).isEnabled());

        // Back finishes the page without starting another screen.
        page.onBackPressed();
        assertTrue(page.isFinishing());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /**
     * Reads a private MediaPlayer field of QuestionPage by name; returns null once the page has
     * cleared it.
     */
    private static MediaPlayer player(QuestionPage page, String name) throws Exception {
        Field field = QuestionPage.class.getDeclaredField(name);
        field.setAccessible(true);
        return (MediaPlayer) field.get(page);
    }

    /**
     * Clicks the row's whole item view at the given adapter position.
     */
    private void tap(RecyclerView list, int row) {
        click(list.findViewHolderForAdapterPosition(row).itemView);
    }

    private void play(RecyclerView videos, int row) {
        // Video rows are opened through their play button, not the row itself.
        click(((VideoAdapter.VideoViewHolder) videos.findViewHolderForAdapterPosition(row)).playbtn);
    }

    private static String playedUrl(Activity player) {
        // Returns the last URL loaded into the player screen's WebView.
        return shadowOf((WebView) player.findViewById(R.id.webview)).getLastLoadedUrl();
    }
}
