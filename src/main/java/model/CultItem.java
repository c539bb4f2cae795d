package model;

import android.os.Parcelable;

/**
 * A crop item as the diary screens read it: getRed() its number, getBlue() its name.
 * app.model.ParcelFour implements it.
 */
public interface CultItem extends Parcelable {

    String getRed();

    String getBlue();
}
