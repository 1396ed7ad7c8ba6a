// Stand-in for com.solid.util.torch.TorchPanel of the outside "solid torch" library (not available):
// a View in the swipe panel that switches the camera torch through CameraManager's torch mode and
// reports its state.
package com.solid.util.torch;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import cover.ToggleState;

public class TorchPanel extends View {

    private final ToggleState torchState = new ToggleState();

    public TorchPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        CameraManager cameraManager = getCameraManager();
        if (cameraManager != null) {
            cameraManager.registerTorchCallback(new CameraManager.TorchCallback() {
                @Override
                public void onTorchModeChanged(String cameraId, boolean enabled) {
                    if (cameraId.equals(findTorchCamera())) {
                        torchState.setEnabled(enabled);
                    }
                }
            }, new Handler(Looper.getMainLooper()));
        }
    }

    public ToggleState getTorchState() {
        return torchState;
    }

    /**
     * Switches the torch of the first camera with a flash unit; does nothing without one.
     */
    public void toggle() {
        CameraManager cameraManager = getCameraManager();
        String cameraId = findTorchCamera();
        if (cameraManager == null || cameraId == null) {
            return;
        }
        boolean enabled = !torchState.isEnabled();
        try {
            cameraManager.setTorchMode(cameraId, enabled);
            torchState.setEnabled(enabled);
        } catch (CameraAccessException | IllegalArgumentException e) {
            // camera in use or gone: the state stays
        }
    }

    private CameraManager getCameraManager() {
        return (CameraManager) getContext().getApplicationContext().getSystemService(Context.CAMERA_SERVICE);
    }

    private String findTorchCamera() {
        CameraManager cameraManager = getCameraManager();
        if (cameraManager == null) {
            return null;
        }
        try {
            for (String id : cameraManager.getCameraIdList()) {
                Boolean flash = cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (Boolean.TRUE.equals(flash)) {
                    return id;
                }
            }
        } catch (CameraAccessException | IllegalArgumentException e) {
            // no usable camera
        }
        return null;
    }
}
