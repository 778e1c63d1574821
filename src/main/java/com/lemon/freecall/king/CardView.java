/*
 * Draws a card-game table onto an Android Canvas using state held by the Main object game.
 * readGameState copies sizes, the selection and the card bytes into fields, and draw then paints
 * the background, eight columns, eight top slots and the seed text from those fields. refresh must
 * run before the first draw: it reads the sizes, decodes the background and one of two 52-image
 * card sets, then scales them. Drawing resizes the card, black and slot images to scale times
 * their base size and stores the results back into the shared fields. When the engine's bgIndex is
 * -1, only the background and one extra image are drawn.
 */
package com.lemon.freecall.king;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.tongqi.freecell.vivo.R;

public class CardView {
    /**
     * Background image, scaled by loadBackground to the full width by height, so it is drawn at
     * the origin with no offset.
     */
    Bitmap bgBitmap;
    /**
     * View size in pixels. loadBackground and the layout maths read width, height and both
     * offsets, so all four must be set before refresh; the card area's sizes subtract offsetX and
     * offsetY.
     */
    public int width;
    public int offsetX;
    public int height;
    public int offsetY;
    /**
     * Largest vertical distance between cards in a column, read from game; drawColumn never spaces
     * cards further apart than this.
     */
    private int cardStep;
    /**
     * Decoded and scaled only when bgIndex is -1, and drawn only in that case.
     */
    public Bitmap shilingBitmap;
    /**
     * Shared by drawGameNumber, which sets stroke, colour and text size on it on every call.
     */
    public Paint paint = new Paint();
    /**
     * Factor applied to cardWidth and to topHeight - 2 when drawing. At 0.7 a card 100 wide is
     * drawn 70 wide, while columns stay cardWidth apart.
     */
    public float scale = 0.7f;

    /**
     * Copies the layout sizes, the selected position and both card byte arrays from game into
     * fields. draw calls it each frame in the normal mode so the picture follows the game, and
     * refresh calls it first so that scaleBitmaps has cardWidth and topHeight.
     */
    private void readGameState() {
        cardWidth = game.GetOneCardX();
        cardStep = game.GetOneCardY();
        topHeight = game.GetTopHeight();
        selX = game.GetSelX();
        selY = game.GetSelY();
        game.GetCards(cardsBytes);
        game.GetMidCards(midCardsBytes);
    }

    /**
     * Resizes all 52 card images and the black image to cardWidth by topHeight - 2, for example
     * 120 by 98 for topHeight 100. Both sizes must be positive, since Bitmap.createScaledBitmap
     * rejects a zero or negative size.
     */
    public void scaleBitmaps() {
        for (int i = 0; i < 52; i++) {
            cardBitmaps[i] = Bitmap.createScaledBitmap(cardBitmaps[i], cardWidth, topHeight - 2, true);
        }
        blackBitmap = Bitmap.createScaledBitmap(blackBitmap, cardWidth, topHeight - 2, true);
    }

    /**
     * Cards are stored column by column at 20 bytes per column, so column 3 row 5 is index 5 + 3 *
     * 20 = 65. x must be 0..7 and y 0..19 to stay inside the 160 bytes.
     */
    byte getCardAt(int x, int y) {
        return cardsBytes[y + x * 20];
    }

