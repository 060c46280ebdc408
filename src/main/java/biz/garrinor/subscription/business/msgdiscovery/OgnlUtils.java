/*
 * Date checks on subscribers and plain dates. isTodayLocally loads the subscriber's subscription
 * and then its country by id, and passes both the creation date and the current time through
 * DateTimeUtils with the country's offsetHours. It then compares their calendar days with
 * DateUtils.isSameDay. isToday compares a date with the current JVM time.
 */
package biz.garrinor.subscription.business.msgdiscovery;

import biz.garrinor.codsus.entity.Country;
import biz.garrinor.codsus.entity.Subscriber;
import biz.garrinor.codsus.entity.Subscription;
import biz.garrinor.codsus.model.CountryProvider;
import biz.garrinor.codsus.model.SubscriptionProvider;
import biz.garrinor.provider.imp.DataProviderFactory;
import biz.garrinor.util.time.DateTimeUtils;

import java.util.Date;

import org.apache.commons.lang.Validate;
import org.apache.commons.lang.time.DateUtils;

public class OgnlUtils
{
    private static final String PROVIDERS_MODULE = "codsusProviders";

    public boolean isTodayLocally( Subscriber subscriber )
    {
        // A null subscriber, a missing subscription or a missing country each throws
        // IllegalArgumentException with the offending id.
        Validate.notNull( subscriber, "subscriber can't be null to substract creationDate" );
        Date creationDate = subscriber.getCreationDate();

        long subscriptionId = subscriber.getSubscriptionId();
        DataProviderFactory providerFactory = new DataProviderFactory();
        SubscriptionProvider subscriptionProvider =
            ( SubscriptionProvider )providerFactory.make( PROVIDERS_MODULE, Subscription.class );

        Subscription subscription = subscriptionProvider.getById( subscriptionId );
        Validate.notNull( subscription, "subscription can't be found for id " + subscriptionId );

        CountryProvider countryProvider = ( CountryProvider )providerFactory.make( PROVIDERS_MODULE, Country.class );
        long countryId = subscription.getCountryId();

        Country country = countryProvider.getById( countryId );
        Validate.notNull( country, "country can't be found for id " + countryId );
        short offsetHours = country.getOffsetHours();

        creationDate = DateTimeUtils.changeZone( creationDate, offsetHours );
        Date date = DateTimeUtils.newDate( offsetHours );
        return DateUtils.isSameDay( creationDate, date );
    }

    /**
     * DateUtils.isSameDay throws IllegalArgumentException for a null date. It compares only year
     * and day, using the default time zone.
     */
    public boolean isToday( Date date )
    {
        return DateUtils.isSameDay( date, new Date() );
    }
}
