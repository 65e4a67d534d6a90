package com.data.saamionline.Adapters;

import com.data.saamionline.Utils.Constants;

/**
 * Category model for the category grids. Every value is kept as the string it was given.
 */
public class I_categories {

    String categoryID;
    String categoryName;
    String categoryImage;

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCategoryImage(String categoryImage) {
        this.categoryImage = categoryImage;
    }

    public String getCategoryID() {
        return categoryID;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryImage() {
        // Same rule as I_featured.getImage: values containing "http" are used as full URLs, and
        // anything else is a relative path prefixed with Constants.img_path.
        return categoryImage.contains("http") ? categoryImage : (Constants.img_path + categoryImage);
    }
}