    /**
     * Fills the array four entries per group: index = 4 * group + place. Groups follow the
     * resource suffixes 2 through 13 and then 1; places follow the prefixes xs, xh, xc, xd. So xs5
     * lands at 4 * 3 + 0 = 12. The images come out unscaled and must go through scaleBitmaps;
     * blackBitmap and blackZdBitmap are reloaded too.
     */
    public void loadCardBitmaps() {
        cardBitmaps[0] = BitmapFactory.decodeResource(game.getResources(), R.drawable.xs2);
        cardBitmaps[1] = BitmapFactory.decodeResource(game.getResources(), R.drawable.xh2);
        cardBitmaps[2] = BitmapFactory.decodeResource(game.getResources(), R.drawable.xc2);
        cardBitmaps[3] = BitmapFactory.decodeResource(game.getResources(), R.drawable.xd2);

        cardBitmaps[4] = BitmapFactory.decodeResource(game.getResources(), R.drawable.xs3);
        cardBitmaps[5] = BitmapFactory.decodeResource(game.getResources(), R.drawable.xh3);
        cardBitmaps[6] = BitmapFactory.decodeResource(game.getResources(), R.drawable.xc3);
        cardBitmaps[7] = BitmapFactory.decodeResource(game.getResources(), R.drawable.xd3);

        cardBitmaps[8] = BitmapFactory.decodeResource(game.getResources(), R.drawable.xs4);
        cardBitmaps[9] = BitmapFactory.decodeResource(game.getResources(), R.drawable.xh4);
        cardBitmaps[10] = BitmapFactory.decodeResource(game.getResources(), R.drawable.xc4);
        cardBitmaps[11] = BitmapFactory.decodeResource(game.getResources(), R.drawable.xd4);

        cardBitmaps[12] = BitmapFactory.decodeResource(game.getResources(), R.drawable.xs5);
        cardBitmaps[13] = BitmapFactory.decodeResource(game.getResources(), R.drawable.xh5);
        cardBitmaps[14] = BitmapFactory.decodeResource(game.getResources(), R.drawable.xc5);
        cardBitmaps[15] = BitmapFactory.decodeResource(game.getResources(), R.drawable.xd5);

        cardBitmaps[16] = BitmapFactory.decodeResource(game.getResources(), R.drawable.xs6);
        cardBitmaps[17] = BitmapFactory.decodeResource(game.getResources(), R.drawable.xh6);
        cardBitmaps[18] = BitmapFactory.decodeResource(game.getResources(), R.drawable.xc6);
        cardBitmaps[19] = BitmapFactory.decodeResource(game.getResources(), R.drawable.xd6);

        cardBitmaps[20] = BitmapFactory.decodeResource(game.getResources(), R.drawable.xs7);
        cardBitmaps[21] = BitmapFactory.decodeResource(game.getResources(), R.drawable.xh7);
        cardBitmaps[22] = BitmapFactory.decodeResource(game.getResources(), R.drawable.xc7);
        cardBitmaps[23] = BitmapFactory.decodeResource(game.getResources(), R.drawable.xd7);

        cardBitmaps[24] = BitmapFactory.decodeResource(game.getResources(), R.drawable.xs8);
        cardBitmaps[25] = BitmapFactory.decodeResource(game.getResources(), R.drawable.xh8);
        cardBitmaps[26] = BitmapFactory.decodeResource(game.getResources(), R.drawable.xc8);
        cardBitmaps[27] = BitmapFactory.decodeResource(game.getResources(), R.drawable.xd8);

        cardBitmaps[28] = BitmapFactory.decodeResource(game.getResources(), R.drawable.xs9);
        cardBitmaps[29] = BitmapFactory.decodeResource(game.getResources(), R.drawable.xh9);
        cardBitmaps[30] = BitmapFactory.decodeResource(game.getResources(), R.drawable.xc9);
        cardBitmaps[31] = BitmapFactory.decodeResource(game.getResources(), R.drawable.xd9);

        cardBitmaps[32] = BitmapFactory.decodeResource(game.getResources(), R.drawable.xs10);
        cardBitmaps[33] = BitmapFactory.decodeResource(game.getResources(), R.drawable.xh10);
        cardBitmaps[34] = BitmapFactory.decodeResource(game.getResources(), R.drawable.xc10);
        cardBitmaps[35] = BitmapFactory.decodeResource(game.getResources(), R.drawable.xd10);

        cardBitmaps[36] = BitmapFactory.decodeResource(game.getResources(), R.drawable.xs11);
        cardBitmaps[37] = BitmapFactory.decodeResource(game.getResources(), R.drawable.xh11);
        cardBitmaps[38] = BitmapFactory.decodeResource(game.getResources(), R.drawable.xc11);
        cardBitmaps[39] = BitmapFactory.decodeResource(game.getResources(), R.drawable.xd11);

        cardBitmaps[40] = BitmapFactory.decodeResource(game.getResources(), R.drawable.xs12);
        cardBitmaps[41] = BitmapFactory.decodeResource(game.getResources(), R.drawable.xh12);
        cardBitmaps[42] = BitmapFactory.decodeResource(game.getResources(), R.drawable.xc12);
        cardBitmaps[43] = BitmapFactory.decodeResource(game.getResources(), R.drawable.xd12);

        cardBitmaps[44] = BitmapFactory.decodeResource(game.getResources(), R.drawable.xs13);
        cardBitmaps[45] = BitmapFactory.decodeResource(game.getResources(), R.drawable.xh13);
        cardBitmaps[46] = BitmapFactory.decodeResource(game.getResources(), R.drawable.xc13);
        cardBitmaps[47] = BitmapFactory.decodeResource(game.getResources(), R.drawable.xd13);

        cardBitmaps[48] = BitmapFactory.decodeResource(game.getResources(), R.drawable.xs1);
        cardBitmaps[49] = BitmapFactory.decodeResource(game.getResources(), R.drawable.xh1);
        cardBitmaps[50] = BitmapFactory.decodeResource(game.getResources(), R.drawable.xc1);
        cardBitmaps[51] = BitmapFactory.decodeResource(game.getResources(), R.drawable.xd1);

        blackBitmap = BitmapFactory.decodeResource(game.getResources(), R.drawable.black);
        blackZdBitmap = BitmapFactory.decodeResource(game.getResources(), R.drawable.blackzd);
    }

