/*
 * Robolectric tests for the static helpers in AppUtils, run against the Robolectric application
 * context. They cover wake-lock handling, fragment transition timings, the scheme of the request
 * URL templates, joining string arrays, network detection and hiding the soft keyboard. The
 * wake-lock test depends on call order: each acquire must drop any lock taken earlier, and the
 * no-argument release must reach the most recent lock. The transition test checks that the enter
 * fade is timed to begin after the shared-element transition ends.
 */
package com.mobile.bonrix.rechargezone.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.PowerManager;
import android.transition.Fade;
import android.transition.TransitionSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void wakeLockIsHeldReplacedAndReleased() {
        AppUtils.acquireWakeLock(context);
        PowerManager.WakeLock first = ShadowPowerManager.getLatestWakeLock();
        assertTrue(first.isHeld());

        // A second acquire must release the first lock before taking a new one, so at most one
        // lock is held at a time.
        AppUtils.acquireWakeLock(context);
        PowerManager.WakeLock second = ShadowPowerManager.getLatestWakeLock();
        assertFalse(first.isHeld());
        assertTrue(second.isHeld());

        // Release takes no context, so AppUtils has to keep the latest lock between calls for this
        // to find it.
        AppUtils.releaseWakeLock();
        assertFalse(second.isHeld());
    }

    @Test
    public void transitionsAreSetOnFragment() {
        Fragment fragment = new Fragment();

        AppUtils.fade(fragment);
        Fade exit = (Fade) fragment.getExitTransition();
        assertEquals(1000, exit.getDuration());

        AppUtils.transitionSet(fragment, context);
        TransitionSet shared = (TransitionSet) fragment.getSharedElementEnterTransition();
        assertEquals(1000, shared.getDuration());
        assertEquals(500, shared.getStartDelay());

        // Enter start delay 1500 equals the shared transition's delay 500 plus its duration 1000,
        // so the fade starts as the shared transition finishes.
        AppUtils.fadeEnter(fragment);
        Fade enter = (Fade) fragment.getEnterTransition();
        assertEquals(1000, enter.getDuration());
        assertEquals(1500, enter.getStartDelay());
    }

    @Test
    public void balanceRechargeAndTransferTemplatesUseHttps() {
        for (String url : new String[]{AppUtils.BALANCE_URL, AppUtils.RECHARGE_REQUEST_URL,
                AppUtils.MONEY_TRANSFER_REQUEST_URL, AppUtils.SendMoney_DMT1, AppUtils.MoneyTrfr_DMT3})
            assertTrue(url, url.startsWith("https://"));
    }

    @Test
    public void arrayToStringJoinsNonEmptyItems() {
        // Null and empty entries are skipped, and items are joined with a bare comma and no
        // trailing separator.
        assertEquals("airtel,jio", AppUtils.arrayToString(new String[]{"airtel", null, "", "jio"}));
        assertEquals("bsnl", AppUtils.arrayToString(new String[]{"", "bsnl"}));
        // When every entry is skipped, the result is an empty string rather than null.
        assertEquals("", AppUtils.arrayToString(new String[]{null, ""}));
    }

    @Test
    public void networkAvailableOnlyWithConnectedActiveNetwork() {
        // Robolectric reports a connected active network by default.
        assertTrue(AppUtils.isNetworkAvailable(context));

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info at all, the check must return false.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(AppUtils.isNetworkAvailable(context));
    }

    @Test
    public void hideKeyBoardHidesSoftInput() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        ShadowInputMethodManager imm = shadowOf(manager);

        // Calling this before any view has focus must not throw.
        AppUtils.hideKeyBoard(activity);

        EditText editText = new EditText(activity);
        activity.setContentView(editText);
        editText.requestFocus();
        // The keyboard is shown first so the following hide has visible input to clear.
        manager.showSoftInput(editText, 0);
        assertTrue(imm.isSoftInputVisible());

        AppUtils.hideKeyBoard(activity);
        assertFalse(imm.isSoftInputVisible());
    }
}
