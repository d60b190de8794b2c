/*
 * Builds a rotated group that holds a sale badge image and two labels showing a discount number
 * and a caption, with the image centred on the group origin. The first constructor splits the
 * given text at its first line break: it appends the head to the number on the upper label and
 * puts the tail on a lower label. The second constructor draws a caller-chosen background with the
 * number plus "%" and the whole text as the caption, and places both labels by the image's height.
 * Callers reach both constructors through the static factories, and updateDiscount later rewrites
 * the upper label.
 */
package com.draviria.animaltown.ui.sale;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.UiAsset;

/*
* This class is responsible for making 'IconSale' with percent discount
* */
public class IconSaleGroup extends Group {

    /**
     * Only the first constructor sets this field; the second uses a local image, so the field
     * stays null for groups built that way.
     */
    private TextureAssetImage saleIcon;
    private String text;
    /**
     * Upper label, kept so updateDiscount can replace its text after construction.
     */
    private Label discount;

    /*
    * Generating Sale icon with the discount text split at its first line break
    * */
    IconSaleGroup(int saleDiscount, String text, LabelStyleName style, float rotation) {
        this.saleIcon = new TextureAssetImage(UiAsset.SALE_ICON);
        saleIcon.x = -(UiAsset.SALE_ICON.getWidth() / 2);
        saleIcon.y = -(UiAsset.SALE_ICON.getHeight() / 2) - Config.scale(7);
        this.addActor(saleIcon);
        this.rotation = rotation;

        this.text = text;
        // The text must contain a line break: with none, indexOf gives -1 and substring(0, -1)
        // throws. For example, 30 with "% OFF\nSALE" gives "30% OFF" above and "SALE" below.
        int index = text.indexOf('\n');
        String head = text.substring(0, index);
        String tail = text.substring(index + 1);

        discount = new Label(saleDiscount + head, KiwiGame.getSkin().getStyle(style));
        discount.x = saleIcon.x + (saleIcon.width / 2) - Config.scale(13);
        discount.y = saleIcon.y + Config.scale(24);
        this.addActor(discount);

        Label discountSuffix = new Label(tail, KiwiGame.getSkin().getStyle(style));
        discountSuffix.x = saleIcon.x + Config.scale(10);
        // Places the suffix half the upper label's preferred height below it, minus a small gap;
        // the int cast drops the fraction of that height.
        discountSuffix.y = discount.y - ((int)discount.getPrefHeight() / 2) - Config.scale(2);
        this.addActor(discountSuffix);

    }

    public static IconSaleGroup getIconSaleGroup(int saleDiscount, String text, LabelStyleName style, float rotation) {
        return new IconSaleGroup(saleDiscount, text, style, rotation);
    }

    public static Group getIconSaleGroup(int saleDiscount, String text, LabelStyleName percentStyle, LabelStyleName style, float rotation, UiAsset img) {
        return new IconSaleGroup(saleDiscount, text, percentStyle, style, rotation, img);
    }

    /*
   * Generating Sale icon with Sale background
   * */
     IconSaleGroup(int saleDiscount, String text, LabelStyleName percentStyle, LabelStyleName style,  float rotation, UiAsset img) {
         TextureAssetImage saleIcon = new TextureAssetImage(img);

         saleIcon.x = -(img.getWidth() / 2);
         saleIcon.y = -(img.getHeight() / 2) - Config.scale(2);
         this.addActor(saleIcon);
         this.rotation = rotation;

         discount = new Label(saleDiscount + "%", KiwiGame.getSkin().getStyle(percentStyle, true));
         discount.x = -(img.getWidth() / 3) - Config.scale(4);
         // Taller images take a smaller fraction of their height as the downward offset: if
         // Config.scale(80) is 80, a 120-high image puts the label at -15, while a 60-high one
         // puts it at -10.
         discount.y = (img.getHeight() > Config.scale(80)) ? (-(img.getHeight() / 8)) : (-(img.getHeight() / 6));
         this.addActor(discount);

         Label discountSuffix = new Label(text, KiwiGame.getSkin().getStyle(style, true));
         discountSuffix.x = -(img.getWidth() / 3) + Config.scale(3);
         discountSuffix.y = (img.getHeight() > Config.scale(80)) ? (-(img.getHeight() / 4) + Config.scale(2)) : (-(img.getHeight() / 3) + Config.scale(2));
         this.addActor(discountSuffix);

    }


    /**
     * Always appends "%", even on groups from the first constructor, whose upper label held the
     * head of the caption instead.
     */
    public void updateDiscount(int discountPct){
        this.discount.setText(discountPct + "%");
    }
}
