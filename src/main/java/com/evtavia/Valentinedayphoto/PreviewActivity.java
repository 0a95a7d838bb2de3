/*
 * Shows the pictures stored under SplashActivity.imageFolderPath in a swipeable pager, lets the
 * user share the visible one, and shows a native ad. onCreate sets up the toolbar and starts
 * LoadImagesTask, which queries the media store off the main thread into images and then attaches
 * ImagePagerAdapter. onCreate also requests the ad. The static AppConstants.currentPage links
 * these parts: the page listener writes it, showImages restores the pager to it, and the share
 * item reads the picture at that index. The loaded ad is kept in nativeAd and destroyed when it is
 * replaced or in onDestroy.
 */
package com.evtavia.Valentinedayphoto;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.io.File;
import java.util.ArrayList;

public class PreviewActivity extends AppCompatActivity {
    /**
     * Holds the inflated ad view. It is shown when an ad loads and hidden with GONE when loading
     * fails.
     */
    FrameLayout adContainer;
    /**
     * The ad now shown, kept so that it can be destroyed when a newer ad arrives or the activity
     * ends.
     */
    private UnifiedNativeAd nativeAd;
    ViewPager viewPager;
    private Toolbar toolbar = null;
    /**
     * Null until LoadImagesTask runs. It is assigned on the background thread and read on the main
     * thread by showImages and the share item.
     */
    ArrayList<ImageItem> images = null;
    /**
     * Only onPageSelected acts. It stores the page index in the static AppConstants.currentPage,
     * which outlives this activity and picks the picture to share.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int position) {
            AppConstants.currentPage = position;
        }
    };

    /**
     * Builds one ImageView per page on demand and keeps the activity's own list object, not a
     * copy.
     */
    private static class ImagePagerAdapter extends PagerAdapter {
        private ArrayList<ImageItem> images;
        private Context context = null;

        ImagePagerAdapter(Context context, ArrayList<ImageItem> images) {
            this.images = images;
            this.context = context;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added for this page.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return this.images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            // Glide decodes the file at this path asynchronously and sets it on the view.
            Glide.with(this.context).load(this.images.get(position).path).into(imageView);
            // The returned view is the page key that isViewFromObject compares against.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        /**
         * No adapter state is saved, and restoreState does nothing with what it receives.
         */
        @Override
        public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    /**
     * Runs the media-store query on a background thread, then builds the pager on the main thread
     * once the query returns.
     */
    private class LoadImagesTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            return loadImages(params);
        }

        protected String loadImages(String... params) {
            // Writes the activity's field directly from the worker thread. onPostExecute reads it
            // afterwards on the main thread.
            PreviewActivity.this.images = PreviewActivity.getImages(PreviewActivity.this, SplashActivity.imageFolderPath);
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            showImages(result);
        }

        @Override
        protected void onPreExecute() {
        }

        protected void showImages(String result) {
            // A null or empty result hides the pager with GONE and sets no adapter.
            if (PreviewActivity.this.images != null && PreviewActivity.this.images.size() != 0) {
                PreviewActivity.this.viewPager.setAdapter(new ImagePagerAdapter(PreviewActivity.this, PreviewActivity.this.images));
                // Restores the last page recorded in AppConstants before the listener is attached.
                // The pager keeps the page inside the list, and share reads the page it shows.
                PreviewActivity.this.viewPager.setCurrentItem(AppConstants.currentPage);
                // For example, with currentPage 7 and three pictures, the pager settles on index
                // 2, and 2 is stored back.
                AppConstants.currentPage = PreviewActivity.this.viewPager.getCurrentItem();
                // Attached only after the restore, so setCurrentItem above fires no callback into
                // it; that is why the index is copied by hand on the line before.
                PreviewActivity.this.viewPager.setOnPageChangeListener(PreviewActivity.this.pageChangeListener);
                return;
            }
            PreviewActivity.this.viewPager.setVisibility(View.GONE);
        }
    }

    /**
     * Matches rows whose _data path begins with pathPrefix, because the appended % lets LIKE
     * accept any ending. For example, the prefix /p/ matches /p/a.jpg.
     */
    public static ArrayList<ImageItem> getImages(Context context, String pathPrefix) {
        return cursorToImages(queryMediaStore(context, "_data LIKE ?", new String[]{pathPrefix + "%"}, null));
    }

