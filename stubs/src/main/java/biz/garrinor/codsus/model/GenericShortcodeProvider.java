package biz.garrinor.codsus.model;

import biz.garrinor.codsus.entity.GenericShortcode;

/**
 * Stand-in for the data provider interface of the maker's framework (biz.garrinor.codsus).
 */
public interface GenericShortcodeProvider {

    GenericShortcode findIncomingFreeByShortcode(String shortcode, long operatorId, long countryId);

    GenericShortcode findById(long shortcodeId);
}
