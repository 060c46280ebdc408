package biz.garrinor.codsus.model;

import biz.garrinor.codsus.entity.MiscMessage;

import java.util.Iterator;

/**
 * Stand-in for the data provider interface of the maker's framework (biz.garrinor.codsus).
 */
public interface MiscMessageProvider {

    Iterator<MiscMessage> getBySubscriptionIdAndFlag(long subscriptionId, String flag);
}
