package biz.garrinor.codsus.model;

import biz.garrinor.codsus.entity.MsisdnSession;

/**
 * Stand-in for the data provider interface of the maker's framework (biz.garrinor.codsus).
 */
public interface MsisdnSessionProvider {

    MsisdnSession findByMsisdnAndCode(long msisdn, String code);

    void create(MsisdnSession session);

    void update(MsisdnSession session);
}
