/*
 * Draws text with an offset shadow copy behind it. A back label is shifted by horizontalShift and
 * verticalShift. The front label sits in the next table cell, with negative padding that pulls it
 * back over the back label. Every change to text or style is applied to both labels, and then
 * updatePadding recomputes that padding from the back label's new preferred width, so the overlap
 * holds as the text grows or shrinks.
 */
package com.draviria.animaltown.ui.common;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;

public class Label3D extends Table {

    private CustomLabel frontLabel;
    private CustomLabel backLabel;

    private int horizontalShift;
    private int verticalShift;
    /**
     * Cell holding frontLabel, kept so updatePadding can change its padding after construction.
     */
    Cell cell;

    /**
     * Unscaled default offsets; the constructors pass them through Config.scale before use.
     */
    private static final int DEFAULT_HORIZONTAL_SHIFT = -3;
    private static final int DEFAULT_VERTICAL_SHIFT = 7;


    /**
     * Delegates with the scaled default shifts and keeps the caller's separate back style.
     */
    public Label3D(String labelText, Label.LabelStyle frontLabelStyle, Label.LabelStyle backLabelStyle, String name) {
        this(labelText, frontLabelStyle, backLabelStyle, name, Config.scale((double) DEFAULT_HORIZONTAL_SHIFT), Config.scale((double) DEFAULT_VERTICAL_SHIFT));
    }

    /**
     * Both labels use frontLabelStyle and pass translate through; the back copy is recolored black
     * to act as the shadow.
     */
    public Label3D(String labelText, Label.LabelStyle frontLabelStyle, String name, boolean translate) {
        super(name);
        frontLabel = new CustomLabel(labelText, frontLabelStyle, translate);
        backLabel = new CustomLabel(labelText, frontLabelStyle, translate);
        backLabel.setColor(Color.BLACK);

        horizontalShift = Config.scale((double) DEFAULT_HORIZONTAL_SHIFT);
        verticalShift = Config.scale((double) DEFAULT_VERTICAL_SHIFT);

        backLabel.x = horizontalShift;
        backLabel.y = verticalShift;
        
        this.add(backLabel);
        // padLeft receives a String, but the multiplication binds before the concatenation. With a
        // back width of 100 and a scaled shift of -3 it receives "-103", and padTop gets -7 for a
        // scaled shift of 7, laying the front label over the back one.
        cell = this.add(frontLabel).padLeft("" + ((int)backLabel.getPrefWidth() - horizontalShift) *-1).padTop(verticalShift *-1);  
    }

    /**
     * Same layout as the translate constructor, but it uses the two-argument CustomLabel
     * constructor.
     */
    public Label3D(String labelText, Label.LabelStyle frontLabelStyle, String name) {
        super(name);
        frontLabel = new CustomLabel(labelText, frontLabelStyle);
        backLabel = new CustomLabel(labelText, frontLabelStyle);
        backLabel.setColor(Color.BLACK);

        horizontalShift = Config.scale((double) DEFAULT_HORIZONTAL_SHIFT);
        verticalShift = Config.scale((double) DEFAULT_VERTICAL_SHIFT);

        backLabel.x = horizontalShift;
        backLabel.y = verticalShift;
        
        this.add(backLabel);
        cell = this.add(frontLabel).padLeft("" + ((int)backLabel.getPrefWidth() - horizontalShift) *-1).padTop(verticalShift *-1);          
    }

    //Note: Vertical shift should be lesser than Label Height, Horizontal should be lesser than label width
    public Label3D(String labelText, Label.LabelStyle frontLabelStyle, Label.LabelStyle backLabelStyle, String name, int horizontalShift, int verticalShift) {
        // Takes explicit shifts and a separate back style; unlike the other constructors, it does
        // not recolor the back label black.
        super(name);
        frontLabel = new CustomLabel(labelText, frontLabelStyle);
        backLabel = new CustomLabel(labelText, backLabelStyle);

        this.horizontalShift = horizontalShift;
        this.verticalShift = verticalShift;
        backLabel.x = horizontalShift;
        backLabel.y = verticalShift;

        this.add(backLabel);
        cell = this.add(frontLabel).padLeft("" + ((int)backLabel.getPrefWidth() - horizontalShift) *-1).padTop(verticalShift *-1);
    }

    public void setText(String text) {
        frontLabel.setText(text);
        backLabel.setText(text);
        updatePadding();
    }

    /**
     * Reports the front label's width rather than the table's own width.
     */
    public float getWidth() {
    	return frontLabel.width;
    }
    
    /**
     * Both labels get the same style, so the back label is recolored black afterwards to stay a
     * shadow, even when it was built with its own back style.
     */
    public void setStyle(Label.LabelStyle labelStyle) {
        frontLabel.setStyle(labelStyle);
        backLabel.setStyle(labelStyle);
        backLabel.setColor(Color.BLACK);
        updatePadding();
    }
    
    /**
     * Must run after anything that changes the back label's preferred width; otherwise the front
     * label keeps the old negative offset and drifts off the shadow.
     */
    public void updatePadding() {
    	cell.padLeft("" + ((int)backLabel.getPrefWidth() - horizontalShift) *-1).padTop(verticalShift *-1);
    }

    public Label getFrontlLabel() {
        return frontLabel;
    }
    public Label getBackLabel() {
        return backLabel;
    }

    /**
     * Aligns the text inside both labels and also aligns the table's contents, so the pair moves
     * together.
     */
    public void setAlignment(int labelAlign, int lineAlign) {
        frontLabel.setAlignment(labelAlign, lineAlign);
        backLabel.setAlignment(labelAlign, lineAlign);
        this.align(labelAlign);
    }

    /**
     * Forwards the extra flags to both labels, then re-pads because the text width may have
     * changed.
     */
    public void setText(String labelText, boolean forceExtract, boolean convertSmiley, boolean useSafeClock) {
        frontLabel.setText(labelText, forceExtract, convertSmiley, useSafeClock);
        backLabel.setText(labelText, forceExtract, convertSmiley, useSafeClock);
        updatePadding();
    }
}
