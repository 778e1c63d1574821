/*
 * Runs one FreeCell board and the consent gate in front of it. onCreate builds the settings and
 * sound engine and the panel, then checks the policy. With consent already stored, it posts
 * message 0 so the application's handler calls startGame on the main looper, and it starts the ads
 * and the banner. startGame deals only once consent is in place and the panel has a size;
 * PanelView.onSizeChanged calls it again if the size comes later. After that, tap selects and
 * moves single cards through moveToSlot and moveToColumn, the menu changes and saves settings, and
 * the getters hand the board to CardView.
 */
package com.lemon.freecall.king;

import android.app.Activity;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.lemon.publish.PrivacyPolicyDialog;
import com.tongqi.freecell.vivo.R;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import ads.AdNetwork;

/**
 * The game's activity. It holds the FreeCell game: 8 columns of up to 20 cards and 8 top slots
 * (free cells 0-3, foundations 4-7). A card byte is suit * 16 + rank, suits s, h, c, d and ranks
 * 1..13; 0 is an empty place.
 */
public class Main extends Activity {
    /**
     * Set in onCreate; the application's handler reaches startGame through it.
     */
    public static Main instance;
    public static String prefsName = "freecellking";
    public PrivacyPolicyDialog engine;
    public PanelView panelView;
    public boolean isReady;
    /**
     * Drawn in newGame in the range 1..32000 and used as the shuffle seed, so one seed always
     * gives the same deal.
     */
    public int seed;
    public Signature m_playid;
    public VivoUnionSDK.AccountCallback accountCallback = new VivoUnionSDK.AccountCallback() {
    };

    /** True once consent is in place; the panel then starts the game when it has its size. */
    boolean consented;
    /**
     * Set by PanelView.onSizeChanged: a width of 800 gives offsetX 20 and oneCardX (800-40)/8 =
     * 95; with a height of 480, topHeight is min(126, 120) = 120 and oneCardY is 30.
     */
    int oneCardX;
    int oneCardY;
    int topHeight;
    /**
     * Column c, row r sits at c*20+r, and a column ends at its first 0.
     */
    byte[] cards = new byte[160];
    byte[] midCards = new byte[8];
    /**
     * The selected place, or -1; selY is 0 for a top slot, else the column's card count, so the
     * selection is always the last card.
     */
    int selX = -1;
    int selY = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        engine = new PrivacyPolicyDialog();
        // The value stays -1 until startGame loads the settings; the tests read it as the mark of
        // the start screen.
        engine.bgIndex = -1;
        engine.loadSounds();
        panelView = new PanelView(this);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        // A height of 0 with weight 1 lets the panel fill what the 50dp banner below it leaves.
        content.addView(panelView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(content);
        engine.checkPolicy();
        if (engine.policyAccepted) {
            // startGame runs later on the main looper, so the panel may have its size by then.
            MMUApplication.getInstance().handler.sendEmptyMessage(0);
            MMUApplication.initAfterPrivacy(MMUApplication.getInstance());
            loadBannerAd();
        }
    }

    /** Consent is in place: loads the settings, deals and leaves the start screen. */
    public void startGame() {
        consented = true;
        // consented is set first so that onSizeChanged can finish the start; isReady stops a
        // second consent from dealing again.
        if (isReady || panelView.cardView.width == 0)
            return;
        engine.loadSettings();
        newGame();
        panelView.cardView.refresh();
        isReady = true;
        panelView.invalidate();
    }

    void newGame() {
        seed = 1 + new Random().nextInt(32000);
        List<Byte> deck = new ArrayList<Byte>();
        for (int suit = 0; suit < 4; suit++)
            for (int rank = 1; rank <= 13; rank++)
                deck.add((byte) (suit * 16 + rank));
        Collections.shuffle(deck, new Random(seed));
        cards = new byte[160];
        midCards = new byte[8];
        // Card i goes to column i%8, row i/8 (card 9 lands at 1*20+1 = 21), so columns 0-3 get 7
        // cards and columns 4-7 get 6.
        for (int i = 0; i < 52; i++)
            cards[(i % 8) * 20 + i / 8] = deck.get(i);
        selX = selY = -1;
    }

