/*
 * Applies icon typefaces from the app's assets to TextViews. Four styles are offered, light,
 * solid, regular and brands, and each style has one overload for a list and one for a single view.
 * Every call loads the typeface from its asset file again, and a missing asset makes
 * Typeface.createFromAsset throw.
 */
package com.data.saamionline.Utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.ArrayList;

public class FontAwesome {
    String path = "Assets/fontawesome.ttf";
    /**
     * Loads the font once per call and applies it to every view in the list. An empty list still
     * loads the font but changes nothing.
     */
    public void setLightTypeFace(Context context,ArrayList<TextView> textViewList){
        Typeface fontAwesome = Typeface.createFromAsset(
                context.getAssets(),
                "font_awesome5pro_light.otf");
        for(int i=0;i<textViewList.size();i++)
            textViewList.get(i).setTypeface(fontAwesome);
    }

    /**
     * Single-view form of the light style, using the same asset file as the list overload.
     */
    public void setLightTypeFace(Context context,TextView textView){
        Typeface fontAwesome = Typeface.createFromAsset(
                context.getAssets(),
                "font_awesome5pro_light.otf");
            textView.setTypeface(fontAwesome);
    }

    /**
     * The solid style uses its own asset file, so each style needs its file present under the
     * assets folder.
     */
    public void setSolidTypeFace(Context context,ArrayList<TextView> textViewList){
        Typeface fontAwesome = Typeface.createFromAsset(
                context.getAssets(),
                "font_awesome5_pro_solid.otf");
        for(int i=0;i<textViewList.size();i++)
            textViewList.get(i).setTypeface(fontAwesome);
    }

    public void setSolidTypeFace(Context context,TextView textView){
        Typeface fontAwesome = Typeface.createFromAsset(
                context.getAssets(),
                "font_awesome5_pro_solid.otf");

        textView.setTypeface(fontAwesome);
    }

    public void setRegularTypeFace(Context context,ArrayList<TextView> textViewList){
        Typeface fontAwesome = Typeface.createFromAsset(
                context.getAssets(),
                "font_awesome5_pro_regular.otf");
        for(int i=0;i<textViewList.size();i++)
            textViewList.get(i).setTypeface(fontAwesome);
    }

    public void setRegularTypeFace(Context context,TextView textView){
        Typeface fontAwesome = Typeface.createFromAsset(
                context.getAssets(),
                "font_awesome5_pro_regular.otf");

        textView.setTypeface(fontAwesome);
    }

    /**
     * The brands style reads font_awesome5_brands_regular.otf, which is separate from the regular
     * style's file.
     */
    public void setBrandTypeFace(Context context,ArrayList<TextView> textViewList){
        Typeface fontAwesome = Typeface.createFromAsset(
                context.getAssets(),
                "font_awesome5_brands_regular.otf");
        for(int i=0;i<textViewList.size();i++)
            textViewList.get(i).setTypeface(fontAwesome);
    }

    public void setBrandTypeFace(Context context,TextView textView){
        Typeface fontAwesome = Typeface.createFromAsset(
                context.getAssets(),
                "font_awesome5_brands_regular.otf");

        textView.setTypeface(fontAwesome);
    }
}
