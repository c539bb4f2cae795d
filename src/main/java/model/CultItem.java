/*
 * Adds two getters to Parcelable, so every implementing class can be passed in a Parcel and read
 * the same way.
 */
package model;

import android.os.Parcelable;

/**
 * A crop item as the diary screens read it: its number and its name.
 * app.model.ParcelFour implements it.
 */
public interface CultItem extends Parcelable {

    String getCultItemNo();

    String getItemName();
}
