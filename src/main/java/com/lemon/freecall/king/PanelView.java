package com.lemon.freecall.king;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

/**
 * The board's view: it holds the CardView, gives it its size and offsets, draws it and takes
 * taps.
 */
public class PanelView extends View {
    public CardView cardView = new CardView();
    Main game;

    public PanelView(Main game) {
        super(game);
        this.game = game;
        cardView.game = game;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        cardView.width = w;
        cardView.height = h;
        cardView.offsetX = w / 40;
        cardView.offsetY = h / 40;
        game.oneCardX = (w - 2 * cardView.offsetX) / 8;
        game.topHeight = Math.min(game.oneCardX * 4 / 3, h / 4);
        game.oneCardY = game.topHeight / 4;
        // A game not yet started loads its board in startGame; else this size's images load here.
        if (game.consented && !game.isReady)
            game.startGame();
        else
            cardView.refresh();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cardView.width > 0)
            cardView.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP)
            game.tap(event.getX(), event.getY());
        return true;
    }
}
