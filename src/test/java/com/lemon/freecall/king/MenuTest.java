/*
 * Robolectric tests of the options menu. The first test uses every settings item, then starts a
 * second activity to show that the saved values are read back. The second opens the privacy review
 * twice: agreeing again keeps the running game and its single banner, while unchecking the box
 * withdraws consent, so the next start asks again.
 */
package com.lemon.freecall.king;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.tongqi.freecell.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    @Test
    public void settingsAreSavedAndReadBackOnNextStart() {
        Main main = ConsentFlowTest.start(true);
        ShadowSoundPool sounds = shadowOf(main.engine.soundPool);
        Bitmap background = main.panelView.cardView.bgBitmap;
        int seed = main.seed;
        // The board is unfinished, so item 1 is expected to play both the button sound and the
        // game-over sound and to change the seed.
        shadowOf(main).clickMenuItem(1);
        assertTrue(sounds.wasResourcePlayed(R.raw.button));
        assertTrue(sounds.wasResourcePlayed(R.raw.gameover));
        assertNotEquals(seed, main.seed);
        shadowOf(main).clickMenuItem(4);
        // (bgIndex + 1) % 7 yields 1 only from 0.
        assertEquals(1, main.engine.bgIndex);
        assertNotSame(background, main.panelView.cardView.bgBitmap);
        // A separate CardView of the same size shows that background index 1 has a bitmap to load.
        CardView fresh = new CardView();
        fresh.game = main;
        fresh.width = main.panelView.getWidth();
        fresh.height = main.panelView.getHeight();
        fresh.refresh();
        assertNotNull(fresh.bgBitmap);
        // The card set goes from 0 to 1 and the sound from 1 to 0; both are expected back on the
        // next start.
        shadowOf(main).clickMenuItem(3);
        shadowOf(main).clickMenuItem(2);
        assertEquals(0, main.engine.soundOpened);

        Main next = ConsentFlowTest.start(true);
        assertEquals(1, next.engine.bgIndex);
        assertEquals(1, next.engine.viewCardIndex);
        assertEquals(0, next.engine.soundOpened);
    }

    @Test
    public void privacyReviewKeepsGameOrWithdrawsConsent() {
        Main main = ConsentFlowTest.start(true);
        int seed = main.seed;
        shadowOf(main).clickMenuItem(5);
        Dialog dialog = ConsentFlowTest.dialog();
        // The review dialog can be cancelled and shows the agree row, the reverse of the first-run
        // dialog.
        assertTrue(shadowOf(dialog).isCancelable());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.yszc_tongyi).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.yszc_tongyitishi).getVisibility());
        dialog.findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // isReady stops startGame from dealing again, and loadBannerAd adds nothing once a banner
        // exists, so the seed and the two children stay.
        assertEquals(seed, main.seed);
        assertEquals(2, ((ViewGroup) main.panelView.getParent()).getChildCount());

        shadowOf(main).clickMenuItem(5);
        CheckBox agree = ConsentFlowTest.dialog().findViewById(R.id.yszccheckBox);
        assertTrue(agree.isChecked());
        // The box starts checked; unchecking it closes the dialog and stores false, so the next
        // start shows the dialog again.
        agree.performClick();
        assertNull(ConsentFlowTest.dialog());
        assertFalse(ConsentFlowTest.prefs().getBoolean("ysxy", true));
        ConsentFlowTest.start(false);
        assertNotNull(ConsentFlowTest.dialog());
    }
}
