/*
 * Finds the texts to send using miscellaneous messages. It resolves the subscription from the
 * message map through MoSubscriptionHelper and loads that subscription's misc messages tagged with
 * the strategy's parameter as a flag. The texts are then concatenated into size-limited parts and
 * have their wildcards replaced, as in the M1 strategy.
 */
package biz.garrinor.subscription.business.msgdiscovery;

import biz.garrinor.businessbase.msgdiscovery.MessageDiscoveryStrategy;
import biz.garrinor.codsus.entity.MiscMessage;
import biz.garrinor.codsus.entity.Subscription;
import biz.garrinor.codsus.model.MiscMessageProvider;
import biz.garrinor.provider.imp.DataProviderFactory;
import biz.garrinor.subscription.commons.MoSubscriptionHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;

public class M2AlgorithmStrategy implements MessageDiscoveryStrategy
{
    private static final String PROVIDERS_MODULE = "codsusProviders";

    private Collection<String> toCollection( Iterator<MiscMessage> iterator )
    {
        List<String> list = new ArrayList<String>();
        while( iterator.hasNext() )
        {
            MiscMessage message = iterator.next();
            String text = message.getMessage();
            list.add( text );
        }
        return list;
    }

    /**
     * Providers are built from DataProviderFactory on each call. The iterator is drained into a
     * list, in the order the provider returns it.
     */
    private Collection<String> getMiscMessages( long subscriptionId, String flag )
    {
        DataProviderFactory factory = new DataProviderFactory();
        MiscMessageProvider miscMessageProvider =
            ( MiscMessageProvider )factory.make( PROVIDERS_MODULE, "miscMessageProvider" );

        Iterator<MiscMessage> iterator = miscMessageProvider.getBySubscriptionIdAndFlag( subscriptionId, flag );
        return toCollection( iterator );
    }

    @Override
    public Collection<String> discover( Map<String, Object> messageInformation, String parameter )
    {
        MoSubscriptionHelper subscriptionHelper = new MoSubscriptionHelper();
        Subscription subscription = subscriptionHelper.getSubscription( messageInformation );
        // A missing subscription throws IllegalArgumentException instead of sending nothing.
        Validate.notNull( subscription, "can't get a subscription" );

        // The "Parameter" value from the handler arrives here as the flag, so it selects which
        // misc messages are used.
        Collection<String> messages = getMiscMessages( subscription.getSubscriptionId(), parameter );

        MessageConcatenator concatenator = new MessageConcatenator();
        messages = concatenator.concat( messages, messageInformation );

        WildcardReplacer replacer = new WildcardReplacer();
        return replacer.replace( messages, messageInformation );
    }
}
