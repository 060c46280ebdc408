package biz.garrinor.codsus.model;

import biz.garrinor.codsus.entity.Route;

/**
 * Stand-in for the data provider interface of the maker's framework (biz.garrinor.codsus).
 */
public interface RouteProvider {

    Route getBySmsc(String smsc);
}
