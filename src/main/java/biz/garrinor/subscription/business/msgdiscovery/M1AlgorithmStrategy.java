/*
 * Finds the texts to send to a subscriber by trying sources in a fixed order of priority: custom
 * messages scheduled for today, then regular messages, then trivia messages, then default
 * messages. The first source that returns anything wins. Regular and trivia messages exclude each
 * other through the subscriber's inTrivia flag, so only one of them can answer. The chosen texts
 * are then merged into size-limited parts by MessageConcatenator, and wildcards in them are
 * replaced by WildcardReplacer.
 */
package biz.garrinor.subscription.business.msgdiscovery;

import biz.garrinor.businessbase.msgdiscovery.MessageDiscoveryStrategy;
import biz.garrinor.businessbase.processtoken.DefaultSubscriptionProcessToken;
import biz.garrinor.codsus.entity.CustomMessage;
import biz.garrinor.codsus.entity.DefaultMessage;
import biz.garrinor.codsus.entity.Message;
import biz.garrinor.codsus.entity.Subscriber;
import biz.garrinor.codsus.entity.TriviaMessage;
import biz.garrinor.codsus.model.CustomMessageProvider;
import biz.garrinor.codsus.model.DefaultMessageProvider;
import biz.garrinor.codsus.model.MessageProvider;
import biz.garrinor.codsus.model.TriviaMessageProvider;
import biz.garrinor.provider.imp.DataProviderFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;
import org.apache.commons.lang.time.DateUtils;

public class M1AlgorithmStrategy implements MessageDiscoveryStrategy
{
    private static final String PROVIDERS_MODULE = "codsusProviders";
    /**
     * An inTrivia value equal to this string puts a subscriber in trivia mode. The comparison runs
     * on the constant, so a null flag means not in trivia without an exception.
     */
    private static final String INTRIVIA = "1";

    /**
     * Custom messages are looked up by subscription and today's date truncated to midnight in the
     * JVM's default zone. The truncation lets the query match a scheduled day whatever the current
     * time. Per subscriber, each row yields its trivia text in trivia mode and its normal text
     * otherwise.
     */
    private Collection<String> getCustomMessages( Subscriber subscriber )
    {
        DataProviderFactory factory = new DataProviderFactory();
        CustomMessageProvider customMessageProvider =
            ( CustomMessageProvider )factory.make( PROVIDERS_MODULE, "customMessageProvider" );

        Date date = new Date();
        date = DateUtils.truncate( date, Calendar.DATE );
        Iterator<CustomMessage> iterator =
            customMessageProvider.getByScheduledDateAndSubscriptionId( date, subscriber.getSubscriptionId() );
        List<String> messages = new ArrayList<String>();
        while( iterator.hasNext() )
        {
            CustomMessage customMessage = iterator.next();

            String text = null;

            if( !INTRIVIA.equals( subscriber.getInTrivia() ) )
            {
                text = customMessage.getMessage();
            }
            else
            {
                text = customMessage.getTriviaMessage();
            }

            messages.add( text );
        }

        return messages;
    }

    /**
     * Trivia subscribers get an empty list, so discover falls through to getTriviaMessages. Other
     * subscribers get the messages at their current messageCorrelative position.
     */
    private Collection<String> getMessages( Subscriber subscriber )
    {
        if( INTRIVIA.equals( subscriber.getInTrivia() ) )
        {
            return Collections.emptyList();
        }

        DataProviderFactory factory = new DataProviderFactory();
        MessageProvider messageProvider = ( MessageProvider )factory.make( PROVIDERS_MODULE, "messageProvider" );
        Iterator<Message> iterator =
            messageProvider.getBySubscriptionAndOrder( subscriber.getSubscriptionId(), subscriber.getMessageCorrelative() );
        List<String> messages = new ArrayList<String>();
        while( iterator.hasNext() )
        {
            Message message = iterator.next();
            String text = message.getMessage();
            messages.add( text );
        }

        return messages;
    }

    /**
     * Mirrors getMessages. Only trivia subscribers are queried, by subscription and
     * messageCorrelative.
     */
    private Collection<String> getTriviaMessages( Subscriber subscriber )
    {
        if( !INTRIVIA.equals( subscriber.getInTrivia() ) )
        {
            return Collections.emptyList();
        }

        DataProviderFactory factory = new DataProviderFactory();
        TriviaMessageProvider messageProvider = ( TriviaMessageProvider )factory.make( PROVIDERS_MODULE, "triviaMessageProvider" );
        Iterator<TriviaMessage> iterator =
            messageProvider.getBySubscriptionAndOrder( subscriber.getSubscriptionId(), subscriber.getMessageCorrelative() );
        List<String> messages = new ArrayList<String>();
        while( iterator.hasNext() )
        {
            TriviaMessage triviaMessage = iterator.next();
            String message = triviaMessage.getMessage();
            messages.add( message );
        }

        return messages;
    }

    private Collection<String> toCollection( Iterator<DefaultMessage> iterator )
    {
        List<String> messages = new ArrayList<String>();
        while( iterator.hasNext() )
        {
            DefaultMessage message = iterator.next();
            String text = message.getMessage();
            messages.add( text );
        }

        return messages;
    }

    /**
     * Last fallback: default messages are selected by subscription id alone, with no date or
     * position.
     */
    private Collection<String> getDefaultMessages( Subscriber subscriber )
    {
        DataProviderFactory factory = new DataProviderFactory();
        DefaultMessageProvider defaultMessageProvider =
            ( DefaultMessageProvider )factory.make( PROVIDERS_MODULE, "defaultMessageProvider" );
        long subscriptionId = subscriber.getSubscriptionId();
        Iterator<DefaultMessage> iterator = defaultMessageProvider.getBySubscriptionId( subscriptionId );

        return toCollection( iterator );
    }

    /**
     * Example: with nothing scheduled today and inTrivia "1", getMessages returns empty, so the
     * trivia messages at the subscriber's correlative are used. If those are also empty, the
     * defaults are used. Concatenation runs before wildcard replacement, so the size limit is
     * applied to the texts as they were before replacement.
     */
    @Override
    public Collection<String> discover( Map<String, Object> messageInformation, String parameter )
    {
        DefaultSubscriptionProcessToken processtoken = new DefaultSubscriptionProcessToken( messageInformation );
        Subscriber subscriber = processtoken.getSubscriber();

        // A token without a subscriber throws IllegalArgumentException before any provider is
        // queried.
        Validate.notNull( subscriber, "subscriber object is required" );

        Collection<String> messages = getCustomMessages( subscriber );
        if( messages.isEmpty() )
        {
            messages = getMessages( subscriber );
        }
        if( messages.isEmpty() )
        {
            messages = getTriviaMessages( subscriber );
        }
        if( messages.isEmpty() )
        {
            messages = getDefaultMessages( subscriber );
        }

        MessageConcatenator concatenator = new MessageConcatenator();
        messages = concatenator.concat( messages, messageInformation );

        WildcardReplacer replacer = new WildcardReplacer();
        return replacer.replace( messages, messageInformation );
    }
}
