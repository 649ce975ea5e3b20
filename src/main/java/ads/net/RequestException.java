/*
 * Checked exception carrying a message for a failed or non-200 request.
 */
package ads.net;

public class RequestException extends Exception {

    private static final long serialVersionUID = 1L;

    public RequestException(String message) {
        super(message);
    }
}
