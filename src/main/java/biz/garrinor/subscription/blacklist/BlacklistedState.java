/*
 * Pairs a session counter with the message stored for it. The message must be non-null and is kept
 * as the same reference that was passed in.
 */
package biz.garrinor.subscription.blacklist;

import java.util.Map;

import org.apache.commons.lang.Validate;

public class BlacklistedState {
    private int state;

    private Map<String, Object> originalMessage;
    public BlacklistedState(int state, Map<String, Object> originalMessage)
    {
        Validate.notNull(originalMessage, "message can't be null");

        this.state = state;
        this.originalMessage = originalMessage;
    }

    public int getState()
    {
        return state;
    }

    public Map<String, Object> getOriginalMessage()
    {
        return originalMessage;
    }
}
