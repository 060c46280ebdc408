package biz.garrinor.codsus.model;

import biz.garrinor.codsus.entity.SubscriptionBlacklist;

/**
 * Stand-in for the data provider interface of the maker's framework (biz.garrinor.codsus).
 */
public interface SubscriptionBlacklistProvider {

    SubscriptionBlacklist findByMsisdnAndSubscriptionId(long msisdn, long subscriptionId);

    void add(SubscriptionBlacklist subscriptionBlacklist);

    void remove(SubscriptionBlacklist subscriptionBlacklist);
}
