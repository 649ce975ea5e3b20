/*
 * Lists the outcomes of a request, each with a message that toString returns. from maps a string
 * back to a constant, matching those messages first and treating ok, in any case, as SUCCESS.
 * Every other value, null included, becomes UNKNOWN_ERROR.
 */
package app.quiz.ui;

public enum ResultStatus {
        SUCCESS("Success"),
        UNKNOWN_ERROR("Unknown Failure"),
        CANCELLED("Canceled"),
        INTERNAL_ERROR("Internal Error"),
        NETWORK_NOT_AVAILABLE("Network Not Available"),
        NETWORK_TIMEOUT("Network Timeout");

        private final String message;

        private ResultStatus(String message) {
            this.message = message;
        }

        public static ResultStatus from(String value) {
            ResultStatus[] enms =  values();
            for(ResultStatus status:enms){
                // Compares against the message, not the constant's name, so "Canceled" matches
                // CANCELLED while "SUCCESS" falls through to UNKNOWN_ERROR.
                if(status.toString().equals(value)){
                    return status;
                }
            }
            if (value == null) {
                return UNKNOWN_ERROR;
            } else if ("ok".equalsIgnoreCase(value)) {
                return SUCCESS;
            } else if ("error".equalsIgnoreCase(value)) {
                return UNKNOWN_ERROR;
            } else {
                return UNKNOWN_ERROR;
            }
        }

        @Override
        public String toString() {
            return message;
        }
}
