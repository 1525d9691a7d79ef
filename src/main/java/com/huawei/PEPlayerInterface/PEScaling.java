/*
 * Holds a horizontal and a vertical scale factor and carries them through a Parcel as two doubles.
 */
package com.huawei.PEPlayerInterface;

import android.os.Parcel;
import android.os.Parcelable;

public class PEScaling
  implements Parcelable
{
  public double scaleX;
  public double scaleY;

  public double getScaleX()
  {
    return this.scaleX;
  }

  public void setScaleX(double scaleX)
  {
    this.scaleX = scaleX;
  }

  public double getScaleY()
  {
    return this.scaleY;
  }

  public void setScaleY(double scaleY)
  {
    this.scaleY = scaleY;
  }

  public PEScaling()
  {
  }

  public static final Parcelable.Creator<PEScaling> CREATOR = new Parcelable.Creator<PEScaling>()
  {
    public PEScaling createFromParcel(Parcel in)
    {
      return new PEScaling(in);
    }

    public PEScaling[] newArray(int size)
    {
      return new PEScaling[size];
    }
  };

  /**
   * Reads scaleX and then scaleY, the same order writeToParcel writes them. Changing one side
   * without the other would swap the values or misread them.
   */
  public PEScaling(Parcel in)
  {
    this.scaleX = in.readDouble();
    this.scaleY = in.readDouble();
  }

  public int describeContents()
  {
    return 0;
  }

  public void writeToParcel(Parcel out, int aFlags)
  {

    out.writeDouble(this.scaleX);
    out.writeDouble(this.scaleY);
  }
}
