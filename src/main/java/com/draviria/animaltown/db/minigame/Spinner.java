package com.draviria.animaltown.db.minigame;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.db.DbResource.Resource;
import com.draviria.animaltown.minigame.SlotReel;

import java.util.ArrayList;
import java.util.List;

/**
 * The turning reel of a slot machine: its symbols, one below the other, scroll through a window
 * one symbol high. startSpin sets the symbol it must stop on; stopSpin slows it down until that
 * symbol fills the window, then tells the SlotReel that the spin is over.
 */
public class Spinner extends Group {

    public enum State {
        STARTED,
        STOPPING,
        STOPPED
    }

    /**
     * Scroll speeds in pixels a second, and how fast the reel slows down once asked to stop.
     */
    private static final float SPIN_SPEED = 1500f;
    private static final float MIN_SPEED = 300f;
    private static final float DECELERATION = 1500f;

    private List<SlotReel.Symbol> symbols;
    private List<TextureAssetImage> symbolImages = new ArrayList<TextureAssetImage>();
    private int symbolHeight;
    private SlotReel slotReel;

    private State state = State.STOPPED;
    private float speed = 0;
    /**
     * How far the reel has turned, from 0 up to the height of all symbols. At offset
     * i * symbolHeight symbol i fills the window.
     */
    private float offset = 0;
    private Resource stopResource;

    public Spinner(List<SlotReel.Symbol> symbols, int symbolHeight, SlotReel slotReel) {
        this.symbols = symbols;
        this.symbolHeight = symbolHeight;
        this.slotReel = slotReel;
        for (SlotReel.Symbol symbol : symbols) {
            TextureAssetImage image = new TextureAssetImage(symbol.textureAsset);
            symbolImages.add(image);
            addActor(image);
            width = Math.max(width, image.width);
        }
        height = symbolHeight;
        layoutSymbols();
    }

    public State getState() {
        return state;
    }

    public boolean isSpinning() {
        return state != State.STOPPED;
    }

    /**
     * Starts turning at full speed; the reel will stop on the symbol of the resource.
     */
    public void startSpin(Resource resource) {
        stopResource = resource;
        speed = SPIN_SPEED;
        state = State.STARTED;
    }

    /**
     * Starts slowing down. The reel stops on its resource's symbol after a few more turns.
     */
    public void stopSpin() {
        if (state == State.STARTED) {
            state = State.STOPPING;
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (state == State.STOPPED) {
            return;
        }
        float totalHeight = symbols.size() * symbolHeight;
        float step = speed * delta;
        if (state == State.STOPPING) {
            speed = Math.max(MIN_SPEED, speed - DECELERATION * delta);
            if (speed == MIN_SPEED) {
                float stopOffset = getStopIndex() * symbolHeight;
                float distance = (stopOffset - offset + totalHeight) % totalHeight;
                if (step >= distance) {
                    offset = stopOffset;
                    speed = 0;
                    state = State.STOPPED;
                    layoutSymbols();
                    slotReel.onSpinCompleted();
                    return;
                }
            }
        }
        offset = (offset + step) % totalHeight;
        layoutSymbols();
    }

    /**
     * A resource with no symbol stops on the first one.
     */
    private int getStopIndex() {
        for (int i = 0; i < symbols.size(); i++) {
            if (symbols.get(i).resource == stopResource) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Places each symbol relative to the window, wrapping round the reel; only symbols that
     * overlap the window are visible.
     */
    private void layoutSymbols() {
        float totalHeight = symbols.size() * symbolHeight;
        for (int i = 0; i < symbolImages.size(); i++) {
            float y = (i * symbolHeight - offset + totalHeight) % totalHeight;
            if (y > totalHeight - symbolHeight) {
                y -= totalHeight;
            }
            TextureAssetImage image = symbolImages.get(i);
            image.x = (width - image.width) / 2;
            image.y = y;
            image.visible = y > -symbolHeight && y < symbolHeight;
        }
    }
}
