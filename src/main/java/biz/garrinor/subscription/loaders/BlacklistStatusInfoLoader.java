/*
 * Works out the blacklist status for the message's msisdn and subscription and stores the status's
 * enum name in the map. A parent subscription's status takes precedence when it is TOTALLY or
 * BY_SUBSCRIPTION; otherwise the subscription's own status is used.
 */
package biz.garrinor.subscription.loaders;

import biz.garrinor.codsus.entity.Subscription;
import biz.garrinor.subscription.blacklist.BlacklistDiscovery;
import biz.garrinor.subscription.blacklist.BlacklistStatus;
import biz.garrinor.subscription.commons.MoSubscriptionHelper;

import java.util.Map;

import org.apache.commons.lang.Validate;

public class BlacklistStatusInfoLoader implements InformationLoader {
    
    /**
     * Map key the status name is written under.
     */
    private static final String BLACKLISTSTATUS_KEY = "BlacklistStatus";
    @Override
    public void load(final Map<String, Object> message, final Object... params) {
        final MoSubscriptionHelper subscriptionHelper = new MoSubscriptionHelper();
        final long msisdn = subscriptionHelper.getMsisdn(message);
        final Subscription subscription = subscriptionHelper.getSubscription(message);
        Validate.notNull(subscription,
                "subscription can't be null");
        final BlacklistDiscovery blacklistDiscovery = new BlacklistDiscovery();
        final Long parentSubscriptionId = subscription.getParentSubscriptionId();
        // Example: a parent status of TOTALLY stores 'TOTALLY' and returns without looking at the
        // child; a parent with any other status falls through to the child's own lookup.
        if(parentSubscriptionId != null) {
            final BlacklistStatus parentStatus = blacklistDiscovery.discover(msisdn, parentSubscriptionId);
            if(parentStatus == BlacklistStatus.TOTALLY 
                    || parentStatus == BlacklistStatus.BY_SUBSCRIPTION) {
                message.put(BLACKLISTSTATUS_KEY, parentStatus.name());
                return;
            }
        }
        final BlacklistStatus status = blacklistDiscovery.discover(msisdn, subscription.getSubscriptionId());
        // Stored as the name string, not as the enum value.
        message.put(BLACKLISTSTATUS_KEY, status.name());
    }
    
}
