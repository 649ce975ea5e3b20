package model;

import android.location.Location;

/**
 * A place: its coordinates and its address from large to small (country, admin area such as
 * 서울특별시, sub-locality such as 중구, thoroughfare such as 명동). Stored as Gson JSON in the
 * preferences and read from the asset addressPoint_kr.json.
 */
public class AddressPoint implements Cloneable {
    public double latitude;
    public double longitude;
    public String country;
    public String adminArea;
    public String subLocality;
    public String thoroughfare;
    public String fullAddress;

    public AddressPoint() {
    }

    public AddressPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public static AddressPoint fromLocation(Location location) {
        return new AddressPoint(location.getLatitude(), location.getLongitude());
    }

    @Override
    public AddressPoint clone() {
        try {
            return (AddressPoint) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
