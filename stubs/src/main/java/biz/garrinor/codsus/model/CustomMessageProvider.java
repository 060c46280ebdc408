package biz.garrinor.codsus.model;

import biz.garrinor.codsus.entity.CustomMessage;

import java.util.Date;
import java.util.Iterator;

/**
 * Stand-in for the data provider interface of the maker's framework (biz.garrinor.codsus).
 */
public interface CustomMessageProvider {

    Iterator<CustomMessage> getByScheduledDateAndSubscriptionId(Date day, long subscriptionId);
}
