/*
 * Lets the user pick one sticker image from seven categories shown in a single grid, and returns
 * the chosen drawable resource id to the activity that launched this screen. onCreate builds one
 * list of drawable ids per category and wraps each list in its own BaseAdapter. It shows the candy
 * set first and wires the seven category images so that each click swaps the grid's adapter.
 * Tapping a grid cell reads the id through the current adapter's getItem, stores it under the
 * "res" extra, sets RESULT_OK and finishes. A banner ad is requested at start and hidden when no
 * network is active, and the options menu offers share, more-apps and rate links built from
 * AppConfig values.
 */
package com.evtavia.Valentinedayphoto;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class StickerListActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * Each list holds drawable resource ids for one category in display order. It is filled once
     * in onCreate and handed by reference to that category's adapter.
     */
    private List<Integer> candyStickers;
    private List<Integer> comicStickers;
    private List<Integer> emotionStickers;
    private List<Integer> loveBirdStickers;
    private List<Integer> loveStickers;
    private List<Integer> monsterStickers;
    private List<Integer> birthdayStickers;

    /**
     * Category selector images. Each one's click listener only replaces the adapter of
     * stickerGrid, so all categories share one grid.
     */
    ImageView candyButton, comicButton , emotionButton , loveBirdButton, loveButton, monsterButton, birthdayButton;
    /**
     * The one grid reused for every category. Its item click listener is this activity, so
     * onItemClick must work for whichever adapter is current.
     */
    private GridView stickerGrid;

    private AdView adView;

    /**
     * Returns true only when an active network exists and reports connected or connecting. The &&
     * short-circuits, so a null active network yields false before isConnectedOrConnecting is
     * reached. getActiveNetworkInfo is queried twice, so the two calls can see different states if
     * the network changes in between.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or every lookup returns null and
        // the casts and calls that follow fail.
        setContentView(R.layout.activity_sticker_selector);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title is drawn by a custom TextView inside the toolbar so it can use
        // AppConfig.typeface. The built-in title is switched off below so the two do not both
        // appear.
        TextView tv = (TextView) toolbar.findViewById(R.id.toolbar_title);
        tv.setText("Select Sticker");
        tv.setTypeface(AppConfig.typeface);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        // The up arrow is disabled, so the screen offers no toolbar back navigation. It is left by
        // choosing a sticker or by the system back action.
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);

        candyButton = (ImageView) findViewById(R.id.Candy);
        comicButton = (ImageView) findViewById(R.id.Comic);
        emotionButton = (ImageView) findViewById(R.id.Emotion);
        loveBirdButton = (ImageView) findViewById(R.id.LoveBird);
        loveButton = (ImageView) findViewById(R.id.Love);
        monsterButton = (ImageView) findViewById(R.id.Monster);
        birthdayButton = (ImageView) findViewById(R.id.Birthday);


        stickerGrid = (GridView) findViewById(R.id.gv);
        stickerGrid.setOnItemClickListener(this);

        // Twenty candy ids, where list order is grid order. For example, position 0 shows candy_01
        // and position 19 shows candy_20.
        candyStickers = new ArrayList<Integer>();
        candyStickers.add(R.drawable.candy_01);
        candyStickers.add(R.drawable.candy_02);
        candyStickers.add(R.drawable.candy_03);
        candyStickers.add(R.drawable.candy_04);
        candyStickers.add(R.drawable.candy_05);
        candyStickers.add(R.drawable.candy_06);
        candyStickers.add(R.drawable.candy_07);
        candyStickers.add(R.drawable.candy_08);
        candyStickers.add(R.drawable.candy_09);
        candyStickers.add(R.drawable.candy_10);
        candyStickers.add(R.drawable.candy_11);
        candyStickers.add(R.drawable.candy_12);
        candyStickers.add(R.drawable.candy_13);
        candyStickers.add(R.drawable.candy_14);
        candyStickers.add(R.drawable.candy_15);
        candyStickers.add(R.drawable.candy_16);
        candyStickers.add(R.drawable.candy_17);
        candyStickers.add(R.drawable.candy_18);
        candyStickers.add(R.drawable.candy_19);
        candyStickers.add(R.drawable.candy_20);
        final CandyAdapter candyAdapter = new CandyAdapter(this, candyStickers);
        // Only the candy adapter is attached here, so the grid has content on first display. The
        // other six adapters are built below but attached only when their category image is
        // clicked.
        stickerGrid.setAdapter(candyAdapter);


        comicStickers = new ArrayList<Integer>();
        comicStickers.add(R.drawable.comic_01);
        comicStickers.add(R.drawable.comic_02);
        comicStickers.add(R.drawable.comic_03);
        comicStickers.add(R.drawable.comic_04);
        comicStickers.add(R.drawable.comic_05);
        comicStickers.add(R.drawable.comic_06);
        comicStickers.add(R.drawable.comic_07);
        comicStickers.add(R.drawable.comic_08);
        comicStickers.add(R.drawable.comic_09);
        comicStickers.add(R.drawable.comic_10);
        comicStickers.add(R.drawable.comic_11);
        comicStickers.add(R.drawable.comic_12);
        comicStickers.add(R.drawable.comic_13);
        comicStickers.add(R.drawable.comic_14);
        comicStickers.add(R.drawable.comic_15);
        comicStickers.add(R.drawable.comic_16);
        comicStickers.add(R.drawable.comic_17);
        comicStickers.add(R.drawable.comic_18);
        comicStickers.add(R.drawable.comic_19);
        comicStickers.add(R.drawable.comic_20);
        // Declared final so the anonymous click listeners further down can capture it. The same
        // applies to the other category adapters.
        final ComicAdapter comicAdapter = new ComicAdapter(this, comicStickers);

        emotionStickers = new ArrayList<Integer>();
        emotionStickers.add(R.drawable.emotion_01);
        emotionStickers.add(R.drawable.emotion_02);
        emotionStickers.add(R.drawable.emotion_03);
        emotionStickers.add(R.drawable.emotion_04);
        emotionStickers.add(R.drawable.emotion_05);
        emotionStickers.add(R.drawable.emotion_06);
        emotionStickers.add(R.drawable.emotion_07);
        emotionStickers.add(R.drawable.emotion_08);
        emotionStickers.add(R.drawable.emotion_09);
        emotionStickers.add(R.drawable.emotion_10);
        emotionStickers.add(R.drawable.emotion_11);
        emotionStickers.add(R.drawable.emotion_12);
        emotionStickers.add(R.drawable.emotion_13);
        emotionStickers.add(R.drawable.emotion_14);
        emotionStickers.add(R.drawable.emotion_15);
        emotionStickers.add(R.drawable.emotion_16);
        emotionStickers.add(R.drawable.emotion_17);
        emotionStickers.add(R.drawable.emotion_18);
        emotionStickers.add(R.drawable.emotion_19);
        emotionStickers.add(R.drawable.emotion_20);
        final EmotionAdapter emotionAdapter = new EmotionAdapter(this, emotionStickers);

        // This set has 9 entries, so its grid shows 9 cells (positions 0 to 8), against 20, 36 or
        // 16 in the other categories.
        loveBirdStickers = new ArrayList<Integer>();
        loveBirdStickers.add(R.drawable.love_bird_01);
        loveBirdStickers.add(R.drawable.love_bird_02);
        loveBirdStickers.add(R.drawable.love_bird_03);
        loveBirdStickers.add(R.drawable.love_bird_04);
        loveBirdStickers.add(R.drawable.love_bird_05);
        loveBirdStickers.add(R.drawable.love_bird_06);
        loveBirdStickers.add(R.drawable.love_bird_07);
        loveBirdStickers.add(R.drawable.love_bird_08);
        loveBirdStickers.add(R.drawable.love_bird_09);
        final LoveBirdAdapter loveBirdAdapter = new LoveBirdAdapter(this, loveBirdStickers);

        loveStickers = new ArrayList<Integer>();
        loveStickers.add(R.drawable.love_s1);
        loveStickers.add(R.drawable.love_s2);
        loveStickers.add(R.drawable.love_s3);
        loveStickers.add(R.drawable.love_s4);
        loveStickers.add(R.drawable.love_s5);
        loveStickers.add(R.drawable.love_s6);
        loveStickers.add(R.drawable.love_s7);
        loveStickers.add(R.drawable.love_s8);
        loveStickers.add(R.drawable.love_s9);
        loveStickers.add(R.drawable.love_s10);
        loveStickers.add(R.drawable.love_s11);
        loveStickers.add(R.drawable.love_s12);
        loveStickers.add(R.drawable.love_s13);
        loveStickers.add(R.drawable.love_s14);
        loveStickers.add(R.drawable.love_s15);
        loveStickers.add(R.drawable.love_s16);
        loveStickers.add(R.drawable.love_s17);
        loveStickers.add(R.drawable.love_s18);
        loveStickers.add(R.drawable.love_s19);
        loveStickers.add(R.drawable.love_s20);
        final LoveAdapter loveAdapter = new LoveAdapter(this, loveStickers);

        // Thirty-six monster ids, the largest set. getCount returns the list size, so the grid
        // lays out 36 cells when this category is chosen.
        monsterStickers = new ArrayList<Integer>();
        monsterStickers.add(R.drawable.monster_01);
        monsterStickers.add(R.drawable.monster_02);
        monsterStickers.add(R.drawable.monster_03);
        monsterStickers.add(R.drawable.monster_04);
        monsterStickers.add(R.drawable.monster_05);
        monsterStickers.add(R.drawable.monster_06);
        monsterStickers.add(R.drawable.monster_07);
        monsterStickers.add(R.drawable.monster_08);
        monsterStickers.add(R.drawable.monster_09);
        monsterStickers.add(R.drawable.monster_10);
        monsterStickers.add(R.drawable.monster_11);
        monsterStickers.add(R.drawable.monster_12);
        monsterStickers.add(R.drawable.monster_13);
        monsterStickers.add(R.drawable.monster_14);
        monsterStickers.add(R.drawable.monster_15);
        monsterStickers.add(R.drawable.monster_16);
        monsterStickers.add(R.drawable.monster_17);
        monsterStickers.add(R.drawable.monster_18);
        monsterStickers.add(R.drawable.monster_19);
        monsterStickers.add(R.drawable.monster_20);
        monsterStickers.add(R.drawable.monster_21);
        monsterStickers.add(R.drawable.monster_22);
        monsterStickers.add(R.drawable.monster_23);
        monsterStickers.add(R.drawable.monster_24);
        monsterStickers.add(R.drawable.monster_25);
        monsterStickers.add(R.drawable.monster_26);
        monsterStickers.add(R.drawable.monster_27);
        monsterStickers.add(R.drawable.monster_28);
        monsterStickers.add(R.drawable.monster_29);
        monsterStickers.add(R.drawable.monster_30);
        monsterStickers.add(R.drawable.monster_31);
        monsterStickers.add(R.drawable.monster_32);
        monsterStickers.add(R.drawable.monster_33);
        monsterStickers.add(R.drawable.monster_34);
        monsterStickers.add(R.drawable.monster_35);
        monsterStickers.add(R.drawable.monster_36);
        final MonsterAdapter monsterAdapter = new MonsterAdapter(this, monsterStickers);

        birthdayStickers = new ArrayList<Integer>();
        birthdayStickers.add(R.drawable.birthday01);
        birthdayStickers.add(R.drawable.birthday02);
        birthdayStickers.add(R.drawable.birthday03);
        birthdayStickers.add(R.drawable.birthday04);
        birthdayStickers.add(R.drawable.birthday05);
        birthdayStickers.add(R.drawable.birthday06);
        birthdayStickers.add(R.drawable.birthday07);
        birthdayStickers.add(R.drawable.birthday08);
        birthdayStickers.add(R.drawable.birthday09);
        birthdayStickers.add(R.drawable.birthday10);
        birthdayStickers.add(R.drawable.birthday11);
        birthdayStickers.add(R.drawable.birthday12);
        birthdayStickers.add(R.drawable.birthday13);
        birthdayStickers.add(R.drawable.birthday14);
        birthdayStickers.add(R.drawable.birthday15);
        birthdayStickers.add(R.drawable.birthday16);
        // Sixteen birthday ids, built in the same way as the other sets and attached only by its
        // button.
        final BirthdayAdapter birthdayAdapter = new BirthdayAdapter(this, birthdayStickers);


        // Setting a new adapter makes the grid drop its current cells and ask the new adapter for
        // count and views. This listener is the only one that also forces the grid visible; the
        // other six change only the adapter.
        candyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerGrid.setVisibility(View.VISIBLE);
                stickerGrid.setAdapter(candyAdapter);

            }
        });

        comicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                stickerGrid.setAdapter(comicAdapter);
            }
        });

        emotionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerGrid.setAdapter(emotionAdapter);
            }
        });

        loveBirdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerGrid.setAdapter(loveBirdAdapter);
            }
        });

        loveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerGrid.setAdapter(loveAdapter);
            }
        });

        monsterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerGrid.setAdapter(monsterAdapter);
            }
        });

        birthdayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerGrid.setAdapter(birthdayAdapter);
            }
        });

        // The ad request is sent whatever the network state. Visibility only decides whether the
        // banner is shown (VISIBLE) or takes no space in the layout at all (GONE).
        adView = (AdView) findViewById(R.id.banner_AdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        if (isNetworkAvailable()) {
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates R.menu.main into the toolbar. Returning true makes the menu display; its share,
     * moreapp and rateus items are handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Works for any of the seven adapters, because each one's getItem returns the boxed drawable
     * id at that position.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition delegates to the current adapter's getItem. The cast unboxes the
        // Integer, so an adapter returning any other type would throw ClassCastException here.
        int res = (Integer) parent.getItemAtPosition(position);
        // Only a positive id is returned. Any other value leaves the tap ignored and the screen
        // open.
        if (res > 0) {
            // Reuses the intent that launched this activity as the result data, so any extras the
            // caller sent come back along with "res".
            Intent intent = getIntent();
            intent.putExtra("res", res);
            setResult(RESULT_OK, intent);
            // finish closes this screen, and the caller receives RESULT_OK with the intent in its
            // activity-result callback.
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.shareapp) {
            // The shared text is the plain concatenation of AppConfig.shareMessage and
            // AppConfig.appUrl, sent as text/plain through ACTION_SEND.
            String shareBody = AppConfig.shareMessage + AppConfig.appUrl;
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(shareIntent);
        } else if (id == R.id.moreapp) {
            // Opens AppConfig.moreAppsUrl with ACTION_VIEW. When no installed app can handle the
            // URI, the ActivityNotFoundException is caught and a toast is shown instead of
            // crashing.
            Uri uri = Uri.parse(AppConfig.moreAppsUrl);
            Intent moreapp = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(moreapp);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.rateus) {
            // The same view-intent pattern as the more-apps branch, but aimed at AppConfig.appUrl,
            // with the same toast when no handler exists.
            Uri uri = Uri.parse(AppConfig.appUrl);
            Intent moreapp = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(moreapp);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }
        }
        // Every item, including the three handled above, returns the superclass result, so the
        // handled items are not reported as consumed by this method.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Grid adapter over a list of drawable ids, where grid position maps directly to list index.
     * It is static, so it reaches the activity only through the Context passed in. The other six
     * adapters below share this exact logic and differ only in the list they are given.
     */
    private static class MonsterAdapter extends BaseAdapter {

        /**
         * Used only to obtain a LayoutInflater for new cells.
         */
        private Context context;
        /**
         * Held by reference, not copied, so it is the same list the activity filled in onCreate.
         */
        private List<Integer> stickers;

        public MonsterAdapter(Context context, List<Integer> stickers) {
            this.context = context;
            this.stickers = stickers;
        }


        /**
         * Throws IndexOutOfBoundsException for positions outside 0 to size-1. The grid asks only
         * for positions below getCount.
         */
        public Integer getSticker(int position) {
            return stickers.get(position);
        }

        @Override
        public int getCount() {
            // An empty list yields an empty grid, with getView never called.
            return stickers.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed drawable id, which onItemClick unboxes and returns to the caller.
            return getSticker(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, so ids are 0 to size-1 and stay meaningful only while
            // the list is unchanged.
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled convertView already holds the item_frame layout, so only its image is
            // rebound. Inflating with a null parent ignores the item root's layout_* attributes,
            // which is what the InflateParams suppression silences.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_frame, null);
            }
            ((ImageView) convertView.findViewById(R.id.iv_sticker)).setImageResource(getSticker(position));
            return convertView;
        }

    }

    /**
     * Serves the twenty comic ids. For example, getCount is 20 and position 0 shows comic_01.
     */
    private static class ComicAdapter extends BaseAdapter {

        private Context context;
        private List<Integer> stickers;

        public ComicAdapter(Context context, List<Integer> stickers) {
            this.context = context;
            this.stickers = stickers;
        }


        public Integer getSticker(int position) {
            return stickers.get(position);
        }

        @Override
        public int getCount() {
            return stickers.size();
        }

        @Override
        public Object getItem(int position) {
            return getSticker(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells skip inflation, and every cell, new or reused, gets its image reset
            // for the current position.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_frame, null);
            }
            ((ImageView) convertView.findViewById(R.id.iv_sticker)).setImageResource(getSticker(position));
            return convertView;
        }

    }

    /**
     * Serves the twenty emotion ids, with position and item id equal for each cell.
     */
    private static class EmotionAdapter extends BaseAdapter {

        private Context context;
        private List<Integer> stickers;

        public EmotionAdapter(Context context, List<Integer> stickers) {
            this.context = context;
            this.stickers = stickers;
        }


        public Integer getSticker(int position) {
            return stickers.get(position);
        }

        @Override
        public int getCount() {
            return stickers.size();
        }

        @Override
        public Object getItem(int position) {
            return getSticker(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell is inflated only when the grid has none to recycle.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_frame, null);
            }
            ((ImageView) convertView.findViewById(R.id.iv_sticker)).setImageResource(getSticker(position));
            return convertView;
        }

    }

    /**
     * Serves the nine love bird ids. The last valid position is 8, and position 9 would throw in
     * getSticker.
     */
    private static class LoveBirdAdapter extends BaseAdapter {

        private Context context;
        private List<Integer> stickers;

        public LoveBirdAdapter(Context context, List<Integer> stickers) {
            this.context = context;
            this.stickers = stickers;
        }


        public Integer getSticker(int position) {
            return stickers.get(position);
        }

        @Override
        public int getCount() {
            return stickers.size();
        }

        @Override
        public Object getItem(int position) {
            return getSticker(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a cell when offered, so scrolling does not inflate a new layout per sticker.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_frame, null);
            }
            ((ImageView) convertView.findViewById(R.id.iv_sticker)).setImageResource(getSticker(position));
            return convertView;
        }

    }

    /**
     * Serves the twenty love ids. Position 0 shows love_s1 and position 19 shows love_s20.
     */
    private static class LoveAdapter extends BaseAdapter {

        private Context context;
        private List<Integer> stickers;

        public LoveAdapter(Context context, List<Integer> stickers) {
            this.context = context;
            this.stickers = stickers;
        }


        public Integer getSticker(int position) {
            return stickers.get(position);
        }

        @Override
        public int getCount() {
            return stickers.size();
        }

        @Override
        public Object getItem(int position) {
            return getSticker(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The same inflate-or-reuse step as the other adapters, followed by rebinding the
            // image for this position.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_frame, null);
            }
            ((ImageView) convertView.findViewById(R.id.iv_sticker)).setImageResource(getSticker(position));
            return convertView;
        }

    }

    /**
     * The adapter attached at startup, serving twenty candy ids. Its getView carries no
     * InflateParams suppression, unlike the others, so lint reports its null-parent inflate.
     */
    private static class CandyAdapter extends BaseAdapter {

        private Context context;
        private List<Integer> stickers;

        public CandyAdapter(Context context, List<Integer> stickers) {
            this.context = context;
            this.stickers = stickers;
        }


        public Integer getSticker(int position) {
            return stickers.get(position);
        }

        @Override
        public int getCount() {
            return stickers.size();
        }

        @Override
        public Object getItem(int position) {
            return getSticker(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells keep their layout; only the sticker image is rebound for the
            // position.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_frame, null);
            }
            ((ImageView) convertView.findViewById(R.id.iv_sticker)).setImageResource(getSticker(position));
            return convertView;
        }

    }

    /**
     * Serves the sixteen birthday ids, positions 0 to 15.
     */
    private static class BirthdayAdapter extends BaseAdapter {

        private Context context;
        private List<Integer> stickers;

        public BirthdayAdapter(Context context, List<Integer> stickers) {
            this.context = context;
            this.stickers = stickers;
        }


        public Integer getSticker(int position) {
            return stickers.get(position);
        }

        @Override
        public int getCount() {
            return stickers.size();
        }

        @Override
        public Object getItem(int position) {
            return getSticker(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates item_frame only for cells the grid cannot recycle. A reused cell still gets
            // its image replaced for this position.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_frame, null);
            }
            ((ImageView) convertView.findViewById(R.id.iv_sticker)).setImageResource(getSticker(position));
            return convertView;
        }

    }
}
