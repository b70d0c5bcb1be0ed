/*
 * Checks MainActivity under Robolectric without the local server. The container must hold
 * FileFragment, the function list must have nine entries and a dialog must be shown at start.
 * Tapping entry 4 must start CameraActivity with funId 4.
 */
package com.elnorio.saomiaoquannengwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.elnorio.saomiaoquannengwang.appui.activity.CameraActivity;
import com.elnorio.saomiaoquannengwang.appui.fragment.FileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithDocumentsFunctionsAndAgreement() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs posted work, such as fragment transactions, before the assertions read the state.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.main_container));
        assertEquals(FileFragment.class, activity.getSupportFragmentManager().findFragmentById(R.id.main_container).getClass());
        RecyclerView functions = activity.findViewById(R.id.main_functions);
        assertEquals(9, functions.getAdapter().getItemCount());
        // Only checks that some dialog was shown during startup, not which one.
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void tappingAFunctionOpensTheCameraWithItsFunId() {
        // The permissions are granted before the activity is built, so the tap is expected to
        // start the camera screen directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView functions = activity.findViewById(R.id.main_functions);
        // A RecyclerView creates no view holders until it is measured and laid out; 1080x1920
        // gives room for the rows used here.
        functions.measure(0, 0);
        functions.layout(0, 0, 1080, 1920);
        functions.findViewHolderForAdapterPosition(4).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), started.getComponent().getClassName());
        // The default of -1 makes a missing extra fail rather than pass as 0.
        assertEquals(4, started.getIntExtra("funId", -1));
    }
}
