package biz.garrinor.business.core;

/**
 * Stand-in for the maker's framework: an error of the business layer.
 */
public class CoreBusinessException extends RuntimeException implements BusinessException {

    private static final long serialVersionUID = 1L;

    public CoreBusinessException(String message, Throwable cause) {
        super(message, cause);
    }
}
