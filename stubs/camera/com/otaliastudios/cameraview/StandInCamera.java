package com.otaliastudios.cameraview;

import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.PictureFormat;
import com.otaliastudios.cameraview.engine.Camera1Engine;
import com.otaliastudios.cameraview.engine.CameraEngine;
import com.otaliastudios.cameraview.size.Size;

import java.lang.reflect.Field;

/**
 * Test stand-in for the camera device, which Robolectric lacks: CameraView gets a Camera1 engine
 * whose takePicture and takePictureSnapshot yield the given JPEG through CameraView's own callbacks
 * to its CameraListeners. Opening still finds no camera and reports it to onCameraError.
 */
public final class StandInCamera {

    public static void install(CameraView view, byte[] jpeg, int width, int height) throws ReflectiveOperationException {
        CameraEngine engine = new Camera1Engine(view.mCameraCallbacks) {
            @Override
            public void takePicture(PictureResult.Stub stub) {
                deliver(stub, false);
            }

            @Override
            public void takePictureSnapshot(PictureResult.Stub stub) {
                deliver(stub, true);
            }

            private void deliver(PictureResult.Stub stub, boolean snapshot) {
                stub.isSnapshot = snapshot;
                stub.data = jpeg;
                stub.size = new Size(width, height);
                stub.format = PictureFormat.JPEG;
                stub.facing = Facing.BACK;
                onPictureResult(stub, null);
            }
        };
        engine.setFacing(view.getFacing());
        engine.setFlash(view.getFlash());
        Field field = CameraView.class.getDeclaredField("mCameraEngine");
        field.setAccessible(true);
        field.set(view, engine);
    }
}
