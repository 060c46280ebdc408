package biz.garrinor.codsus.model;

/**
 * Stand-in for the maker's framework (biz.garrinor.codsus): what a subscription uses a short code for.
 */
public enum ShortcodeBySubsType {
    MO, BROADCAST, FIRST_MT
}
