package model;

/**
 * The air-quality server's reply for one place: the station it picked and its readings of today
 * and, as asked with need_yesterday=true, of yesterday.
 */
public class FeedResponse {
    public String station;
    public Reading today;
    public Reading yesterday;

    public static class Reading {
        public int aqi;
        public int pm10;
        public int pm25;
        public String time;
    }
}
