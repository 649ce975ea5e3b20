package model;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of places; the shape of the asset addressPoint_kr.json ({"items": [...]}).
 */
public class PointList {
    public List<AddressPoint> items = new ArrayList<AddressPoint>();
}
