/*
 * Stand-in for VisualState of the fork of the Hover library (io.mattcarroll.hover) that HoverView
 * comes from; no registry serves it. HoverView's saved state: the view's own state and the side
 * position of the collapsed dock.
 */
package io.mattcarroll.hover;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import hover.ui.Dock;

public class VisualState extends View.BaseSavedState {
    private int side;
    private float fraction;

    public VisualState(Parcelable superState) {
        super(superState);
    }

    VisualState(Parcel in) {
        super(in);
        side = in.readInt();
        fraction = in.readFloat();
    }

    public void setSidePosition(Dock.SidePosition sidePosition) {
        side = sidePosition.getSide();
        fraction = sidePosition.getFraction();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(side);
        out.writeFloat(fraction);
    }

    public static final Creator<VisualState> CREATOR = new Creator<VisualState>() {
        @Override
        public VisualState createFromParcel(Parcel in) {
            return new VisualState(in);
        }

        @Override
        public VisualState[] newArray(int size) {
            return new VisualState[size];
        }
    };
}
