/*
 * Drives MainActivity, LabelActivity and the two players under Robolectric against ApiServer,
 * checking that video lists page on, that search, like and subscribe work, and that lists recover
 * from errors. Before each test the user is marked logged in and a login answer is parsed.
 * MainActivity is built only after that. Pages come back on other threads, so item and titles wait
 * for views to appear before reading them. FirstActivity's flags, MainActivity.dataVideos and
 * ApiServer's likes and favourites are static and shared by all tests, so each test that reads the
 * maps sets its own email first.
 */
package torrerix.com.comedydangal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.volley.NetworkDispatcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import apiserver.ApiServer;
import torrerix.com.comedydangal.activity.CustomPlayerActivitty;
import torrerix.com.comedydangal.activity.FirstActivity;
import torrerix.com.comedydangal.activity.LabelActivity;
import torrerix.com.comedydangal.activity.MainActivity;
import torrerix.com.comedydangal.activity.PlayerActivity;
import torrerix.com.comedydangal.dataloaders.LogInJson;

@RunWith(RobolectricTestRunner.class)
public class VideoListTest extends ServerTest {
    /**
     * Reassigned to a LabelActivity in one test, which compiles only because LabelActivity is a
     * MainActivity.
     */
    MainActivity main;

    @Before
    public void logIn() {
        FirstActivity.is_Login = true;
        FirstActivity.user_ID = "viewer@example.com";
        // Calls the server's answer method directly rather than over HTTP. The answer lists up to
        // PAGE_SIZE (5) videos of every category, and the query is added to ApiServer.logins.
        new LogInJson(ApiServer.answer("/API/user_login.php?l0ginStatus", Map.of("action", "l0ginStatus"))).parseJSON();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    RecyclerView list() {
        // Looked up again on every call because a new search replaces the list's view, as
        // searchShowsPageOneThenPagesOn checks, so a reference kept from before could point at a
        // view that is gone.
        return main.findViewById(R.id.recyclerViewMore);
    }

    /** The list's view at that position, scrolled to as a person would, once its page has come. */
    View item(int position, int viewId) throws InterruptedException {
        // The list and its adapter appear only once a page has arrived, so this wait must come
        // before the scroll.
        waitFor(() -> list() != null && list().getAdapter() != null);
        list().scrollToPosition(position);
        // Scrolling only requests a layout, so both the row and its child view are polled until
        // the layout pass, and any page still loading, has put them there.
        waitFor(() -> list().getLayoutManager().findViewByPosition(position) != null
                && list().getLayoutManager().findViewByPosition(position).findViewById(viewId) != null);
        return list().getLayoutManager().findViewByPosition(position).findViewById(viewId);
    }

    /** The titles that the list shows, once it has paged on until a page added nothing. */
    List<String> titles(int count) throws InterruptedException {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            titles.add(((TextView) item(i, R.id.itemTitle)).getText().toString());
        }
        // Checked after all titles are read, so the count must match once paging has stopped. For
        // stand-up's seven videos in pages of five, page 1 gives 5, page 2 gives 2 and page 3
        // gives none, leaving 7.
        waitFor(() -> list().getAdapter().getItemCount() == count);
        return titles;
    }

    static long volleyThreads() {
        // Counts live Volley network dispatcher threads. Each started RequestQueue runs its own
        // dispatchers, so an unchanged count shows that no new queue was made while paging.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void categoryListPagesOnUntilAPageAddsNothing() throws Exception {
        // Category 0 is stand-up with seven videos, so the list needs two pages of five.
        List<String> standUp = List.of("Office Life", "Wedding Season", "Train Journey", "Exam Results", "Cricket Fans",
                "Mother in Law", "Traffic Jam");
        ((ListView) main.findViewById(R.id.categoryList)).performItemClick(null, 0, 0);
        // Waits for the first row so that the thread count is taken after the first page's queue
        // already exists.
        item(0, R.id.itemTitle);
        long threads = volleyThreads();
        assertEquals(standUp, titles(7));
        assertEquals("Stand-up", ((TextView) item(6, R.id.itemCat)).getText().toString());
        assertEquals("each page goes through the one request queue", threads, volleyThreads());

        // The viewer has liked nothing, so UserLikedVideo answers an empty list and the app shows
        // the no data toast. Going back must then bring back all seven stand-up titles.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.liked));
        waitFor(() -> "no data".equals(ShadowToast.getTextOfLatestToast()));
        main.onBackPressed();
        assertEquals(standUp, titles(7));
    }

