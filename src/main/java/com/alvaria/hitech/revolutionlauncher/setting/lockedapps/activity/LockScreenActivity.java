package com.alvaria.hitech.revolutionlauncher.setting.lockedapps.activity;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Bundle;

/**
 * The screen that asks to unlock a locked app before it starts: the device's own screen lock.
 * Confirmed, or on a device with no secure lock, it finishes with RESULT_OK and the "pkgName" and
 * "activityName" extras it was given; cancelled, with RESULT_CANCELED.
 */
public class LockScreenActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the confirm screen from the first start is still pending, and its
        // result still arrives here, so it is not started twice.
        if (savedInstanceState != null) {
            return;
        }
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        Intent confirm = keyguardManager.createConfirmDeviceCredentialIntent(null, null);
        // A null intent means the device has no secure lock, so the app counts as unlocked.
        if (confirm == null) {
            onActivityResult(1, RESULT_OK, null);
        } else {
            startActivityForResult(confirm, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Hands back every extra of the starting intent, including "pkgName" and
            // "activityName".
            setResult(RESULT_OK, new Intent().putExtras(getIntent()));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
