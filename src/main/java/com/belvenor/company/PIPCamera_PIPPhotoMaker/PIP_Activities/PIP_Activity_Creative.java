/*
 * Shows a grid of every file found in a folder named after the app_name string on external
 * storage, each cell giving the file's path as text and as an image, and opens PIP_Activity_Share
 * with the tapped file's path under the "spath" extra. onCreate sets the layout, loads an Audience
 * Network banner only when a network is active, then finds the grid and fills it through
 * loadImagePaths. The grid field must be set before loadImagePaths runs, because that method
 * attaches the adapter to it. The list imagePaths is shared by the adapter and the click listener,
 * so grid positions and list indexes match. onDestroy releases the banner if one was created.
 */
package com.belvenor.company.PIPCamera_PIPPhotoMaker.PIP_Activities;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.belvenor.company.PIPCamera_PIPPhotoMaker.R;

import java.io.File;
import java.util.ArrayList;

import unnamed.BaseActivity;

public class PIP_Activity_Creative extends BaseActivity
{
    /**
     * Overwritten by getView with the path of the cell bound most recently, not of any tapped
     * cell.
     */
    public Uri selectedUri;
    public GridView photoGrid;
    /**
     * Absolute paths in the order listFiles returned them; the adapter holds this same list, so
     * the click listener can index it by grid position.
     */
    public ArrayList<String> imagePaths = new ArrayList<>();
    public File[] imageFiles;
    public PhotoGridAdapter photoAdapter;
    public AdView bannerAdView;
    public LinearLayout bannerContainer;

    /**
     * Adapter over the list passed in; it keeps that reference, so its count and items follow
     * later changes to that list.
     */
    public class PhotoGridAdapter extends BaseAdapter
    {
        public LayoutInflater inflater;
        public ArrayList<String> paths;

        public PhotoGridAdapter(Context context, ArrayList<String> arrayList)
        {
            this.paths = arrayList;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return this.paths.size();
        }

        public Object getItem(int i) {
            return this.paths.get(i);
        }

        public long getItemId(int i) {
            return i;
        }

        /**
         * Reuses the recycled cell view when one is given. Each cell shows the full path as its
         * caption and loads the image from a Uri parsed from that path.
         */
        public View getView(int i, View view, ViewGroup viewGroup)
        {
            if (view == null) {
                view = this.inflater.inflate(R.layout.pip_grid_item, null);
            }
            PIP_Activity_Creative.this.selectedUri = Uri.parse(this.paths.get(i));
            ((TextView) view.findViewById(R.id.textView)).setText(this.paths.get(i));
            ((ImageView) view.findViewById(R.id.imageView)).setImageURI(PIP_Activity_Creative.this.selectedUri);
            return view;
        }
    }

    /**
     * Clears the list first, so a repeated call does not duplicate entries. It returns with an
     * empty list when the folder is missing, is not a directory, or cannot be read. With an empty
     * folder, no adapter is ever set.
     */
    public final void loadImagePaths() {
        File dir = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        this.imagePaths.clear();
        if (dir.isDirectory()) {
            this.imageFiles = dir.listFiles();
            // listFiles() returns null when the directory cannot be read
            if (this.imageFiles == null) {
                return;
            }
            // Each pass adds one path, builds a fresh adapter over the same list, and reattaches
            // it and the click listener. After the last file, the grid therefore shows every path.
            int i = 0;
            while (i < this.imageFiles.length) {
                this.imagePaths.add(this.imageFiles[i].getAbsolutePath());
                this.photoAdapter = new PhotoGridAdapter(this, this.imagePaths);
                this.photoAdapter.notifyDataSetChanged();
                this.photoGrid.setAdapter(this.photoAdapter);
                this.photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    // The position i indexes imagePaths directly, which matches the adapter's
                    // order.
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                        Intent intent = new Intent(PIP_Activity_Creative.this, PIP_Activity_Share.class);
                        intent.putExtra("spath", PIP_Activity_Creative.this.imagePaths.get(i));
                        PIP_Activity_Creative.this.startActivity(intent);
                    }
                });
                i++;
            }
        }
    }

    /**
     * Returns false when there is no active network (getActiveNetworkInfo gives null) and true
     * while it is connected or still connecting.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Builds a 50dp-high banner for the placement id in banner_fb and adds it to the
     * banner_container layout. The listener only logs load errors.
     */
    public final void loadBannerAd() {
        bannerAdView = new AdView(getApplicationContext(), getResources().getString(R.string.banner_fb), AdSize.BANNER_HEIGHT_50);
        ((LinearLayout) findViewById(R.id.banner_container)).addView(bannerAdView);
        bannerAdView.loadAd(bannerAdView.buildLoadAdConfig().withAdListener(new AdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("Banner Error:: ", adError.getErrorMessage() + " " + adError.getErrorCode());
            }

            public void onAdLoaded(Ad ad) {

            }

            public void onAdClicked(Ad ad) {

            }


            public void onLoggingImpression(Ad ad) {

            }
        }).build());
        bannerAdView.loadAd();
    }


    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.pip_activity_creative_);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Only this container's visibility is toggled here; the ad view itself goes into
        // banner_container inside loadBannerAd.
        this.bannerContainer = (LinearLayout) findViewById(R.id.baannnerbottom);
        if (isNetworkAvailable()) {
            loadBannerAd();
            this.bannerContainer.setVisibility(View.VISIBLE);
        } else {
            this.bannerContainer.setVisibility(View.GONE);
        }
        this.photoGrid = (GridView) findViewById(R.id.pip_gridView);
        loadImagePaths();
    }
    @Override
    public void onDestroy() {
        // The ad view stays null when there was no network at creation, so it is destroyed only if
        // it was built.
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        super.onDestroy();
    }

}