    @Test
    public void labelListsItsCategoriesAndSubscribesOnArrival() throws Exception {
        // With makeFav set, the label is subscribed on arrival. The wait covers both the adapter
        // and the Subscribed. toast, because they come from separate answers.
        Intent intent = new Intent().putExtra("selectedLabel", "1").putExtra("makeFav", true);
        main = Robolectric.buildActivity(LabelActivity.class, intent).setup().get();
        ListView categories = main.findViewById(R.id.categoryList);
        waitFor(() -> categories.getAdapter() != null && "Subscribed.".equals(ShadowToast.getTextOfLatestToast()));
        // Label 1's videos fall into three categories, taken from the LabelVideo answer.
        assertEquals(3, categories.getAdapter().getCount());
        assertEquals("Laugh Club", main.getTitle().toString());
        assertEquals(Set.of("1"), ApiServer.favourites.get("viewer@example.com"));
        categories.performItemClick(null, 0, 0);
        // Label 1's first category has four videos, which fit on one MoreLabel page.
        assertEquals(List.of("Office Life", "Wedding Season", "Exam Results", "Mother in Law"), titles(4));
        assertEquals("Laugh Club", ((TextView) item(0, R.id.itemLabel)).getText().toString());

        // Once logged out, subscribing must open LogInPage and hand it the label id.
        FirstActivity.is_Login = false;
        main.onOptionsItemSelected(new RoboMenuItem(R.id.subscribe));
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LogInPage.class.getName(), login.getComponent().getClassName());
        assertEquals("1", login.getStringExtra("selectedLabel"));
    }

    @Test
    public void likedListShowsWhatThisUserLiked() throws Exception {
        FirstActivity.user_ID = "liker@example.com";
        // Records the like straight into the server's map, so the liked list has exactly video 9
        // for this email.
        ApiServer.answer("/API/video_like_api.php?VideoLike", Map.of("action", "VideoLike", "videoId", "9", "email", "liker@example.com"));
        main.onOptionsItemSelected(new RoboMenuItem(R.id.liked));
        assertEquals(List.of("Cooking Show"), titles(1));
        // Rows in the liked list hide their options button.
        assertEquals(View.GONE, item(0, R.id.itemOpt).getVisibility());
    }

    @Test
    public void searchShowsPageOneThenPagesOn() throws Exception {
        // A MenuBuilder gives onCreateOptionsMenu a real menu to inflate the search item into.
        MenuBuilder menu = new MenuBuilder(main);
        main.onCreateOptionsMenu(menu);
        ((SearchView) menu.findItem(R.id.search).getActionView()).setQuery("office", true);
        // APPSearch matches titles case-insensitively, so office finds three, all on page one.
        waitFor(() -> MainActivity.dataVideos.size() == 3);
        assertEquals(List.of("Office Life", "Office Party", "Office Ghost"), titles(3));

        // Kept so that the wait below can tell when the new search has replaced the list's view.
        RecyclerView office = list();
        ((SearchView) menu.findItem(R.id.search).getActionView()).setQuery("e", true);
        waitFor(() -> list() != office);
        // Reading ten titles needs two full pages of five, so the new search must page on past its
        // first page.
        assertEquals(10, titles(10).size());
    }

    @Test
    public void itemOpensThePlayerOfItsMode() throws Exception {
        ((ListView) main.findViewById(R.id.categoryList)).performItemClick(null, 0, 0);
        // Loads all seven rows first, so the clicks below act on a settled list.
        titles(7);
        // Video 1 opens CustomPlayerActivitty, with its id and file URL passed as extras that the
        // player shows and plays.
        item(0, R.id.itemPlay).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(CustomPlayerActivitty.class.getName(), play.getComponent().getClassName());
        assertEquals("1", play.getStringExtra("videoId"));
        assertEquals("http://videos.example/Videos/1.mp4", play.getStringExtra("videoFile"));
        CustomPlayerActivitty player = Robolectric.buildActivity(CustomPlayerActivitty.class, play).setup().get();
        assertEquals("Office Life", ((TextView) player.findViewById(R.id.videoTitle)).getText().toString());
        assertEquals("A day at the office, told on stage.", ((TextView) player.findViewById(R.id.videoDescription)).getText().toString());
        assertEquals(play.getStringExtra("videoFile"), shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoURIString());

        ((View) item(2, R.id.itemImage).getParent()).performClick();
        play = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        PlayerActivity youtube = Robolectric.buildActivity(PlayerActivity.class, play).setup().get();
        Intent handed = shadowOf(youtube).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, handed.getAction());
        assertEquals("https://www.youtube.com/watch?v=train3", handed.getDataString());
    }

    @Test
    public void itemMenuLikesAndSubscribesOnlyWhenLoggedIn() throws Exception {
        FirstActivity.user_ID = "fan@example.com";
        ((ListView) main.findViewById(R.id.categoryList)).performItemClick(null, 1, 1);
        titles(4);
        // While logged out, the options button gives only a Please login. toast.
        FirstActivity.is_Login = false;
        item(1, R.id.itemOpt).performClick();
        assertEquals("Please login.", ShadowToast.getTextOfLatestToast());

        FirstActivity.is_Login = true;
        // Popup entry 1 likes the row's video and entry 0 subscribes to its label. The subscribe
        // runs last, and the list is left before its answer arrives.
        for (int menuItem : new int[]{1, 0}) {
            item(1, R.id.itemOpt).performClick();
            ListView popup = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            // Cleared before each click so that the wait below sees only this click's toast.
            ShadowToast.reset();
            popup.performItemClick(null, menuItem, menuItem);
            if (menuItem == 0) {
                main.onBackPressed(); // the list has gone when the answer comes
            }
            waitFor(() -> ShadowToast.getLatestToast() != null);
        }
        assertEquals("Subscribed.", ShadowToast.getTextOfLatestToast());
        assertEquals(Set.of("9"), ApiServer.likes.get("fan@example.com"));
        assertEquals(Set.of("2"), ApiServer.favourites.get("fan@example.com"));
    }

    @Test
    public void listErrorsShowNoDataOrAlertOrRestart() throws Exception {
        FirstActivity.user_ID = "nolikes@example.com";
        main.onOptionsItemSelected(new RoboMenuItem(R.id.liked));
        // Leaving before the first liked page arrives and then asking again must still end in the
        // no data toast, because this email has no likes.
        main.onBackPressed(); // gone before its page comes
        main.onOptionsItemSelected(new RoboMenuItem(R.id.liked));
        waitFor(() -> "no data".equals(ShadowToast.getTextOfLatestToast()));

        // With the server stopped, tapping category 2 must show the network alert dialog.
        server.stop(0);
        ((ListView) main.findViewById(R.id.categoryList)).performItemClick(null, 2, 2);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Network is not responding. Try again.", LogInPageTest.dialogMessage());
        // Restarted before the negative button is pressed, because that button retries the
        // request, which then loads the category's two titles.
        server = ApiServer.start(18089);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        assertEquals(List.of("Fake Phone Call", "Office Ghost"), titles(2));

        // With the parsed category list cleared, tapping a category must finish MainActivity and
        // start FirstActivity.
        LogInJson.category = null;
        ((ListView) main.findViewById(R.id.categoryList)).performItemClick(null, 0, 0);
        waitFor(() -> main.isFinishing());
        assertEquals(FirstActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
