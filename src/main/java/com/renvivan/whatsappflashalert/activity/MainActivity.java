/*
 * Main screen with a navigation drawer. onCreate sets the layout, calls loadInterstitialAd, gives
 * the support action bar a custom view and a MorphDrawable indicator, and loads the drawer titles
 * and icons. It then runs setupDrawer before setupDrawerListeners, because the listeners need
 * drawerLayout to be assigned. On a fresh start, selectDrawerItem(11) adds FlashFragment; rows 0
 * to 6 open screens, store pages or the share sheet.
 */
package com.renvivan.whatsappflashalert.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.renvivan.whatsappflashalert.util.DrawerAdapter;
import com.renvivan.whatsappflashalert.util.DrawerItem;
import com.renvivan.whatsappflashalert.util.FlashSettings;
import com.renvivan.whatsappflashalert.morph.MorphDrawable;
import com.yippee.whatsappflash.R;

import java.util.ArrayList;

public class MainActivity extends BaseActivity 
{       
    
    private ActionBar actionBar;
    DrawerLayout drawerLayout;
    private ListView drawerList;
    private String[] navItemTitles;
    private TypedArray navItemIcons;
    /**
     * Holds the DrawerListener created in setupDrawerListeners, and the same object is registered
     * on drawerLayout.
     */
    private DrawerLayout.DrawerListener drawerToggle;
    private ArrayList drawerItems = new ArrayList();
    
    private ImageView drawerIndicator;
    MorphDrawable drawerIconDrawable;
    private Resources resources;
    float drawerOffset;
    boolean drawerOpen;
    private InterstitialAd interstitialAd;
    
    /**
     * Every call first closes drawerList. Positions 0 to 6 match the seven rows
     * built in setupDrawer, 11 is not a row and is used only from onCreate, and any other value
     * does nothing after that first call.
     */
    final void selectDrawerItem(int position)
    {
        drawerLayout.closeDrawer(drawerList);
        switch(position)
        {
        
        case 0:
            startActivity(new Intent(MainActivity.this, ContactsActivity.class));
            overridePendingTransition(R.anim.anim_left_to_right, R.anim.anim_right_to_left);
            break;

        case 6:
            FlashSettings.shareApp(this);
            break;                  

        case 1:
            startActivity(new Intent(MainActivity.this, PreferencesActivity.class));
            overridePendingTransition(R.anim.anim_left_to_right, R.anim.anim_right_to_left);
            break;

        case 2:
            Uri uri = Uri.parse("market://search?q=pub:Example Studio");
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // With no app able to handle the market URI, startActivity throws; the error is
            // swallowed and the transition is still applied.
            try
            {
                startActivity(goToMarket);
            }
            catch(Exception e) { }
            overridePendingTransition(R.anim.anim_left_to_right, R.anim.anim_right_to_left);
            break;

        case 3:
            startActivity(new Intent(MainActivity.this, TutorialActivity.class));
            overridePendingTransition(R.anim.anim_left_to_right, R.anim.anim_right_to_left);
            break;

        case 4:
            // Built from this app's own package name, so the page opened is always this app's
            // listing whatever its package is.
            uri = Uri.parse("market://details?id=" + getPackageName());
            goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try
            {
                startActivity(goToMarket);
            }
            catch(Exception e) { }
            overridePendingTransition(R.anim.anim_left_to_right, R.anim.anim_right_to_left);
            break;

        case 5:
            uri = Uri.parse("market://details?id=com.example.whatsappblue");
            goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try
            {
                startActivity(goToMarket);
            }
            catch(Exception e) { }
            overridePendingTransition(R.anim.anim_left_to_right, R.anim.anim_right_to_left);
            break;

        case 11:
            // Launch Flash Fragment
            try
            {
                FlashFragment flashFragment = new FlashFragment();
                // Uses the framework fragment manager, not the support one that ContactsActivity
                // uses.
                getFragmentManager().beginTransaction().add(R.id.content_frame, flashFragment).commit();
            } catch(Exception e) {
                e.printStackTrace();
            }
            break;
        }
    }
    