    public void loadBannerAd() {
        // Agreeing again in the privacy review asks once more; the banner already shown stays alone.
        LinearLayout content = (LinearLayout) panelView.getParent();
        // Only the panel as a child means no banner yet, so at most one is added; a null banner
        // adds nothing.
        View banner = content.getChildCount() == 1 ? AdNetwork.banner(this) : null;
        if (banner != null)
            content.addView(banner, LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) (50 * getResources().getDisplayMetrics().density));
    }

    /** Maps a tap to a top slot or a column with the geometry CardView draws with. */
    public void tap(float x, float y) {
        CardView view = panelView.cardView;
        int place = (int) ((x - view.offsetX) / oneCardX);
        // The x check is needed because a point left of the board gives a fraction above -1, which
        // truncates to place 0.
        if (!isReady || x < view.offsetX || place > 7)
            return;
        boolean slot = y < view.offsetY + topHeight * view.scale + 2;
        if (selX == -1) {
            // A top slot can be picked only among the free cells 0-3 and only when it holds a
            // card; a column needs a card.
            if (slot ? place < 4 && midCards[place] != 0 : GetCardCount(place) > 0) {
                selX = place;
                selY = slot ? 0 : GetCardCount(place);
                engine.playSound(2);
            }
        } else if (place == selX && slot == (selY == 0)) {
            selX = selY = -1;
        } else {
            // A column move takes the last card: selX 2 with selY 3 gives index 42.
            int from = selY == 0 ? selX : selX * 20 + selY - 1;
            byte[] source = selY == 0 ? midCards : cards;
            // The selection is cleared before the move, so a rejected move drops it too.
            selX = selY = -1;
            if (slot ? moveToSlot(source, from, place) : moveToColumn(source, from, place))
                engine.playSound(isWon() ? 5 : 3);
            else
                engine.playSound(4);
        }
        panelView.invalidate();
    }

    boolean moveToSlot(byte[] source, int from, int slot) {
        int card = source[from];
        int top = midCards[slot];
        // Free cells take a card only when empty. A foundation takes an ace when empty, else
        // exactly top+1, which with suit*16+rank also means the same suit.
        boolean legal = slot < 4 ? top == 0 : top == 0 ? card % 16 == 1 : card == top + 1;
        if (legal) {
            midCards[slot] = (byte) card;
            source[from] = 0;
        }
        return legal;
    }

    boolean moveToColumn(byte[] source, int from, int column) {
        int card = source[from];
        int count = GetCardCount(column);
        int last = count == 0 ? 0 : cards[column * 20 + count - 1];
        // Suits 0 and 2 are even and suits 1 and 3 are odd, so the parity test means the other
        // colour: heart 6 (22) takes spade 5 (5) because 6 == 5+1 and 1 != 0.
        boolean legal = count < 20 && (count == 0
                || (last % 16 == card % 16 + 1 && (last / 16) % 2 != (card / 16) % 2));
        if (legal) {
            cards[column * 20 + count] = (byte) card;
            source[from] = 0;
        }
        return legal;
    }

    /** All 52 cards are on the foundations when their top ranks add up to 52. */
    boolean isWon() {
        // Each rank is at most 13, so the sum reaches 52 only when all four foundations hold
        // kings.
        int ranks = 0;
        for (int i = 4; i < 8; i++)
            ranks += midCards[i] % 16;
        return ranks == 52;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 1, 0, R.string.menu_new_game);
        menu.add(0, 2, 0, R.string.menu_sound);
        menu.add(0, 3, 0, R.string.menu_card_set);
        menu.add(0, 4, 0, R.string.menu_background);
        menu.add(0, 5, 0, R.string.private_rule);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        engine.playSound(1);
        switch (item.getItemId()) {
            case 1:
                // Starting a new game on an unfinished board also plays sound 6.
                if (!isWon())
                    engine.playSound(6);
                newGame();
                break;
            case 2:
                engine.soundOpened = 1 - engine.soundOpened;
                break;
            case 3:
                engine.viewCardIndex = 1 - engine.viewCardIndex;
                break;
            case 4:
                engine.bgIndex = (engine.bgIndex + 1) % 7;
                break;
            // Item 5 opens the policy dialog and returns before the settings are saved or the
            // images refreshed.
            default:
                engine.showPolicyDialog(true, this, getString(R.string.private_rule), engine.policyText,
                        R.color.link, engine);
                return true;
        }
        // The settings are saved and then the card view is refreshed, so it loads images for the
        // new settings.
        engine.saveSettings();
        panelView.cardView.refresh();
        panelView.invalidate();
        return true;
    }

    public int GetOneCardX() {
        return oneCardX;
    }

    public int GetOneCardY() {
        return oneCardY;
    }

    public int GetTopHeight() {
        return topHeight;
    }

    public int GetSelX() {
        return selX;
    }

    public int GetSelY() {
        return selY;
    }

    public void GetCards(byte[] out) {
        System.arraycopy(cards, 0, out, 0, 160);
    }

    public void GetMidCards(byte[] out) {
        System.arraycopy(midCards, 0, out, 0, 8);
    }

    public int GetCardCount(int column) {
        int count = 0;
        // The count stops at the first empty place or at 20.
        while (count < 20 && cards[column * 20 + count] != 0)
            count++;
        return count;
    }

    /** 4*(rank-2) plus the suit for ranks 2..13, 48 plus the suit for aces; -1 for no card. */
    public int GetImgIndex(byte card) {
        int suit = card / 16;
        int rank = card % 16;
        if (card <= 0 || suit > 3 || rank < 1 || rank > 13)
            return -1;
        // 19 is suit 1, rank 3, which gives 4*1+1 = 5; 49 (ace, suit 3) gives 51; 61 gives 4*11+3
        // = 47; 14, 16 and 64 fail the range checks.
        return rank == 1 ? 48 + suit : 4 * (rank - 2) + suit;
    }
}
