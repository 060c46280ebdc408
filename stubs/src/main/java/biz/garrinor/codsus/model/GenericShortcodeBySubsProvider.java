package biz.garrinor.codsus.model;

import biz.garrinor.codsus.entity.GenericShortcodeBySubs;
import biz.garrinor.codsus.entity.ShortcodeBySubs;

import java.util.Iterator;

/**
 * Stand-in for the data provider interface of the maker's framework (biz.garrinor.codsus).
 */
public interface GenericShortcodeBySubsProvider {

    Iterator<GenericShortcodeBySubs> findByShortcodeIdRouteIdAndType(long shortcodeId, long routeId, ShortcodeBySubsType type);

    Iterator<ShortcodeBySubs> findBySubscriptionIdAndType(long subscriptionId, ShortcodeBySubsType type);
}