    private void setupDrawerListeners()
    {
        // Must run after setupDrawer, because drawerLayout is null until then, and after
        // drawerIndicator is assigned, as onCreate does.
        drawerToggle = new DrawerListener(this);
        drawerLayout.setDrawerListener(drawerToggle);
        drawerIndicator.setOnClickListener(new DrawerToggleClickListener(this));
    }

    private void setupDrawer()
    {
        try{
            drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
            drawerList = (ListView) findViewById(R.id.left_drawer);

            // Exactly seven rows, indices 0 to 6, matching the cases in selectDrawerItem;
            // getResourceId gives -1 when an icon entry has no resource. Fewer than seven titles
            // throws, the catch prints the error, and the list gets no adapter.
            drawerItems.add(new DrawerItem(navItemTitles[0], navItemIcons.getResourceId(0, -1)));
            drawerItems.add(new DrawerItem(navItemTitles[1], navItemIcons.getResourceId(1, -1)));
            drawerItems.add(new DrawerItem(navItemTitles[2], navItemIcons.getResourceId(2, -1)));
            drawerItems.add(new DrawerItem(navItemTitles[3], navItemIcons.getResourceId(3, -1)));
            drawerItems.add(new DrawerItem(navItemTitles[4], navItemIcons.getResourceId(4, -1)));
            drawerItems.add(new DrawerItem(navItemTitles[5], navItemIcons.getResourceId(5, -1)));
            drawerItems.add(new DrawerItem(navItemTitles[6], navItemIcons.getResourceId(6, -1)));

            // Recycled once it has been read, so navItemIcons must not be used after this point.
            navItemIcons.recycle();
            drawerList.setAdapter(new DrawerAdapter(this, drawerItems));
            drawerList.setOnItemClickListener(new DrawerItemClickListener(this));
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }
    
    private void loadInterstitialAd()
   	{
       	// Replaced on each call, with a MainAdListener for this activity passed to the
       	// setAdListener call.
       	interstitialAd = new InterstitialAd(this);
       	interstitialAd.setAdUnitId("YOUR_MAIN_AD_UNIT_ID");
   		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();    	
       	interstitialAd.loadAd(adRequest);
       	interstitialAd.setAdListener(new MainAdListener(MainActivity.this));
   	}

    public void showInterstitialAd()
   	{		
   		try
   		{
   			if(interstitialAd.isLoaded())
   			{
   				interstitialAd.show();
   			}
   		}
   		catch (Exception e) {
   			e.printStackTrace();
   		}		
   	}
    
    @Override
    public void onBackPressed()
    {        
        // While the drawer is open, back only closes it and the activity stays; otherwise
        // showInterstitialAd runs before super.onBackPressed finishes the activity.
        if(drawerLayout.isDrawerOpen(Gravity.LEFT))
        {
            drawerLayout.closeDrawer(Gravity.LEFT);
        }
        else
        {
            showInterstitialAd();
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // Only forwards to the superclass.
        super.onConfigurationChanged(newConfig);
    }

    @SuppressLint({ "InlinedApi" })
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        loadInterstitialAd();
        try
        {   
            actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            // Leaves only the custom-view and home flags, overriding the options that
            // BaseActivity.onCreate set.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
            getSupportActionBar().setCustomView(R.layout.custom_action_bar_new);
            
            drawerIndicator = (ImageView) findViewById(R.id.drawer_indicator);
            resources = getResources();
            drawerIconDrawable = new MorphDrawable(resources);
            drawerIconDrawable.setColor(resources.getColor(R.color.White));            
            drawerIndicator.setImageDrawable(drawerIconDrawable);
            drawerIndicator.setVisibility(View.VISIBLE);
            
            navItemTitles = getResources().getStringArray(R.array.nav_drawer_items);
            navItemIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
            // setupDrawer needs navItemTitles and navItemIcons, so both are loaded first.
            setupDrawer();
    		setupDrawerListeners();    		
        }
        catch(Exception e){ e.printStackTrace(); }
        
        // Added only on a fresh start; after recreation the fragment manager restores
        // FlashFragment.
        if (savedInstanceState == null){
            selectDrawerItem(11);
        }
    }

    @Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        // Called after the onStart() of the activity

        super.onPostCreate(savedInstanceState);
    }
}
