/*
 * Shows one category of cleaner files, picked by the "name" extra, as two tabs in a ViewPager:
 * received first, sent second, each a fragment built with that name. One isSelectionMode flag
 * drives the toolbar menu. Long-click callbacks, sticky SimpleEvent events, page scrolls and Back
 * all change it and then call invalidateOptionsMenu, which rebuilds the menu through
 * onCreateOptionsMenu. Share and delete act on whichever fragment is on the current page, through
 * that fragment's adapter. The activity is registered with EventBus only between onStart and
 * onStop.
 */
package com.teltetro.cleanboost.whatsCleanner.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import app.adshandler.AHandler;

import com.teltetro.cleanboost.R;
import com.teltetro.cleanboost.activities.BaseActivity;
import com.teltetro.cleanboost.helper.MessageEvent;
import com.teltetro.cleanboost.helper.SimpleEvent;
import com.teltetro.cleanboost.whatsCleanner.helper.CleanerUtils;
import com.teltetro.cleanboost.whatsCleanner.fragment.ReceivedFragments;
import com.teltetro.cleanboost.whatsCleanner.fragment.SendFragments;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FileDisplayGrid extends BaseActivity {
    /**
     * Category name from the intent; it sets the toolbar title and is passed to both fragments.
     */
    private String Name;
    /**
     * Page to open on; it defaults to 0, the received tab, because that tab is added first.
     */
    private int Pager_Index;
    private ViewPagerAdapter adapter;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private LinearLayout banner;
    /**
     * True while items are being picked. Every place that changes it also calls
     * invalidateOptionsMenu so the menu follows it.
     */
    private boolean isSelectionMode = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_viewpager);
        banner = findViewById(R.id.banner);

        // Without an intent only the layout is set, and the pager, adapter and tabs are never
        // built.
        if (getIntent() == null) {
            return;
        }
        // Name is dereferenced just below, so the intent must carry a "name" extra.
        Name = getIntent().getStringExtra("name");
        Pager_Index = getIntent().getIntExtra("index",0);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.black));

        // "Doc" becomes "Documents" and "Gif" becomes "GIFs"; any other name just gets an "s", so
        // "Image" becomes "Images".
        if (Name.equalsIgnoreCase("Doc")) {
            toolbar.setTitle("Documents");
        } else if (Name.equalsIgnoreCase("Gif")) {
            toolbar.setTitle("GIFs");
        } else {
            toolbar.setTitle(Name + "s");
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_back_uninstaller));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        viewPager = findViewById(R.id.viewpager);
        // addTabs must run first because setCurrentItem and setupWithViewPager both need the
        // adapter in place.
        addTabs(viewPager);


        LinearLayout bannerHolder = AHandler.getInstance().getBannerHeader(this);
        banner.addView(bannerHolder);

        tabLayout = findViewById(R.id.tabs);
        // ViewPager clamps an index past the last tab, so an index of 5 opens the sent tab.
        viewPager.setCurrentItem(Pager_Index);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            // This fires on each drag, settle and idle change. Any swipe therefore leaves
            // selection mode and clears the selection on the fragment that is current at that
            // moment.
            @Override
            public void onPageScrollStateChanged(int state) {
                isSelectionMode = false;
                invalidateOptionsMenu();
                // getItem returns the stored instance, kept in step by instantiateItem, so this is
                // the fragment on screen.
                Fragment fragment = adapter.getItem(viewPager
                        .getCurrentItem());

                if(fragment instanceof SendFragments){
                    SendFragments sendfrag = (SendFragments)fragment;
                    sendfrag.adapter.clearSelection();

                }else if (fragment instanceof ReceivedFragments){
                    ReceivedFragments receivefrag = (ReceivedFragments)fragment;
                    receivefrag.adapter.clearSelection();
                }

            }
        });
        // The tabs take their labels from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Received goes at position 0 and sent at position 1. An offscreen limit of 2 covers both
     * pages, so neither fragment is torn down when switching tabs.
     */
    private void addTabs(ViewPager viewPager) {
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(ReceivedFragments.newInstance(Name), getResources().getString(R.string.cleaner_received));
        adapter.addFrag(SendFragments.newInstance(Name), getResources().getString(R.string.cleaner_sent));
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps parallel lists of fragments and titles. addFrag appends to both, so index i of each
     * belongs to the same page.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when it has no fragment for that position. The
            // activity also calls it directly to reach the current fragment.
            return mFragmentList.get(position);
        }

        /**
         * After a recreation the fragment manager hands back the restored fragment instead of the
         * new one from getItem, so the list keeps the one actually shown.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            mFragmentList.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Call this before setAdapter, since the pager reads getCount when the adapter is set;
         * addTabs keeps that order.
         */
        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    // 9999 starts selection mode, 8888 ends it, 9001 refreshes the current page
    public void onLongClick(Long id) {
        // FIRST only enters selection mode. SECOND also clears the current fragment's selection.
        // THIRD refreshes the current fragment, and the selection is cleared once the posted
        // SECOND event is delivered.
        if (id == CleanerUtils.EVENTBUS_FIRST) {
            isSelectionMode = true;
            invalidateOptionsMenu();
        } else if (id == CleanerUtils.EVENTBUS_SECOND) {
            isSelectionMode = false;
            invalidateOptionsMenu();
            Fragment fragment = adapter.getItem(viewPager
                    .getCurrentItem());
            if(fragment instanceof SendFragments){
                SendFragments sendfrag = (SendFragments)fragment;
                sendfrag.adapter.clearSelection();

            }else if (fragment instanceof ReceivedFragments){
                ReceivedFragments receivefrag = (ReceivedFragments)fragment;
                receivefrag.adapter.clearSelection();
            }

        } else if (id == CleanerUtils.EVENTBUS_THIRD) {
            // With MAIN_ORDERED the posted event is queued on the main thread, so onEvent handles
            // it after this method has returned and the refresh has started.
            EventBus.getDefault().postSticky(new SimpleEvent(CleanerUtils.EVENTBUS_SECOND));
            Fragment fragment = adapter.getItem(viewPager
                    .getCurrentItem());
            if(fragment instanceof SendFragments){
                SendFragments sendfrag = (SendFragments)fragment;
                sendfrag.refreshData();

            }else if (fragment instanceof ReceivedFragments){
                ReceivedFragments receivefrag = (ReceivedFragments)fragment;
                receivefrag.refreshData();
            }
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // invalidateOptionsMenu rebuilds the menu through this method, so share and delete exist
        // only while isSelectionMode is true. Returning true keeps an empty menu otherwise.
        if (isSelectionMode) {
            getMenuInflater().inflate(R.menu.whats_cleaner_menu, menu);
        }
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Read when the menu item is tapped, and captured as final for the dialog listener. Delete
        // therefore targets this page even if the pager moves before Yes is pressed.
        final Fragment fragment = adapter.getItem(viewPager
                .getCurrentItem());

        // Share and delete do anything only when the current fragment is one of the two known
        // types.
        if (id == R.id.share) {
                if(fragment instanceof SendFragments){
                    SendFragments sendfrag = (SendFragments)fragment;
                    sendfrag.adapter.selectedItemShare();

                }else if (fragment instanceof ReceivedFragments){
                    ReceivedFragments receivefrag = (ReceivedFragments)fragment;
                    receivefrag.adapter.selectedItemShare();
                }
        }
        if (id == R.id.delete) {
            AlertDialog.Builder builder = new AlertDialog.Builder(FileDisplayGrid.this);
            builder.setTitle("Delete Files");
            builder.setMessage("Are you sure want to delete file ?");
            // The files are deleted first and the data reloaded after, so the deleted items drop
            // out of the list. The static flag is set whichever branch ran.
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if(fragment instanceof SendFragments){
                        SendFragments sendfrag = (SendFragments)fragment;
                        sendfrag.adapter.selectedItemDelete();
                        sendfrag.refreshData();


                    }else if (fragment instanceof ReceivedFragments){
                        ReceivedFragments receivefrag = (ReceivedFragments)fragment;
                        receivefrag.adapter.selectedItemDelete();
                        receivefrag.refreshData();
                    }
                    Cleaner_WhatsApp.isRefreshList = true;
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            // AlertDialog creates its buttons only when it is shown, so getButton must come after
            // show().
            Button nbutton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            nbutton.setTextColor(getResources().getColor(R.color.black));
            Button pbutton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            pbutton.setTextColor(getResources().getColor(R.color.black));

        }
        if (id == android.R.id.home) {
            finish();
        }

        // Every branch, home included, falls through to the superclass and returns its result.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sticky delivery means the last SimpleEvent posted is handed over as soon as onStart
     * registers, even if it was posted while the activity was stopped. The three branches mirror
     * onLongClick.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN_ORDERED)
    public void onEvent(SimpleEvent event) {
        System.out.println("in here onevent second 001 " + event.getId());
        Log.d("FileDisplayGrid", "Test onEventcheckk..." + event.getId());
        if (event.getId() == CleanerUtils.EVENTBUS_FIRST) {
            System.out.println("in here onevent second 002 " + event.getId());
            isSelectionMode = true;
            invalidateOptionsMenu();
            // This changes the id on the stored sticky instance itself, so a later redelivery of
            // that same object carries 100 instead of the value it had.
            event.setId(100);

        } else if (event.getId() == CleanerUtils.EVENTBUS_SECOND) {
            System.out.println("in here onevent second 003 " + event.getId());
            isSelectionMode = false;
            invalidateOptionsMenu();

            Fragment fragment = adapter.getItem(viewPager
                    .getCurrentItem());
            if(fragment instanceof SendFragments){
                System.out.println("in here onevent second 004 " + event.getId());
                SendFragments sendfrag = (SendFragments)fragment;
                sendfrag.adapter.clearSelection();

            }else if (fragment instanceof ReceivedFragments){
                System.out.println("in here onevent second 005 " + event.getId());
                ReceivedFragments receivefrag = (ReceivedFragments)fragment;
                receivefrag.adapter.clearSelection();
            }

            System.out.println("in here onevent second 006 " + event.getId());

        } else if (event.getId() == CleanerUtils.EVENTBUS_THIRD) {
            // EventBus keeps one sticky event per class, so this SECOND replaces the stored THIRD.
            // It is then queued back to this method, which clears the selection.
            EventBus.getDefault().postSticky(new SimpleEvent(CleanerUtils.EVENTBUS_SECOND));
            Fragment fragment = adapter.getItem(viewPager
                    .getCurrentItem());
            if(fragment instanceof SendFragments){
                SendFragments sendfrag = (SendFragments)fragment;
                sendfrag.refreshData();

            }else if (fragment instanceof ReceivedFragments){
                ReceivedFragments receivefrag = (ReceivedFragments)fragment;
                receivefrag.refreshData();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The first Back only leaves selection mode and clears the current fragment's selection;
        // the activity closes only on a Back outside selection mode.
        if (isSelectionMode) {
            isSelectionMode = false;
            invalidateOptionsMenu();
            Fragment fragment = adapter.getItem(viewPager
                    .getCurrentItem());
            Log.d("FileDisplaySingle", "Test onBackPressed///" + fragment);
            if(fragment instanceof SendFragments){
                SendFragments sendfrag = (SendFragments)fragment;
                sendfrag.adapter.clearSelection();

            }else if (fragment instanceof ReceivedFragments){
                ReceivedFragments receivefrag = (ReceivedFragments)fragment;
                receivefrag.adapter.clearSelection();
            }


        } else {
            super.onBackPressed();
        }

    }
    @Override
    protected void onStop() {
        super.onStop();
        // This pairs with the register call in onStart. Only a sticky MessageEvent is removed
        // here; stored SimpleEvent stickies stay and are delivered again on the next onStart.
        EventBus.getDefault().unregister(this);

        MessageEvent stickyEvent = EventBus.getDefault().getStickyEvent(MessageEvent.class);
        // Better check that an event was actually posted before
        if (stickyEvent != null) {
            // "Consume" the sticky event
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }
    @Override
    protected void onDestroy() {
        AHandler.getInstance().onAHandlerDestroy();
        super.onDestroy();
    }


}
