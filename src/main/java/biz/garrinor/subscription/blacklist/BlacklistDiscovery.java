/*
 * Classifies an msisdn against the blacklists for one subscription. An active general-blacklist
 * entry at level "0" means TOTALLY. Any other level means BY_SUBSCRIPTION only if a
 * per-subscription entry also exists. Otherwise the result is NONE, and the per-subscription table
 * is consulted only when a general entry is found.
 */
package biz.garrinor.subscription.blacklist;

import biz.garrinor.codsus.entity.GeneralBlacklist;
import biz.garrinor.codsus.entity.SubscriptionBlacklist;
import biz.garrinor.codsus.model.GeneralBlacklistProvider;
import biz.garrinor.codsus.model.SubscriptionBlacklistProvider;
import biz.garrinor.provider.imp.DataProviderFactory;

/**
 * Class for discover if a msisdn belongs to blacklist or not. Some times the msisdn belongs to a bl, but is pass in
 * a subscription folder.
 *
 */
public class BlacklistDiscovery {
    private static final String BLACKLISTED_TOTALLY = "0";


    private GeneralBlacklist findInGeneral(long msisdn)
    {
        DataProviderFactory factory = new DataProviderFactory();
        GeneralBlacklistProvider provider = (GeneralBlacklistProvider) factory.make("codsusProviders", "generalBlacklistProvider");

        return provider.findActiveByMsisdn(msisdn);
    }

    private SubscriptionBlacklist findBySubscription(long msisdn, long subscriptionId)
    {
        DataProviderFactory factory = new DataProviderFactory();
        SubscriptionBlacklistProvider provider = (SubscriptionBlacklistProvider) factory.make("codsusProviders", "subscriptionBlacklistProvider");

        return provider.findByMsisdnAndSubscriptionId(msisdn, subscriptionId);
    }

    public BlacklistStatus discover(long msisdn, long subscriptionId)
    {
        BlacklistStatus status = BlacklistStatus.NONE;
        GeneralBlacklist bl = findInGeneral(msisdn);
        if (bl != null) {
            // Comparing from the constant means a null level does not throw and falls through to
            // the per-subscription check.
            if (BLACKLISTED_TOTALLY.equals(bl.getLevel())) {
                status = BlacklistStatus.TOTALLY;
            } else {
                // A general entry at a level other than "0" is not blocking by itself; it needs a
                // matching msisdn and subscription row.
                SubscriptionBlacklist obj = findBySubscription(msisdn, subscriptionId);
                if (obj != null) {
                    status = BlacklistStatus.BY_SUBSCRIPTION;
                }
            }
        }

        return status;
    }
}
