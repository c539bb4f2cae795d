/*
 * An ImageView subclass with only the constructor used for XML inflation, so it can be built from
 * layouts but not in code from a Context alone.
 */
package kr.co.selrivex.localfood.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The ImageView of the photo layouts (image_view_photo).
 */
public class RecyclingImageView extends ImageView {

    public RecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
