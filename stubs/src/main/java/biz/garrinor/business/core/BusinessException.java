package biz.garrinor.business.core;

/**
 * Stand-in for the maker's framework: the mark of an error of the business layer.
 */
public interface BusinessException {
}
