/*
 * Robolectric tests of play, drawn with native graphics. tap sends touch events at the panel's own
 * geometry, so selection and moves go through Main.tap as a user's would. board starts a consented
 * game and replaces its deal with a chosen column 0 and top row. brightness renders the panel and
 * reads a pixel of column 0's last card to see whether it is drawn as selected.
 */
package com.lemon.freecall.king;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.tongqi.freecell.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSoundPool;

/** Card bytes are suit * 16 + rank, suits spades, hearts, clubs, diamonds. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayTest {
    /**
     * Example: HEART_6 is 1*16+6 = 22 and DIAMOND_5 is 3*16+5 = 53.
     */
    static final byte SPADE_5 = 5, HEART_6 = 22, DIAMOND_5 = 53, SPADE_4 = 4, HEART_ACE = 17, HEART_2 = 18;

    /** Taps the panel on a top slot (row 0) or on a column (row 1), in the place's left part. */
    static void tap(Main main, int place, int row) {
        CardView view = main.panelView.cardView;
        // A third of the way into the place; row 0 sits 3 pixels under offsetY in the top area,
        // and row 1 sits 5 pixels above the bottom, well below it.
        float x = view.offsetX + place * main.GetOneCardX() + main.GetOneCardX() / 3f;
        float y = row == 0 ? view.offsetY + 3 : view.height - 5;
        long now = SystemClock.uptimeMillis();
        main.panelView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // PanelView acts on ACTION_UP only, so each tap is one move step.
        main.panelView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The brightness drawn at the middle of the last card of column 0 (two cards stand there). */
    static int brightness(Main main) {
        CardView view = main.panelView.cardView;
        Bitmap bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888);
        main.panelView.draw(new Canvas(bitmap));
        int count = main.GetCardCount(0);
        // The expected card step is the smaller of oneCardY and the free height split by the card
        // count; the pixel is a third of topHeight into the last card.
        int step = Math.min(main.GetOneCardY(), (view.height - view.offsetY - main.GetTopHeight() * 3 / 2) / count);
        int y = (int) (main.GetTopHeight() * view.scale) + 2 + view.offsetY + (count - 1) * step + main.GetTopHeight() / 3;
        int pixel = bitmap.getPixel(view.offsetX + main.GetOneCardX() / 3, y);
        return Color.red(pixel) + Color.green(pixel) + Color.blue(pixel);
    }

    static Main board(byte[] column0, byte[] midCards) {
        Main main = ConsentFlowTest.start(true);
        // Only column 0 keeps cards, so columns 1-7 are empty targets.
        main.cards = new byte[160];
        System.arraycopy(column0, 0, main.cards, 0, column0.length);
        main.midCards = midCards;
        return main;
    }

    @Test
    public void tapsSelectAndMoveCards() {
        Main main = board(new byte[]{HEART_6, SPADE_5}, new byte[8]);
        ShadowSoundPool sounds = shadowOf(main.engine.soundPool);
        int plain = brightness(main);
        tap(main, 0, 1);
        assertEquals(0, main.GetSelX());
        // Column 0 holds two cards, so selY is the count, 2.
        assertEquals(2, main.GetSelY());
        assertTrue(sounds.wasResourcePlayed(R.raw.sel));
        assertTrue(brightness(main) < plain);
        tap(main, 0, 1);
        assertEquals(-1, main.GetSelX());
        assertEquals(plain, brightness(main));

        tap(main, 0, 1);
        // Foundation 4 is empty and spade 5 is no ace, so the move fails, plays the wrong sound
        // and still drops the selection.
        tap(main, 4, 0);
        assertTrue(sounds.wasResourcePlayed(R.raw.wrong));
        assertEquals(-1, main.GetSelX());
        assertEquals(2, main.GetCardCount(0));

        tap(main, 0, 1);
        tap(main, 0, 0);
        assertTrue(sounds.wasResourcePlayed(R.raw.push));
        assertEquals(SPADE_5, main.midCards[0]);
        assertEquals(1, main.GetCardCount(0));

        tap(main, 0, 0);
        assertEquals(0, main.GetSelY());
        // A free-cell card goes to empty column 2, row 0, which is index 40.
        tap(main, 2, 1);
        assertEquals(0, main.midCards[0]);
        assertEquals(SPADE_5, main.cards[40]);

        main.cards[0] = 61;
        // Foundations hold three kings (13, 29, 45) and the queen of diamonds (60); moving the
        // king of diamonds (61) onto it makes the ranks add up to 52, which plays the win sound.
        main.midCards = new byte[]{0, 0, 0, 0, 13, 29, 45, 60};
        tap(main, 0, 1);
        tap(main, 7, 0);
        assertTrue(sounds.wasResourcePlayed(R.raw.gamewin));

        sounds.clearPlayed();
        // With sound off, selecting plays nothing.
        main.engine.soundOpened = 0;
        tap(main, 2, 1);
        assertFalse(sounds.wasResourcePlayed(R.raw.sel));
    }

    @Test
    public void moveRules() {
        Main main = board(new byte[]{HEART_6}, new byte[8]);
        byte[] from = {SPADE_4, DIAMOND_5, SPADE_5, HEART_2, HEART_ACE};
        // a column takes one rank lower in the other colour, an empty column anything
        assertFalse(main.moveToColumn(from, 0, 0));
        assertFalse(main.moveToColumn(from, 1, 0));
        assertTrue(main.moveToColumn(from, 2, 0));
        assertEquals(SPADE_5, main.cards[1]);
        assertTrue(main.moveToColumn(new byte[]{DIAMOND_5}, 0, 3));
        // a free cell takes a card while it is empty
        assertTrue(main.moveToSlot(from, 1, 0));
        // Free cell 0 now holds diamond 5, so spade 4 is refused.
        assertFalse(main.moveToSlot(from, 0, 0));
        // a foundation takes an ace while empty, then the same suit one higher
        assertFalse(main.moveToSlot(from, 3, 4));
        assertTrue(main.moveToSlot(from, 4, 4));
        assertFalse(main.moveToSlot(new byte[]{SPADE_4}, 0, 4));
        assertTrue(main.moveToSlot(from, 3, 4));
        // Each accepted move zeroes its source place, so only the refused spade 4 stays.
        assertArrayEquals(new byte[]{SPADE_4, 0, 0, 0, 0}, from);
        assertArrayEquals(new byte[]{DIAMOND_5, 0, 0, 0, HEART_2, 0, 0, 0}, main.midCards);
    }

    @Test
    public void imageIndexOfCardsAndNonCards() {
        Main main = ConsentFlowTest.start(true);
        assertEquals(5, main.GetImgIndex((byte) 19));
        assertEquals(48, main.GetImgIndex((byte) 1));
        assertEquals(51, main.GetImgIndex((byte) 49));
        assertEquals(47, main.GetImgIndex((byte) 61));
        // 0 is empty, 14 and 16 are out of the rank range, 64 is suit 4, and -1 is negative.
        for (byte noCard : new byte[]{0, 14, 16, 64, -1})
            assertEquals(-1, main.GetImgIndex(noCard));
    }
}
