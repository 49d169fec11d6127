package com.renvivan.whatsappflashalert.activity;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Robolectric's camera, the host's device, read as the flash modes it is given and its release. */
@Implements(Camera.class)
public class TorchRecorder extends ShadowCamera {

    static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    @Implementation
    @Override
    protected void setParameters(Camera.Parameters params) {
        super.setParameters(params);
        events.add(params.getFlashMode());
    }

    /** Counts a camera's first release only: its finalizer releases it again whenever GC runs. */
    @Implementation
    @Override
    protected void release() {
        if (!isReleased()) {
            events.add("released");
        }
        super.release();
    }
}
