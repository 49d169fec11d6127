/*
 * Hosts the contact picker screen and keeps the shared SplashActivity.whatsappContacts list in
 * step with stored preferences. onStart decodes the list from the WHATSAPP_CONTACTS string in
 * WHATSAPPALERT_PREFERENCES, and onStop serializes it back through PrefsHelper.saveString.
 * setDataInViewObjects reads stored flags to decide whether SelectAllTask marks every contact.
 * Back and home both leave with the return transition.
 */
package com.renvivan.whatsappflashalert.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.renvivan.whatsappflashalert.util.SerializationHelper;
import com.yippee.whatsappflash.R;

import java.util.ArrayList;
import java.util.Iterator;

public class ContactsActivity extends BaseActivity
{
    /**
     * Static fields are shared by every instance and outlive a finished activity, so their values
     * carry over to the next visit in the same process.
     */
    public static ArrayList selectedContacts = new ArrayList();
    /**
     * Read from PREF_KEY_NO_OF_CONTACTS only while it is still 0, so a count already set in this
     * instance is kept.
     */
    int contactsCount = 0;
    ArrayList contactList = new ArrayList();
    String logTag = "ContactsActivity";
    View footerView = null;
    View contactsView;
    static ContactsCursorAdapter contactsAdapter;
    static CheckedTextView selectAllCheckBox;
    static int savedCount = 0;
    private InterstitialAd interstitialAd;
    
    
    /**
     * Logs each entry of the shared list, then stores the whole list as one encoded string under
     * WHATSAPP_CONTACTS; a failure is only logged.
     */
    private void saveContacts()
    {
    	Iterator<String> i = SplashActivity.whatsappContacts.iterator();
        while(i.hasNext())
        {            
            String str = i.next();
            Log.d(logTag, "Saving Contact no.   is " + str);            
        }
    	
        try {
			PrefsHelper.saveString(this, "WHATSAPP_CONTACTS", SerializationHelper.serialize(SplashActivity.whatsappContacts));
		} catch (Exception e) {
			Log.d(logTag, "Error saving list " + e.toString());
			e.printStackTrace();
		}
    	
   }
    /**
     * On the first run it sets the all-selected flag, starts SelectAllTask with true and clears
     * the first-run flag, so that branch runs once. Later runs restart SelectAllTask only when the
     * all-selected flag is still set.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
	final void setDataInViewObjects()
    {
    	try{
    		if(PrefsHelper.getBoolean(ContactsActivity.this, "PREF_KEY_CONTACT_FIRST_TIME_RUN", true))
    		{    			
    			Log.d(logTag, "Inside setDataInViewObjects ");
    			PrefsHelper.saveBoolean(this, "PREF_KEY_ALL_CONTACTS_SELECTED", true);
    			new SelectAllTask(ContactsActivity.this).execute(new Boolean[] { true });
    			PrefsHelper.saveBoolean(this, "PREF_KEY_CONTACT_FIRST_TIME_RUN", false);
    		}
    		else
    		{
    			if(PrefsHelper.getBoolean(this, "PREF_KEY_ALL_CONTACTS_SELECTED", false))
            	{
            		if(contactsCount == 0)
            		{
            			contactsCount = PrefsHelper.getInt(this, "PREF_KEY_NO_OF_CONTACTS", 0);
            		}
            		new SelectAllTask(ContactsActivity.this).execute(new Boolean[] { true });            		
            	}
    		}
    	}
    	catch(Exception e)
    	{    	
    		e.printStackTrace();
    	}
    }
    
    private void loadInterstitialAd()
	{
    	// A new instance replaces any earlier one on each call; the setter and load
    	// calls then receive a fixed string, a request built by AdRequest.Builder, and a
    	// ContactsAdListener for this activity.
    	interstitialAd = new InterstitialAd(this);
    	interstitialAd.setAdUnitId("YOUR_CONTACTS_AD_UNIT_ID");
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();    	
    	interstitialAd.loadAd(adRequest);
    	interstitialAd.setAdListener(new ContactsAdListener(ContactsActivity.this));
	}

    public void showInterstitialAd()
	{		
		try
		{
			// show() runs only when isLoaded() returns true; a null interstitialAd or any thrown
			// error is printed instead.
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
        // super.onBackPressed runs first, so the activity is already finishing when
        // showInterstitialAd is called.
        super.onBackPressed();
        showInterstitialAd();
        overridePendingTransition(R.anim.anim_right_to_left_return, R.anim.anim_left_to_right_return);
        overridePendingTransition(R.anim.anim_right_to_left_return, R.anim.anim_left_to_right_return);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        loadInterstitialAd();
        // After recreation the fragment manager restores ContactsFragment on its own, so adding it
        // only on a fresh start avoids a second copy.
        if(savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.container, (new ContactsFragment(this))).commit();
        try
        {
        	// Uses the support action bar that BaseActivity configured; any exception here is
        	// printed and the screen still loads.
        	getSupportActionBar().setCustomView(R.layout.custom_action_bar_new);
        	getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        	((TextView) getSupportActionBar().getCustomView().findViewById(R.id.tv_app_name)).setText(R.string.contacts);
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
        case android.R.id.home: 
            finish();
            overridePendingTransition(R.anim.anim_right_to_left_return, R.anim.anim_left_to_right_return);
            break;

        }
        // Returns true for every item, so no item reaches the superclass.
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
	protected void onStart()
    {
    	try
    	{	
	        super.onStart();
	        SharedPreferences settings = getSharedPreferences("WHATSAPPALERT_PREFERENCES", MODE_PRIVATE);
	        try
	        {
	        	// The default value is an encoded empty list, so a missing key decodes to an empty
	        	// list instead of null.
	        	SplashActivity.whatsappContacts = (ArrayList<String>) SerializationHelper.deserialize(settings.getString
	    				("WHATSAPP_CONTACTS", SerializationHelper.serialize(new ArrayList())));	        	
	        }
	        catch(Exception e)
	        {
	        	e.printStackTrace();
	        }
	        int size = SplashActivity.whatsappContacts.size();
	        Log.d(logTag, "Inside onStart  Size of list is " + size + "");
	        Iterator<String> i = SplashActivity.whatsappContacts.iterator();
	        while(i.hasNext())
	        {            
	            String str = i.next();
	            Log.d(logTag, "Contact no.   is " + str);            
	        }	        
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        int size = SplashActivity.whatsappContacts.size();
        Log.d(logTag, "Inside onStop  Size of list is " + size + "");
        Iterator<String> i = SplashActivity.whatsappContacts.iterator();
        while(i.hasNext())
        {            
            String str = i.next();
            Log.d(logTag, "Contact no.   is " + str);            
        }
        // Saving runs on every stop, so the current list is persisted whichever way the user
        // leaves the screen.
        saveContacts();
    }
}