    /**
     * Picks the background from the engine's bgIndex: -1 selects skbg and also decodes shiling, 1
     * to 6 select b1 to b6, and any other value, 0 included, falls back to b0.
     */
    public void loadBackground() {
        int bgIndex = Main.instance.engine.bgIndex;
        Resources resources = Main.instance.getResources();
        int bgResId;
        switch (bgIndex) {
            case -1:
                bgResId = R.drawable.skbg;
                shilingBitmap = BitmapFactory.decodeResource(Main.instance.getResources(), R.drawable.shiling);
                break;
            case 1:
                bgResId = R.drawable.b1;
                break;
            case 2:
                bgResId = R.drawable.b2;
                break;
            case 3:
                bgResId = R.drawable.b3;
                break;
            case 4:
                bgResId = R.drawable.b4;
                break;
            case 5:
                bgResId = R.drawable.b5;
                break;
            case 6:
                bgResId = R.drawable.b6;
                break;
            default:
                bgResId = R.drawable.b0;
                break;
        }
        bgBitmap = BitmapFactory.decodeResource(resources, bgResId);
        // widthUnit and heightUnit scale the free width and height by 10/125 and 10/52. With width
        // 1250, height 520 and zero offsets, both are 100, and the image becomes 66 by
        // (66*1153)/804 = 94. The multiply comes before the divide so the ratio is not cut to an
        // integer first.
        int widthUnit = ((width - this.offsetX) * 10) / 125;
        int heightUnit = ((this.height - this.offsetY) * 10) / 52;
        bgBitmap = Bitmap.createScaledBitmap(bgBitmap, width, height, true);
        // A positive size here needs width - offsetX of at least 25 and height - offsetY of at
        // least 11. For example, 25 gives 250 / 125 = 2, then 2 * 2 / 3 = 1.
        if (bgIndex == -1)
            shilingBitmap = Bitmap.createScaledBitmap(shilingBitmap, widthUnit * 2 / 3,
                    (heightUnit * 2 / 3) * 1153 / 804, true);
    }


    /**
     * Rebuilds every image for the current settings, and the order matters. readGameState supplies
     * cardWidth and topHeight, and loadBackground needs width and height. scaleBitmaps must come
     * after the card loaders, because they replace the array with unscaled images.
     */
    public void refresh() {
        this.readGameState();
        loadBackground();
        // viewCardIndex 1 picks the x-prefixed card set; any other value picks the ls-prefixed
        // one.
        if (Main.instance.engine.viewCardIndex == 1)
            this.loadCardBitmaps();
        else
            loadAltCardBitmaps();

        this.scaleBitmaps();
    }

