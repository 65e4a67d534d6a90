package com.data.saamionline.Adapters;

import com.data.saamionline.Utils.Constants;

/**
 * Holds one photo's file name and size, and getPhoto always returns the name prefixed with
 * Constants.img_path.
 */
public class I_photos {

    String photo;
    String photoSize;

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPhotoSize(String photoSize) {
        this.photoSize = photoSize;
    }

    public String getPhoto() {
        return Constants.img_path + photo;
    }

    public String getPhotoSize() {
        return photoSize;
    }
}
