/*
 * A Container whose add begins a new row before each actor, so actors added through it stack
 * vertically, one per row. The constructors only forward their arguments to the matching Container
 * constructors.
 */
package com.draviria.animaltown.ui.common;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.assets.UiAsset;

public class VerticalContainer extends Container {
    public VerticalContainer() {
    }

    public VerticalContainer(WidgetId widgetId) {
        super(widgetId);
    }

    public VerticalContainer(int width, int height) {
        super(width, height);
    }

    public VerticalContainer(UiAsset backgroundAsset) {
        super(backgroundAsset);
    }

    public VerticalContainer(InsetSize widget) {
        super(widget);
    }

    public VerticalContainer(InsetSize widget, boolean holiday) {
        super(holiday, widget);
    }

    public VerticalContainer(UiAsset backgroundAsset, WidgetId widgetId) {
        super(backgroundAsset, widgetId);
    }

    public VerticalContainer(ButtonSize buttonSize, UiAsset backgroundAsset, WidgetId widgetId) {
        super(buttonSize, backgroundAsset, widgetId);
    }

    @Override
    public Cell add(Actor actor) {
        // Calling row first means no two adds share a row; the caller can still pad or align the
        // returned cell.
        row();
        return super.add(actor);
    }
}
