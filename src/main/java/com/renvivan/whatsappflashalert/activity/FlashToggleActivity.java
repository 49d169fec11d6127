/*
 * Drives the camera torch through Camera.Parameters. torchOn records the last requested state, and
 * toggleTorch switches between turnOnTorch and turnOffTorch. onCreate starts a FlashPulseTask with
 * this activity when it is launched with a message extra of "true".
 */
package com.renvivan.whatsappflashalert.activity;

import android.app.Activity;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.Bundle;
import android.util.Log;

import com.renvivan.whatsappflashalert.util.FlashSettings;

public class FlashToggleActivity extends Activity
{
	
	Camera camera;	
	Parameters cameraParams;
	private boolean torchOn = false;
	String TAG = "FlashToggleActivity";
	/**
	 * Copied from FlashSettings.flashCount when the instance is built, so later changes to that
	 * static never reach an existing activity.
	 */
	int pulseCount = FlashSettings.flashCount;
    
    public void turnOnTorch()
    {
    	try{
	    	if(camera != null) 	{
	    	 	cameraParams = camera.getParameters();
	    	 	cameraParams.setFlashMode(Parameters.FLASH_MODE_TORCH);
	    	 	camera.setParameters(cameraParams);
	    	 	torchOn = true;
			}
    		// torchOn becomes true even when camera is null, so the next toggleTorch call goes to
    		// turnOffTorch.
    		torchOn = true;
    	}
        catch(Exception e) {
        	e.printStackTrace();
        }
    }

    public void turnOffTorch()
    {
        try
        {
            if(camera != null)
            {
                cameraParams = camera.getParameters();
                // Parameters are rewritten only when the torch is on; on a device without flash, a
                // null flash mode throws here and the error is printed.
                if(cameraParams.getFlashMode().equals(Parameters.FLASH_MODE_TORCH))
                {
                    cameraParams.setFlashMode(Parameters.FLASH_MODE_OFF);
                    camera.setParameters(cameraParams);
                }
            }
            torchOn = false;
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
    }

    public void toggleTorch()
    {
        if(!torchOn)
            turnOnTorch();
        else
            turnOffTorch();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "inside FlashToggleActivity");
        try{
        	if(getIntent().hasExtra("message"))
        	{
        		if(getIntent().getStringExtra("message").equals("true"))
        		new FlashPulseTask(this).execute();
        	}
        }
        catch(Exception e){
        	e.printStackTrace();
        }
    }
}
