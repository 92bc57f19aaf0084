/*
 * Shows a paged, single-column list of videos from one of five sources chosen by selectData: 0, 1
 * and 2 fetch pages from the server through Volley and read them back from HomeCatMoreJson's
 * static lists, while 100 and 101 list search results held in MainActivity.dataVideos and append
 * further result pages to it. Each response goes through showJSON or searchPageJson, which move
 * page and totalPage forward and then call setRecyclerView; that method builds the adapter on the
 * first page and afterwards only tells it about new rows. Paginate calls onLoadMore as the user
 * scrolls, guided by isLoading and hasLoadedAllItems, so the loading flag and both page counters
 * are state shared by all these methods. Tapping a row opens a player, after an interstitial ad
 * when one is loaded, and a popup menu sends subscribe and like requests on AsyncTasks.
 */
package torrerix.com.comedydangal.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.paginate.Paginate;

import torrerix.com.comedydangal.R;
import torrerix.com.comedydangal.activity.CustomPlayerActivitty;
import torrerix.com.comedydangal.activity.FirstActivity;
import torrerix.com.comedydangal.activity.MainActivity;
import torrerix.com.comedydangal.activity.PlayerActivity;
import torrerix.com.comedydangal.adapters.MySingleton;
import torrerix.com.comedydangal.dataloaders.HomeCatMoreJson;
import torrerix.com.comedydangal.dataloaders.LabelJson;
import torrerix.com.comedydangal.dataloaders.LogInJson;
import torrerix.com.comedydangal.libraries.SectionedRecyclerViewAdapter;
import torrerix.com.comedydangal.libraries.StatelessSection;
import torrerix.com.comedydangal.search.SearchDataVideo;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreFragment extends Fragment implements Paginate.Callbacks{
    /**
     * Row count reached after the last accepted page; a response only moves page forward when the
     * list has grown past this number.
     */
    int previousSize;
    private int clickPosition;
    private String searchQuery;
    Intent intent;
    /**
     * Picks the data source: 0, 1 and 2 are server lists read from HomeCatMoreJson, 100 and 101
     * are search results in MainActivity.dataVideos, and every method below branches on it.
     */
    private int selectData;
    private String selectedLabel;
    /**
     * Arguments go into the Bundle rather than straight into fields, so onCreate reads them back
     * the same way whether the fragment is new or recreated by the system.
     */
    public static MoreFragment newInstance(int clickPosition, int selectData,
                                           String selectedLabel, String searchQuery) {
        MoreFragment fragment = new MoreFragment();
        Bundle args = new Bundle();
        args.putInt("clickPosition", clickPosition);
        args.putInt("selectData", selectData);
        args.putString("selectedLabel", selectedLabel);
        args.putString("searchQuery", searchQuery);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Loaded once per view; row clicks show it if it is ready, and its close listener then opens
     * whatever intent the click stored.
     */
    InterstitialAd mInterstitialAd;
    private SectionedRecyclerViewAdapter sectionAdapter;
    private Paginate paginate;
    private ProgressBar progressBar;
    /**
     * True while a page request is in flight; set by onLoadMore and cleared by setRecyclerView,
     * and Paginate reads it through isLoading.
     */
    private boolean loading = false;
    /**
     * Next page to request, starting at 1. After a page that added rows it is one ahead of
     * totalPage, and the two being equal means paging has ended.
     */
    private int page = 1;
    /**
     * Page whose response was handled last; showJSON and searchPageJson set it to page before
     * deciding whether to advance page.
     */
    private int totalPage = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            clickPosition = getArguments().getInt("clickPosition");
            selectData = getArguments().getInt("selectData");
            selectedLabel = getArguments().getString("selectedLabel");
            searchQuery = getArguments().getString("searchQuery");
        }
        // Only the three server-list modes fetch page 1 here; the search modes start with rows
        // already in MainActivity.dataVideos and are set up in onCreateView.
        try {
            switch (selectData) {
                case 0:
                    sendRequest("http://203.0.113.10/API/category_video_pagination_api.php?action=cat_pagination&cat_id="+ LogInJson.category.get(clickPosition).get(1).get(0)+"&page="+page);
                    break;
                case 1:
                    sendRequest("http://203.0.113.10/API/category_video_api.php?action=MoreLabel" +
                            "&label_id=" + selectedLabel + "&cat_id=" + LabelJson.category.get(clickPosition).get(1).get(0)+"&page="+page);
                    break;
                case 2:
                    sendRequest("http://videos.example/API/content_filter_api.php?action=UserLikedVideo&email="+ FirstActivity.user_ID+"&page="+page);
                    break;
            }
        }catch (NullPointerException e){
            // Building the URL throws when the static category data or the row at clickPosition is
            // gone, so the app restarts at FirstActivity in a fresh task instead of showing an
            // empty list.
            Intent intent=new Intent(getContext(),FirstActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more, container, false);
        // A new interstitial is made for every view so a returning user gets a freshly loaded ad.
        mInterstitialAd = new InterstitialAd(getContext());

        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        AdRequest adRequest1 = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest1);

        // startActivity reads the intent field when the ad closes, so the row click must store its
        // intent before calling show().
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                startActivity(intent);
            }
        });
        recyclerView= view.findViewById(R.id.recyclerViewMore);

        AdView mAdView = view.findViewById(R.id.adView);
        // The banner is left unloaded for mode 1.
        if (selectData!=1) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
        progressBar= view.findViewById(R.id.catMoreprogress);
        progressBar.setVisibility(View.VISIBLE);
        boolean shownBefore = sectionAdapter != null;  // back from the back stack, with a new view to fill
        sectionAdapter = new SectionedRecyclerViewAdapter();
        // Counting restarts from the first page for every new view, because the adapter built
        // above has no rows yet.
        page=1;
        // A view recreated from the back stack gets page 1 again through onLoadMore; previousSize
        // is zeroed so that page counts as growth and setRecyclerView takes its first-page branch
        // to attach the new adapter.
        if (shownBefore && selectData!=100 && selectData!=101) {
            previousSize = 0;
            onLoadMore();
        }

        // Search modes already hold their first page, so the list is attached at once and the next
        // request starts at page 2. With totalPage still 1, hasLoadedAllItems is false and
        // Paginate may ask for more.
        if(selectData==100 || selectData==101) {
            page=2;
            MainActivity.flagSearch=true;
            progressBar.setVisibility(View.GONE);
            MoreSection moreSection = new MoreSection();
            sectionAdapter.addSection(moreSection);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(),1));
            recyclerView.setAdapter(sectionAdapter);
            paginate=Paginate.with(recyclerView,this).addLoadingListItem(true).build();
        }
        return view;
    }

    RecyclerView recyclerView;
    /**
     * Shown when a request fails; the dialog can't be dismissed by tapping outside, so the user
     * must choose between closing the screen and retrying.
     */
    public void myalert(final String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext(),R.style.AlertDiagCustom);

        alertDialogBuilder.setTitle(R.string.app_name);
        alertDialogBuilder.setMessage(message)
                .setCancelable(false)
                .setIcon(R.mipmap.icon100)
                .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Close leaves this list by popping the fragment back stack.
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                }).
                setNegativeButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Retry sends the same request for the current page value, which was not
                        // advanced by the failed call, so no page is skipped.
                        switch (selectData) {
                            case 0:
                                sendRequest("http://203.0.113.10/API/category_video_pagination_api.php?action=cat_pagination&cat_id="+ LogInJson.category.get(clickPosition).get(1).get(0)+"&page="+page);
                                break;
                            case 1:
                                sendRequest("http://203.0.113.10/API/category_video_api.php?action=MoreLabel" +
                                        "&label_id=" + selectedLabel + "&cat_id=" + LabelJson.category.get(clickPosition).get(1).get(0)+"&page="+page);
                                break;
                            case 2:
                                sendRequest("http://videos.example/API/content_filter_api.php?action=UserLikedVideo&email="+ FirstActivity.user_ID+"&page="+page);
                                break;
                            case 100:
                                sendRequest("http://203.0.113.10/API/category_video_api.php?action=APPSearch&page="+page+"&keyword=" + Uri.encode(searchQuery));
                                break;
                            case 101:
                                sendRequest("http://203.0.113.10/API/category_video_api.php?action=LabelSearch&label_id="+selectedLabel+"&page="+page+"&keyword=" + Uri.encode(searchQuery));
                                break;

                        }
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Queues a Volley GET on the shared queue from MySingleton; both listeners run on the main
     * thread, where the view may already be gone.
     */
    public void sendRequest(String JSON_URL) {
        StringRequest stringRequest = new StringRequest(JSON_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (getContext() == null) {
                            return;  // the list has gone before its page came
                        }
                        // The mode decides which parser handles the body; both end in
                        // setRecyclerView, which clears the loading flag.
                        if(selectData!=100 && selectData!=101) {
                            showJSON(response);
                        }else{
                            searchPageJson(response);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A detached fragment can't build a dialog, so late errors are dropped.
                        if (getContext() == null) {
                            return;
                        }
                        myalert("Network is not responding. Try again.");
                    }
                });
        // getContext() must be non-null here, so sendRequest is only safe while the fragment is
        // attached.
        RequestQueue requestQueue = MySingleton.getInstance(getContext()).getRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * Handles a server-list page: parseJSON gets the mode and page number, and the rows it yields
     * are read from HomeCatMoreJson's static lists.
     */
    private void showJSON(String json) {
        // totalPage is set to the page just handled before page may move, so hasLoadedAllItems can
        // compare the two afterwards.
        totalPage=page;
        HomeCatMoreJson pj = new HomeCatMoreJson(json);
        boolean isDataFatched = pj.parseJSON(selectData,page);
        if (isDataFatched) {
            // Growth decides whether paging goes on. Example: 10 rows after page 1 gives
            // previousSize 10 and page 2 with totalPage 1; if page 2 leaves the size at 10, page
            // stays 2, equals totalPage, and paging stops.
            if(previousSize< HomeCatMoreJson.more_thumbnail.size()) {
                previousSize = HomeCatMoreJson.more_thumbnail.size();
                page++;
            }
            setRecyclerView();
        }else if(page==1){
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getContext(),"no data",Toast.LENGTH_SHORT).show();
        }else{
            // A failed later page still goes through setRecyclerView so the loading flag is
            // cleared; page was not advanced, so hasLoadedAllItems now reports true.
            setRecyclerView();
        }
    }
    /**
     * Finishes every response: the first page handled sets up the list, and later pages only
     * report new rows to the adapter.
     */
    private void setRecyclerView() {
        loading = false;
        // totalPage is 1 only right after the first page, so the adapter, layout manager and
        // Paginate are set up exactly once per view.
        if(totalPage==1) {
            // Any earlier Paginate on this recycler view is unbound first so two of them never
            // call onLoadMore together.
            if (paginate != null) {
                paginate.unbind();
            }
            progressBar.setVisibility(View.GONE);
            MoreSection moreSection = new MoreSection();
            sectionAdapter.addSection(moreSection);
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
            recyclerView.setAdapter(sectionAdapter);
            // Paginate is built after the adapter is attached, because it adds its loading row to
            // that adapter.
            paginate = Paginate.with(recyclerView, this).addLoadingListItem(true).build();
        }else{
            // previousSize already holds the new total here; the adapter is told about rows up to
            // that count.
            sectionAdapter.addData(previousSize);
        }
    }
    /**
     * Parses one search result page and appends a SearchDataVideo per entry to
     * MainActivity.dataVideos, then follows the same page logic as showJSON.
     */
    private void searchPageJson (String json){
        boolean isFatched=true;
        JSONArray videos;
        // The size before this page is taken first, so any rows appended below count as growth.
        previousSize= MainActivity.dataVideos.size();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // The result array has a different key for each search mode: APPSearch for 100 and
            // LabelSearch for 101.
            if(selectData==100) {
                videos = jsonObject.getJSONArray("APPSearch");
            }else{
                videos = jsonObject.getJSONArray("LabelSearch");
            }
            SearchDataVideo searchData;
            // Every field is required; a missing key throws JSONException and ends the loop, but
            // entries already added stay in the shared list.
            for (int i = 0; i < videos.length(); i++) {
                JSONObject json_data = videos.getJSONObject(i);
                searchData = new SearchDataVideo();
                searchData.search_videoId = json_data.getString("id");
                searchData.search_labelId= json_data.getString("label_id");
                searchData.search_catId= json_data.getString("cat_id");
                searchData.search_title = json_data.getString("title");
                searchData.search_rowFile = json_data.getString("row_file");
                searchData.search_duration = json_data.getString("duration");
                // The server sends only the thumbnail file name, so the image host path is put in
                // front of it here.
                searchData.search_thumbnail = "http://203.0.113.10/Thumbnails/"+json_data.getString("thumb_url");
                searchData.search_description = json_data.getString("description");
                searchData.search_videoMode= json_data.getString("video_mode");
                MainActivity.dataVideos.add(searchData);
            }
            Log.e("listSize - ", String.valueOf(MainActivity.dataVideos.size()));
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse failure is handled like an empty page: on page 1 it shows "no data", later
            // it ends paging.
            isFatched=false;
        }
        totalPage=page;
        if(isFatched) {
            // Any change in size counts as a new page. Example: 20 rows before and 30 after sets
            // previousSize to 30 and advances page; 20 after leaves page equal to totalPage.
            if(previousSize!= MainActivity.dataVideos.size()) {
                previousSize = MainActivity.dataVideos.size();
                page++;
            }
            setRecyclerView();
        }else if(page==1){
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getContext(),"no data",Toast.LENGTH_SHORT).show();
        }else{
            setRecyclerView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set on every resume, so it is put back after another screen has changed it.
        if (getActivity() instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) getActivity();
            if (activity.getSupportActionBar() != null) {
                activity.getSupportActionBar().setTitle("Videos");
            }
        }
    }

    /**
     * The single section of the list; it draws rows from HomeCatMoreJson for server modes and from
     * MainActivity.dataVideos for search modes, reading the static lists on every call.
     */
    class MoreSection extends StatelessSection {



        public MoreSection() {
            super(R.layout.section_more_items);
        }

        /**
         * The count comes from the same shared list that onBindItemViewHolder indexes, so it must
         * stay in step with what the parsers have appended.
         */
        @Override
        public int getContentItemsTotal() {
            return (selectData!=100 && selectData!=101)?
                    HomeCatMoreJson.more_title.size():MainActivity.dataVideos.size(); // number of items of this type
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            return new ItemViewHolder(view);
        }

        /**
         * Fills one row and wires its three click targets; each listener keeps the position it was
         * bound with.
         */
        @Override
        public void onBindItemViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final ItemViewHolder itemHolder = (ItemViewHolder) holder;
            ImageLoader imageLoader = MySingleton.getInstance(getContext()).getImageLoader();
            if(selectData!=100 && selectData!=101) {
                itemHolder.itemTitle.setText(HomeCatMoreJson.more_title.get(position));
                itemHolder.imgItem.setDefaultImageResId(R.drawable.cdthumbnail);
                itemHolder.imgItem.setImageUrl(HomeCatMoreJson.more_thumbnail.get(position), imageLoader);
                itemHolder.imgItem.setScaleType(ImageView.ScaleType.FIT_XY);
                // Label and category text differ by mode: mode 1 uses LabelJson, mode 2 shows
                // fixed text, and mode 0 takes the category name from LogInJson at clickPosition.
                if (selectData == 1) {
                    itemHolder.itemLabel.setText(LabelJson.labelName);
                    itemHolder.itemCat.setText(LabelJson.category.get(clickPosition).get(9).get(0));
                    itemHolder.itemTime.setText(HomeCatMoreJson.more_duration.get(position));
                }else if(selectData == 2){
                    itemHolder.itemLabel.setText("not recieved");
                    itemHolder.itemCat.setText("not recieved");
                    itemHolder.itemTime.setText(HomeCatMoreJson.more_duration.get(position));

                }else  {
                    itemHolder.itemLabel.setText("");
                    itemHolder.itemCat.setText(LogInJson.category.get(clickPosition).get(9).get(0));
                    itemHolder.itemTime.setText(HomeCatMoreJson.more_duration.get(position));
                }

            }else{
                SearchDataVideo data= MainActivity.dataVideos.get(position);
                itemHolder.itemTitle.setText(data.search_title);
                itemHolder.imgItem.setDefaultImageResId(R.drawable.cdthumbnail);
                itemHolder.imgItem.setImageUrl(data.search_thumbnail, imageLoader);
                itemHolder.imgItem.setScaleType(ImageView.ScaleType.FIT_XY);
                itemHolder.itemLabel.setText(LabelJson.labelName);
                itemHolder.itemCat.setText("");
                itemHolder.itemTime.setText(data.search_duration);

            }
            // Tapping the row and tapping the play icon do the same thing: build the player intent
            // for this position and open it, after the interstitial if it is loaded.
            itemHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(selectData!=100 && selectData!=101) {
                        // A video mode of "youtube" in any letter case opens PlayerActivity; every
                        // other value opens CustomPlayerActivitty.
                        if (HomeCatMoreJson.more_videoMode.get(position).equalsIgnoreCase("youtube")) {
                            intent = new Intent(getContext(), PlayerActivity.class);

                        } else {
                            intent = new Intent(getContext(), CustomPlayerActivitty.class);

                        }
                        intent.putExtra("videoId", HomeCatMoreJson.more_videoId.get(position));
                        intent.putExtra("videoTitle", HomeCatMoreJson.more_title.get(position));
                        intent.putExtra("videoDescription", HomeCatMoreJson.more_description.get(position));
                        intent.putExtra("videoFile", HomeCatMoreJson.more_rowFile.get(position));
                    }else{
                        SearchDataVideo data=MainActivity.dataVideos.get(position);
                        if(data.search_videoMode.equalsIgnoreCase("youtube")){
                            intent=new Intent(getContext(), PlayerActivity.class);
                        }else{
                            intent=new Intent(getContext(), CustomPlayerActivitty.class);
                        }
                        intent.putExtra("videoId",data.search_videoId);
                        intent.putExtra("videoTitle",data.search_title);
                        intent.putExtra("videoDescription",data.search_description);
                        intent.putExtra("videoFile",data.search_rowFile);
                    }



                    // The intent goes into the field so the ad's onAdClosed can start it after the
                    // user closes the ad; without a loaded ad it starts at once.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        startActivity(intent);
                    }
                }
            });
            itemHolder.itemPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
					if(selectData!=100 && selectData!=101) {
                        if (HomeCatMoreJson.more_videoMode.get(position).equalsIgnoreCase("youtube")) {
                            intent = new Intent(getContext(), PlayerActivity.class);

                        } else {
                            intent = new Intent(getContext(), CustomPlayerActivitty.class);

                        }
                        intent.putExtra("videoId", HomeCatMoreJson.more_videoId.get(position));
                        intent.putExtra("videoTitle", HomeCatMoreJson.more_title.get(position));
                        intent.putExtra("videoDescription", HomeCatMoreJson.more_description.get(position));
                        intent.putExtra("videoFile", HomeCatMoreJson.more_rowFile.get(position));
                    }else{
                        SearchDataVideo data=MainActivity.dataVideos.get(position);
                        if(data.search_videoMode.equalsIgnoreCase("youtube")){
                            intent=new Intent(getContext(), PlayerActivity.class);
                        }else{
                            intent=new Intent(getContext(), CustomPlayerActivitty.class);
                        }
                        intent.putExtra("videoId",data.search_videoId);
                        intent.putExtra("videoTitle",data.search_title);
                        intent.putExtra("videoDescription",data.search_description);
                        intent.putExtra("videoFile",data.search_rowFile);
                    }



                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        startActivity(intent);
                    }
                }
            });
            itemHolder.itemMoreOpt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both menu actions send the user ID stored in FirstActivity, so a user who is
                    // not logged in only gets a toast.
                    if(FirstActivity.is_Login){
                        PopupMenu popUp = new PopupMenu(getContext(),view);
                        MenuInflater inflater = popUp.getMenuInflater();
                        inflater.inflate(R.menu.item_play, popUp.getMenu());
                        popUp.show();
                        // The listener is attached after show(), which is enough because menu
                        // clicks only arrive later on the main thread.
                        popUp.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {

                                    case R.id.favorite:
                                        // Subscribing sends the row's label id; search rows take
                                        // it from their SearchDataVideo.
                                        if(selectData!=100 && selectData!=101) {
                                            new RequestTaskSubscribe(HomeCatMoreJson.more_labelId.get(position)).execute();
                                        }else{
                                            SearchDataVideo data=MainActivity.dataVideos.get(position);
                                            new RequestTaskSubscribe(data.search_labelId).execute();
                                        }
                                        break;
                                    case R.id.Like:
                                        // Liking sends the row's video id, from HomeCatMoreJson or
                                        // from the search entry depending on the mode.
                                        if(selectData!=100 && selectData!=101)
                                            new RequestTask(HomeCatMoreJson.more_videoId.get(position)).execute();
                                        else{
                                            SearchDataVideo data=MainActivity.dataVideos.get(position);
                                            new RequestTask(data.search_videoId).execute();
                                        }
                                        break;
                                }
                                return true;
                            }
                        });
                    }else{
                        Toast.makeText(getContext(),"Please login.",Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Holds the row's views, looked up once so binding doesn't search the layout again.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        private final View rootView;
        private final NetworkImageView imgItem;
        private final TextView itemTitle, itemLabel, itemCat, itemTime;
        private final ImageView itemMoreOpt, itemPlay;

        public ItemViewHolder(View view) {
            super(view);

            rootView = view;

            imgItem = view.findViewById(R.id.itemImage);
            itemTitle = view.findViewById(R.id.itemTitle);
            itemLabel = view.findViewById(R.id.itemLabel);
            itemCat = view.findViewById(R.id.itemCat);
            itemTime = view.findViewById(R.id.itemTime);
            itemMoreOpt = view.findViewById(R.id.itemOpt);
            // Rows in mode 2 get no options button, so the subscribe and like menu can't be opened
            // there.
            if (selectData == 2){
                itemMoreOpt.setVisibility(View.GONE);
            }
            itemPlay = view.findViewById(R.id.itemPlay);
        }
    }


    @Override
    public synchronized void onLoadMore() {
        // Set before sending so Paginate won't ask again until setRecyclerView clears it after the
        // response.
        loading=true;
        switch (selectData) {
            case 0:
                sendRequest("http://203.0.113.10/API/category_video_pagination_api.php?action=cat_pagination&cat_id="+ LogInJson.category.get(clickPosition).get(1).get(0)+"&page="+page);
                break;
            case 1:
                sendRequest("http://203.0.113.10/API/category_video_api.php?action=MoreLabel" +
                        "&label_id=" + selectedLabel + "&cat_id=" + LabelJson.category.get(clickPosition).get(1).get(0)+"&page="+page);
                break;
            case 2:
                sendRequest("http://videos.example/API/content_filter_api.php?action=UserLikedVideo&email="+ FirstActivity.user_ID+"&page="+page);
                break;
            case 100:
                sendRequest("http://203.0.113.10/API/category_video_api.php?action=APPSearch&page="+page+"&keyword=" + Uri.encode(searchQuery));
                break;
            case 101:
                sendRequest("http://203.0.113.10/API/category_video_api.php?action=LabelSearch&label_id="+selectedLabel+"&page="+page+"&keyword=" + Uri.encode(searchQuery));
                break;

        }
    }

    @Override
    public synchronized boolean isLoading() {
        return loading; // Return if a request is currently loading
    }

    @Override
    public boolean hasLoadedAllItems() {
        // page stays equal to totalPage only when the last response added nothing or failed, as
        // traced in showJSON and searchPageJson.
        return page == totalPage; // Return true if loaded all items
    }

    /**
     * Sends the subscribe request for one label off the main thread and reports the result in a
     * toast.
     */
    class RequestTaskSubscribe extends AsyncTask<String, String, String> {
        String labelID;
        final Context context = getContext().getApplicationContext();  // the answer may come after this screen has gone
        protected RequestTaskSubscribe(String labelID) {
            this.labelID=labelID;
        }

        @Override
        protected String doInBackground(String... uri) {
            // Stays null when the connection throws, and onPostExecute treats null like a failure.
            String responseString = null;
            try {
                URL url = new URL(
                        "http://203.0.113.10/API/label_fev_api.php?action=LabelFev&email=" + FirstActivity.user_ID + "&label_id=" +labelID);

                HttpURLConnection conn = (HttpURLConnection)
                        url.openConnection();
                // Asking for the response code sends the request; only HTTP 200 counts as success
                // and the body is never read.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    responseString = "Passed";
                } else {
                    responseString = "FAILED";
                }
                conn.disconnect();
            } catch (IOException e) {
            }
            return responseString;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The literal is compared first so a null result falls through to the error toast.
            if ("Passed".equals(result)) {
                Toast.makeText(context, "Subscribed.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "Error! try again.", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Sends the like request for one video off the main thread and reports the result in a toast,
     * in the same way as RequestTaskSubscribe.
     */
    public class RequestTask extends AsyncTask<String, String, String> {
        String videoID;
        final Context context = getContext().getApplicationContext();  // the answer may come after this screen has gone
        public RequestTask(String videoID) {
            this.videoID=videoID;
        }

        @Override
        protected String doInBackground(String... uri) {
            // Stays null on IOException, which shows the error toast.
            String responseString = null;
            try {
                URL url = new URL(
                        "http://203.0.113.10/API/video_like_api.php?action=VideoLike&videoId="+videoID+"&email="+FirstActivity.user_ID);

                HttpURLConnection conn = (HttpURLConnection)
                        url.openConnection();
                // Any status other than 200 is reported as a failure; the response body is
                // ignored.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    responseString = "Passed";
                } else {
                    responseString = "FAILED";
                }
                conn.disconnect();
            } catch (IOException e) {
            }
            return responseString;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Compared with the literal first, so a null result from a failed connection shows the
            // error toast.
            if ("Passed".equals(result)) {
                Toast.makeText(context, "Video is liked.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "Error! try again.", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
