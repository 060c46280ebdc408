package biz.garrinor.businessbase.core;

/**
 * Stand-in for the maker's framework: an error of its business base.
 */
public class CoreBusinessBaseException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public CoreBusinessBaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