    /**
     * Adds conditions that require a non-empty display name and title. With the selection _data
     * LIKE ? the query reads _display_name != '' AND title != '' AND _data LIKE ?.
     */
    private static Cursor queryMediaStore(Context context, String selection, String[] selectionArgs, String sortOrder) {
        String fullSelection;
        if (!TextUtils.isEmpty(selection)) {
            fullSelection = "_display_name != '' AND title != '' AND " + selection;
        } else {
            fullSelection = "_display_name != '' AND title != ''";
        }
        // The column order here fixes the indexes 0, 1 and 2 that cursorToImages reads.
        String[] projection = {"_id", "_data", "title"};
        System.gc();
        // Rows come back sorted by title in descending order, so page 0 holds the greatest title.
        return context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, fullSelection, selectionArgs, "title DESC");
    }

    /**
     * Returns an empty list, never null, when the cursor is null or has no rows. Any non-null
     * cursor is closed.
     */
    private static ArrayList<ImageItem> cursorToImages(Cursor cursor) {
        ArrayList<ImageItem> arrayList = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                // The indexes follow the projection: 0 is _id, 1 is the file path and 2 is the
                // title.
                arrayList.add(new ImageItem(cursor.getLong(0), cursor.getString(1), cursor.getString(2)));
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return arrayList;
    }

    /**
     * Each asset view is registered before its content is set, and setNativeAd comes last. A null
     * optional asset hides its view as INVISIBLE, which keeps its space. The icon uses GONE
     * instead.
     */
    private void populateAdView(UnifiedNativeAd ad, UnifiedNativeAdView unifiedNativeAdView) {
        // The casts below assume the ads_native_admob layout uses TextViews for text assets, a
        // Button for the call to action, an ImageView for the icon and a RatingBar for the stars.
        unifiedNativeAdView.setMediaView((MediaView) unifiedNativeAdView.findViewById(R.id.ad_media));
        unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));
        unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.ad_body));
        unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.ad_call_to_action));
        unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_icon));
        unifiedNativeAdView.setPriceView(unifiedNativeAdView.findViewById(R.id.ad_price));
        unifiedNativeAdView.setStarRatingView(unifiedNativeAdView.findViewById(R.id.ad_stars));
        unifiedNativeAdView.setStoreView(unifiedNativeAdView.findViewById(R.id.ad_store));
        unifiedNativeAdView.setAdvertiserView(unifiedNativeAdView.findViewById(R.id.ad_advertiser));
        ((TextView) unifiedNativeAdView.getHeadlineView()).setText(ad.getHeadline());
        if (ad.getBody() == null) {
            unifiedNativeAdView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) unifiedNativeAdView.getBodyView()).setText(ad.getBody());
        }
        if (ad.getCallToAction() == null) {
            unifiedNativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) unifiedNativeAdView.getCallToActionView()).setText(ad.getCallToAction());
            ((Button) unifiedNativeAdView.getCallToActionView()).setTypeface(AppConstants.buttonTypeface);
        }
        if (ad.getIcon() == null) {
            unifiedNativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
            unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
        }
        if (ad.getPrice() == null) {
            unifiedNativeAdView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) unifiedNativeAdView.getPriceView()).setText(ad.getPrice());
        }
        if (ad.getStore() == null) {
            unifiedNativeAdView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) unifiedNativeAdView.getStoreView()).setText(ad.getStore());
        }
        if (ad.getStarRating() == null) {
            unifiedNativeAdView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) unifiedNativeAdView.getStarRatingView()).setRating(ad.getStarRating().floatValue());
            unifiedNativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (ad.getAdvertiser() == null) {
            unifiedNativeAdView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) unifiedNativeAdView.getAdvertiserView()).setText(ad.getAdvertiser());
            unifiedNativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        unifiedNativeAdView.setNativeAd(ad);
    }

    @Override
    public void onBackPressed() {
        // Both the system back key and the toolbar arrow end here. Each returns to StartActivity
        // and finishes this activity.
        Intent intent = new Intent(this, StartActivity.class);
        // Activities above an existing StartActivity are finished rather than stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.previewactivity);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) this.toolbar.findViewById(R.id.toolbar_title)).setText("Preview");
        this.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        // The menu must be inflated before findItem below can find item_share.
        this.toolbar.inflateMenu(R.menu.menu_share);
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreviewActivity.this.onBackPressed();
            }
        });
        this.toolbar.getMenu().findItem(R.id.item_share).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    // The picture shared is the one at AppConstants.currentPage. Before Android N
                    // a plain file URI is sent; from N on the file goes through FileProvider,
                    // whose authority must match a provider declared in the manifest or
                    // getUriForFile throws.
                    intent.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(new File(PreviewActivity.this.images.get(AppConstants.currentPage).path)) : FileProvider.getUriForFile(PreviewActivity.this, "com.evtavia.Valentinedayphoto.provider", new File(PreviewActivity.this.images.get(AppConstants.currentPage).path)));
                    // The subject and the text are joined with one space to form the body text.
                    intent.putExtra(Intent.EXTRA_TEXT, AppConstants.shareSubject + " " + AppConstants.shareText);
                    PreviewActivity.this.startActivity(Intent.createChooser(intent, "Share"));
                    return false;
                } catch (Exception e) {
                    // A failed share, such as one with no picture loaded, is told to the user.
                    e.printStackTrace();
                    Toast.makeText(PreviewActivity.this, "Image not shared", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        });
        this.viewPager = (ViewPager) findViewById(R.id.pager);
        // Loading starts here and finishes later on the main thread. Until then the pager has no
        // adapter.
        new LoadImagesTask().execute("");
        this.adContainer = (FrameLayout) findViewById(R.id.fl_adplaceholder);
        // The ad unit id comes from the NativeAd string resource.
        AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(this, getString(R.string.NativeAd));
        adLoaderBuilder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                // Only one ad is held. The previous one gets destroy() before the field is replaced.
                if (PreviewActivity.this.nativeAd != null) {
                    PreviewActivity.this.nativeAd.destroy();
                }
                PreviewActivity.this.nativeAd = ad;
                // Inflated with no parent. It is attached to adContainer below, after its views
                // are filled.
                UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) PreviewActivity.this.getLayoutInflater().inflate(R.layout.ads_native_admob, null);
                populateAdView(ad, unifiedNativeAdView);
                // Clearing first keeps at most one ad view in the container when a new ad replaces
                // an old one.
                PreviewActivity.this.adContainer.removeAllViews();
                PreviewActivity.this.adContainer.addView(unifiedNativeAdView);
                PreviewActivity.this.adContainer.setVisibility(View.VISIBLE);
            }
        });
        adLoaderBuilder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Any load failure hides the whole ad area.
                PreviewActivity.this.adContainer.setVisibility(View.GONE);
            }
        });
        // One ad is requested each time the activity is created, using a default request.
        adLoaderBuilder.build().loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onDestroy() {
        // Releases the last ad held. nativeAd stays null if no ad ever loaded.
        if (this.nativeAd != null) {
            this.nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
