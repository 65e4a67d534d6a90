package com.data.saamionline.Adapters;

import com.data.saamionline.Utils.Constants;

/**
 * Holds one product for the item, search and wish-list screens. Every value is kept as a String,
 * and getDesc and getImage return adjusted values. getDesc turns the text "null" into empty, and
 * getImage turns bare file names into full addresses.
 */
public class I_featured {

    String name;
    String desc;
    String newPrice;
    String oldPrice;
    String discPerc;
    String image;
    String ID, QTY, SHOPID;
    /**
     * Starts false and changes only through setSelected.
     */
    boolean isSelected = false;

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQTY(String QTY) {
        this.QTY = QTY;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDiscPerc(String discPerc) {
        this.discPerc = discPerc;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setNewPrice(String newPrice) {
        this.newPrice = newPrice;
    }

    public void setOldPrice(String oldPrice) {
        this.oldPrice = oldPrice;
    }

    public void setSHOPID(String SHOPID) {
        this.SHOPID = SHOPID;
    }

    public String getID() {
        return ID;
    }

    public String getName() {
        return name;
    }

    public String getQTY() {
        return QTY;
    }

    public String getDesc() {
        // A description that arrived as the literal text "null" is returned as "". A Java null
        // here causes a NullPointerException.
        return desc.equals("null") ? "" : desc;
    }

    public String getDiscPerc() {
        return discPerc;
    }

    public String getImage() {
        // A value containing "http" is used as it stands. Anything else is treated as a file name
        // and prefixed with Constants.img_path, so "a.jpg" becomes img_path + "a.jpg".
        return image.contains("http") ? image : (Constants.img_path + image);
    }

    public String getNewPrice() {
        return newPrice;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    public String getSHOPID() {
        return SHOPID;
    }
}
