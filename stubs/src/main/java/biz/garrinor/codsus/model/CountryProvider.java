package biz.garrinor.codsus.model;

import biz.garrinor.codsus.entity.Country;

/**
 * Stand-in for the data provider interface of the maker's framework (biz.garrinor.codsus).
 */
public interface CountryProvider {

    Country getById(long countryId);
}