    /**
     * Uses the same index layout as loadCardBitmaps with the ls-prefixed images, for example lsh2
     * at 1 and lsd1 at 51, and reloads the same black and slot images.
     */
    public void loadAltCardBitmaps() {
        cardBitmaps[0] = BitmapFactory.decodeResource(game.getResources(), R.drawable.lss2);
        cardBitmaps[1] = BitmapFactory.decodeResource(game.getResources(), R.drawable.lsh2);
        cardBitmaps[2] = BitmapFactory.decodeResource(game.getResources(), R.drawable.lsc2);
        cardBitmaps[3] = BitmapFactory.decodeResource(game.getResources(), R.drawable.lsd2);

        cardBitmaps[4] = BitmapFactory.decodeResource(game.getResources(), R.drawable.lss3);
        cardBitmaps[5] = BitmapFactory.decodeResource(game.getResources(), R.drawable.lsh3);
        cardBitmaps[6] = BitmapFactory.decodeResource(game.getResources(), R.drawable.lsc3);
        cardBitmaps[7] = BitmapFactory.decodeResource(game.getResources(), R.drawable.lsd3);

        cardBitmaps[8] = BitmapFactory.decodeResource(game.getResources(), R.drawable.lss4);
        cardBitmaps[9] = BitmapFactory.decodeResource(game.getResources(), R.drawable.lsh4);
        cardBitmaps[10] = BitmapFactory.decodeResource(game.getResources(), R.drawable.lsc4);
        cardBitmaps[11] = BitmapFactory.decodeResource(game.getResources(), R.drawable.lsd4);

        cardBitmaps[12] = BitmapFactory.decodeResource(game.getResources(), R.drawable.lss5);
        cardBitmaps[13] = BitmapFactory.decodeResource(game.getResources(), R.drawable.lsh5);
        cardBitmaps[14] = BitmapFactory.decodeResource(game.getResources(), R.drawable.lsc5);
        cardBitmaps[15] = BitmapFactory.decodeResource(game.getResources(), R.drawable.lsd5);

        cardBitmaps[16] = BitmapFactory.decodeResource(game.getResources(), R.drawable.lss6);
        cardBitmaps[17] = BitmapFactory.decodeResource(game.getResources(), R.drawable.lsh6);
        cardBitmaps[18] = BitmapFactory.decodeResource(game.getResources(), R.drawable.lsc6);
        cardBitmaps[19] = BitmapFactory.decodeResource(game.getResources(), R.drawable.lsd6);

        cardBitmaps[20] = BitmapFactory.decodeResource(game.getResources(), R.drawable.lss7);
        cardBitmaps[21] = BitmapFactory.decodeResource(game.getResources(), R.drawable.lsh7);
        cardBitmaps[22] = BitmapFactory.decodeResource(game.getResources(), R.drawable.lsc7);
        cardBitmaps[23] = BitmapFactory.decodeResource(game.getResources(), R.drawable.lsd7);

        cardBitmaps[24] = BitmapFactory.decodeResource(game.getResources(), R.drawable.lss8);
        cardBitmaps[25] = BitmapFactory.decodeResource(game.getResources(), R.drawable.lsh8);
        cardBitmaps[26] = BitmapFactory.decodeResource(game.getResources(), R.drawable.lsc8);
        cardBitmaps[27] = BitmapFactory.decodeResource(game.getResources(), R.drawable.lsd8);

        cardBitmaps[28] = BitmapFactory.decodeResource(game.getResources(), R.drawable.lss9);
        cardBitmaps[29] = BitmapFactory.decodeResource(game.getResources(), R.drawable.lsh9);
        cardBitmaps[30] = BitmapFactory.decodeResource(game.getResources(), R.drawable.lsc9);
        cardBitmaps[31] = BitmapFactory.decodeResource(game.getResources(), R.drawable.lsd9);

        cardBitmaps[32] = BitmapFactory.decodeResource(game.getResources(), R.drawable.lss10);
        cardBitmaps[33] = BitmapFactory.decodeResource(game.getResources(), R.drawable.lsh10);
        cardBitmaps[34] = BitmapFactory.decodeResource(game.getResources(), R.drawable.lsc10);
        cardBitmaps[35] = BitmapFactory.decodeResource(game.getResources(), R.drawable.lsd10);

        cardBitmaps[36] = BitmapFactory.decodeResource(game.getResources(), R.drawable.lss11);
        cardBitmaps[37] = BitmapFactory.decodeResource(game.getResources(), R.drawable.lsh11);
        cardBitmaps[38] = BitmapFactory.decodeResource(game.getResources(), R.drawable.lsc11);
        cardBitmaps[39] = BitmapFactory.decodeResource(game.getResources(), R.drawable.lsd11);

        cardBitmaps[40] = BitmapFactory.decodeResource(game.getResources(), R.drawable.lss12);
        cardBitmaps[41] = BitmapFactory.decodeResource(game.getResources(), R.drawable.lsh12);
        cardBitmaps[42] = BitmapFactory.decodeResource(game.getResources(), R.drawable.lsc12);
        cardBitmaps[43] = BitmapFactory.decodeResource(game.getResources(), R.drawable.lsd12);

        cardBitmaps[44] = BitmapFactory.decodeResource(game.getResources(), R.drawable.lss13);
        cardBitmaps[45] = BitmapFactory.decodeResource(game.getResources(), R.drawable.lsh13);
        cardBitmaps[46] = BitmapFactory.decodeResource(game.getResources(), R.drawable.lsc13);
        cardBitmaps[47] = BitmapFactory.decodeResource(game.getResources(), R.drawable.lsd13);

        cardBitmaps[48] = BitmapFactory.decodeResource(game.getResources(), R.drawable.lss1);
        cardBitmaps[49] = BitmapFactory.decodeResource(game.getResources(), R.drawable.lsh1);
        cardBitmaps[50] = BitmapFactory.decodeResource(game.getResources(), R.drawable.lsc1);
        cardBitmaps[51] = BitmapFactory.decodeResource(game.getResources(), R.drawable.lsd1);

        blackBitmap = BitmapFactory.decodeResource(game.getResources(), R.drawable.black);
        blackZdBitmap = BitmapFactory.decodeResource(game.getResources(), R.drawable.blackzd);
    }

