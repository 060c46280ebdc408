package biz.garrinor.codsus.model;

import biz.garrinor.codsus.entity.SubscriptionKeyword;

import java.util.Iterator;

/**
 * Stand-in for the data provider interface of the maker's framework (biz.garrinor.codsus).
 */
public interface SubscriptionKeywordProvider {

    /**
     * @param keyword a pattern where % matches any run of characters, as in SQL LIKE
     */
    Iterator<SubscriptionKeyword> findBySubscriptionIdAndKeyword(Long subscriptionId, String keyword);
}
