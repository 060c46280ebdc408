/*
 * Unchecked business exception that carries an optional code next to the message and cause. Every
 * constructor ends in the three-argument one, and the message-only forms leave the code null.
 */
package biz.garrinor.subscription.core;

import biz.garrinor.business.core.BusinessException;

public class CoreSubscriptionBusinessException extends RuntimeException
implements BusinessException {
    
    private static final long serialVersionUID = 2755133568028163135L;
    /**
     * Set once at construction and null when built without a code, so callers of getCode must
     * allow for that.
     */
    private final String code;
    
    
    public CoreSubscriptionBusinessException(final String code, final String message) {
        this(code, message, null);
    }
    
    public CoreSubscriptionBusinessException(final String code,
            final String message, final Throwable cause) {
        super(message, cause);
        this.code = code;
    }
    
    public CoreSubscriptionBusinessException(final String message) {
        this(null, message);
    }
    
    public CoreSubscriptionBusinessException(final String message, final Throwable cause) {
        this(null, message, cause);
    }
    
    public String getCode() {
        return code;
    }
}