    /**
     * In the normal mode the game state is reread each frame, and the slots and seed text are
     * drawn after the columns. With bgIndex -1 no state is read, and shiling is placed at 70% of
     * the width and 5% of the height, for example (875, 26) for a 1250 by 520 view.
     */
    public void draw(Canvas canvas) {
        if (Main.instance.engine.bgIndex != -1) {
            readGameState();
            canvas.drawBitmap(bgBitmap, 0.0f, 0.0f, null);
            for (int i = 0; i < 8; i++)
                drawColumn(canvas, i);

            drawSlots(canvas);
            drawGameNumber(canvas);
        } else {
            canvas.drawBitmap(bgBitmap, 0.0f, 0.0f, null);
            canvas.drawBitmap(shilingBitmap, (float) (width * 0.70), (float) (height * 0.05), null);
        }
    }

    /**
     * Supplies layout sizes, card data, the byte-to-image mapping and resources; it must be set
     * before refresh or draw.
     */
    public Main game;

    /**
     * Draws one card image at its stored size, one pixel below y, the same offset drawSelectedCard
     * uses.
     */
    public void drawCard(Canvas canvas, int imgIndex, int x, int y) {
        canvas.drawBitmap(cardBitmaps[imgIndex], x, y + 1, null);
    }

    /**
     * Eight columns of 20 bytes, stored column by column (see getCardAt); a 0 byte ends a column.
     */
    byte[] cardsBytes = new byte[160];
    /**
     * One byte per top slot; 0 means the slot shows only its placeholder.
     */
    byte[] midCardsBytes = new byte[8];


    /**
     * Column spacing and base card width. topHeight sets the base card height as topHeight - 2 and
     * fixes where the columns start.
     */
    private int cardWidth;
    private int topHeight;
    /**
     * Selected column and row. selY 0 means the top slot in column selX; selY n means row n - 1 of
     * column selX.
     */
    private int selX;
    private int selY;
    /**
     * Indexed by GetImgIndex. Once drawn, an entry holds the scale-sized image.
     */
    Bitmap[] cardBitmaps = new Bitmap[52];
    /**
     * Drawn under a selected card and multiplied with it.
     */
    Bitmap blackBitmap;
    /**
     * Placeholder drawn behind each of the eight top slots.
     */
    Bitmap blackZdBitmap;

    /**
     * Draws column x from the top down and stops at a 0 byte, an image index of -1, or after 20
     * rows.
     */
    void drawColumn(Canvas canvas, int x) {
        int count = game.GetCardCount(x);
        // step is the vertical step between cards in this column. It starts at cardStep and is
        // only ever lowered, never raised above it.
        int step = this.cardStep;

        // shrink the vertical step so the whole column fits on screen
        if (count > 0) {
            // count is positive here, so neither division below can divide by zero; an empty
            // column keeps cardStep.
            if (Main.instance.isReady) {
                // The free height minus one and a half topHeight is shared among the cards. For
                // example, height 520, offsetY 0, topHeight 100 and 10 cards give (520 - 100 - 50)
                // / 10 = 37.
                step = ((this.height - offsetY) - topHeight - topHeight / 2) / count;
            } else {
                // Here 12 more pixels and topHeight - cardStep are kept free. With cardStep 30 and
                // the same numbers, (520 - 12 - 100 - 70) / 10 = 33.
                step = ((this.height - offsetY - 12) - topHeight - (topHeight - cardStep)) / count;
            }

            // A short column would otherwise spread out; with cardStep 30 the 37 above becomes 30.
            if (step > cardStep) {
                step = cardStep;
            }
        }
        for (int i = 0; i < 20; i++) {
            if (getCardAt(x, i) == 0)
                break;

            int imgIndex = game.GetImgIndex(getCardAt(x, i));

            if (imgIndex != -1) {
                int cardX = offsetX + x * cardWidth;
                // Column cards start below the slot row. With topHeight 100 and scale 0.7, the
                // first card's top is 70 + 2 + offsetY, and each row adds step.
                int cardY = (int) (topHeight * scale) + 2 + offsetY + i * step;

                // Both images are resized to the drawn size and written back to the shared fields.
                // drawSelectedCard and later frames then use the scaled blackBitmap and card
                // image.
                blackBitmap = Bitmap.createScaledBitmap(blackBitmap, (int) (cardWidth * this.scale), (int) ((topHeight - 2) * this.scale), true);
                cardBitmaps[imgIndex] = Bitmap.createScaledBitmap(cardBitmaps[imgIndex], (int) (cardWidth * this.scale), (int) ((topHeight - 2) * this.scale), true);

                // selY counts column rows from 1, so row i is selected when selY is i + 1.
                if (x == selX && i == selY - 1)
                    drawSelectedCard(canvas, imgIndex, cardX, cardY);
                else
                    drawCard(canvas, imgIndex, cardX, cardY);
            } else
                break;
        }
    }

