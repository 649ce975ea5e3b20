package ads.report;

/**
 * Ad outcome callbacks; each passes the source object, a code and three free-form strings.
 */
public interface AdEventListener {

    public void onAdEvent(Object source, String code, String message, String detail, String extra);

    public void onAdErrorCode(Object source, String code, String message, String detail, String extra);

    public void onAdFailCode(Object source, String code, String message, String detail, String extra);

    public void onAdSuccessCode(Object source, String code, String message, String detail, String extra);
}
