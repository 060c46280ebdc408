package biz.garrinor.codsus.entity;

/**
 * Stand-in for the entity of the maker's framework (biz.garrinor.codsus): a short code by subscription.
 */
public class GenericShortcodeBySubs extends ShortcodeBySubs {
}
