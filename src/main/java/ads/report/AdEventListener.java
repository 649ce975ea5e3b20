package ads.report;

/**
 * Ad outcome callbacks; each passes the source object, the ad's code, the event's type and status,
 * and its data as JSON.
 */
public interface AdEventListener {

    public void onAdEvent(Object source, String code, String type, String status, String jsonData);

    public void onAdErrorCode(Object source, String code, String type, String status, String jsonData);

    public void onAdFailCode(Object source, String code, String type, String status, String jsonData);

    public void onAdSuccessCode(Object source, String code, String type, String status, String jsonData);
}
