package biz.garrinor.codsus.model;

import biz.garrinor.codsus.entity.GeneralBlacklist;

/**
 * Stand-in for the data provider interface of the maker's framework (biz.garrinor.codsus).
 */
public interface GeneralBlacklistProvider {

    GeneralBlacklist findActiveByMsisdn(long msisdn);

    void update(GeneralBlacklist generalBlacklist);
}
