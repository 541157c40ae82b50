package unnamed;

import com.forter.mobile.fortersdk.api.ForterClientProxy;

/**
 * Reports an event that could not be serialized, without detail.
 */
final class ErrorReporter {
    static void report() {
        // There is no argument, so every failure sends the same fixed message with null details.
        ForterClientProxy.getInstance().sendError("Failed converting event to JSON", null);
    }
}
