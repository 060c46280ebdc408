/*
 * Outcomes of blacklist discovery; BlacklistDiscovery never returns JUST_REMOVED.
 */
package biz.garrinor.subscription.blacklist;

public enum BlacklistStatus {
    NONE,
    TOTALLY,
    BY_SUBSCRIPTION,
    JUST_REMOVED
}