    /**
     * Draws the label string followed by the seed as orange outline text, only when seed is not 0.
     * Text size is cardWidth / 4 in integer maths, for example 39 for 156. The measured bounds
     * right-align it, ending about 152 pixels from the right edge with the baseline 2 pixels above
     * the bottom.
     */
    public void drawGameNumber(Canvas canvas) {
        this.paint.setStrokeWidth(2);
        this.paint.setColor(0xFFFF8000);
        this.paint.setStyle(Paint.Style.STROKE);
        if (Main.instance.seed != 0) {

            Rect rect = new Rect();
            String valueStr = Main.instance.getString(R.string.use_pnum) + Integer.toString(Main.instance.seed);
            this.paint.setTextSize(cardWidth / 4);
            this.paint.getTextBounds(valueStr, 0, valueStr.length(), rect);
            canvas.drawText(valueStr, width - (rect.right - rect.left + 2) - 150, height - 2, this.paint);

        }
    }

    /**
     * Marks the selection by drawing blackBitmap first, then the card with MULTIPLY blending. Each
     * card pixel is multiplied by the pixel under it, so the card darkens wherever blackBitmap is
     * dark. The card uses a new Paint on each call; blackBitmap is drawn with no Paint.
     */
    public void drawSelectedCard(Canvas canvas, int imgIndex, int x, int y) {
        Paint p = new Paint();
        p.setFilterBitmap(true);
        canvas.drawBitmap(blackBitmap, x, y + 1, null);

        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        canvas.drawBitmap(cardBitmaps[imgIndex], x, y + 1, p);
    }

    /**
     * Draws the eight top slots in a row at cardWidth spacing. Each gets the placeholder at alpha
     * 90 out of 255. A slot whose byte is non-zero and maps to an image index other than -1 also
     * gets its card drawn over the placeholder.
     */
    void drawSlots(Canvas canvas) {
        this.blackZdBitmap = Bitmap.createScaledBitmap(this.blackZdBitmap, (int) (this.cardWidth * this.scale), (int) ((this.topHeight - 2) * this.scale), true);
        Paint paint = new Paint();
        for (int i = 0; i < 8; i++) {
            int x = offsetX + cardWidth * i;
            // This + 1 plus the + 1 inside drawCard and drawSelectedCard puts slot cards at
            // offsetY + 2, level with the placeholder.
            int y = offsetY + 1;


            paint.setAlpha(90);
            canvas.drawBitmap(this.blackZdBitmap, x, y + 1, paint);

            if (midCardsBytes[i] != 0) {
                int imgIndex = game.GetImgIndex(midCardsBytes[i]);

                if (imgIndex != -1) {
                    cardBitmaps[imgIndex] = Bitmap.createScaledBitmap(cardBitmaps[imgIndex], (int) (this.cardWidth * this.scale), (int) ((this.topHeight - 2) * this.scale), true);
                    // selY 0 means the top row, so slot i is selected when selX equals i.
                    if (i == selX && selY == 0)
                        drawSelectedCard(canvas, imgIndex, x, y);
                    else
                        drawCard(canvas, imgIndex, x, y);
                }
            }
        }
    }

}
