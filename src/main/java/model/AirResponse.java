package model;

/**
 * The reply of the WAQI "feed/here" request, which finds the caller's city by its IP address:
 * {"status": "ok", "data": {"city": {"geo": [lat, lng], ...}, ...}}. Only the city's coordinates
 * are read.
 */
public class AirResponse {
    public Data data;

    public static class Data {
        public City city;
    }

    public static class City {
        public double[] geo;
    }
}
