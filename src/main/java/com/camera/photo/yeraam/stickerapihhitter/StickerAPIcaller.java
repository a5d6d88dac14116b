/*
 * Hosts the sticker picker: a ViewPager with one GridFrag tab per category, all read from
 * Controller's shared static lists. onCreate closes the activity at once when there is no network.
 * Otherwise, if no categories are loaded, it shows a spinner and starts GetCategoryData with
 * itself as notifier. The pager adapter is built either way and reads the shared list live, so
 * onTaskCompleted only has to refresh the adapter and tab strip and hide the spinner.
 */
package com.camera.photo.yeraam.stickerapihhitter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.camera.photo.yeraam.Controller;
import com.camera.photo.yeraam.R;
import com.viewpagerindicator.TabPageIndicator;

public class StickerAPIcaller extends FragmentActivity implements AsyncTaskCompletionNotifier{

    ViewPager viewPager;
    CategoryPagerAdapter adapter;
    TabPageIndicator tabPageIndicator;
    RelativeLayout progressBar;
    Animation myAnim;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The full-screen flag and no-title request come before setContentView, because
        // requestWindowFeature throws once content has been set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.sticker_main);

        progressBar = (RelativeLayout)findViewById(R.id.progressBar);

        myAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_indefinitely);

        // A network that is still connecting counts as available. With no active network the
        // picker closes, since every tab needs the server.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();

        if(!isConnected){
            Toast.makeText(this, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // The category list is static in Controller, so it is fetched only while empty; later
        // visits reuse it.
        if(Controller.categoryValue.size() < 1) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.startAnimation(myAnim);
            GetCategoryData.getCategoryData( Controller.categoryValue, this);
        }
        viewPager = (ViewPager)findViewById(R.id.pager);
        // Built even while the list is empty; it then shows no tabs until onTaskCompleted notifies
        // it.
        viewPager.setAdapter(adapter = new CategoryPagerAdapter(getSupportFragmentManager()));
        tabPageIndicator = (TabPageIndicator)findViewById(R.id.container);
        tabPageIndicator.setViewPager(viewPager);

        // The list was already loaded and no fetch was started, so the spinner is hidden now.
        if(Controller.categoryValue.size() > 0){
            progressBar.clearAnimation();
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Called when the category fetch completes. getCount reads the list size live, so notifying
     * the adapter adds the new tabs.
     */
    @Override
    public void onTaskCompleted() {

        adapter.notifyDataSetChanged();
        tabPageIndicator.notifyDataSetChanged();
        progressBar.clearAnimation();
        progressBar.setVisibility(View.GONE);

    }

    class CategoryPagerAdapter extends FragmentPagerAdapter {

        public CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int position) {

            // FragmentPagerAdapter calls this only for a position that has no fragment yet.
            // Passing the shared perCategorydata lets a new GridFrag reuse XML fetched earlier.
            return GridFrag.newInstance(Controller.categoryValue.get(position).categoryId, Controller.perCategorydata);
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return Controller.categoryValue.get(position).categoryName.toUpperCase();
        }

        @Override
        public int getCount() {
            return Controller.categoryValue.size();
        }
    }
}
