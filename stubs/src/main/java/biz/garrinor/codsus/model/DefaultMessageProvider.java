package biz.garrinor.codsus.model;

import biz.garrinor.codsus.entity.DefaultMessage;

import java.util.Iterator;

/**
 * Stand-in for the data provider interface of the maker's framework (biz.garrinor.codsus).
 */
public interface DefaultMessageProvider {

    Iterator<DefaultMessage> getBySubscriptionId(long subscriptionId);
}
