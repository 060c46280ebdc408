/*
 * Message-sending handler built on AbstractMessagesHandler. discoverMessages picks the M1 or M2
 * discovery strategy from the "MsgDiscoveryStrategy" param and otherwise falls back to the base
 * class. sendTextMessages builds a sender from "SenderName" and a profile path made from the
 * token's operator and country; a QueueSender is wrapped so that it also carries Route and Tags.
 * makeResponseInformation copies the message map and adds Origin and Destination. Origin is a
 * shortcode looked up through the subscription, and the shared "Route" param selects which
 * shortcode type is used.
 */
package biz.garrinor.subscription.business.handlers;

import biz.garrinor.businessbase.msgdiscovery.MessageDiscoveryStrategy;
import biz.garrinor.businessbase.msgsender.AbstractMessagesHandler;
import biz.garrinor.businessbase.msgsender.MsgSender;
import biz.garrinor.businessbase.processtoken.DefaultSubscriptionProcessToken;
import biz.garrinor.codsus.entity.Country;
import biz.garrinor.codsus.entity.GenericShortcode;
import biz.garrinor.codsus.entity.GenericShortcodeBySubs;
import biz.garrinor.codsus.entity.Operator;
import biz.garrinor.codsus.entity.ShortcodeBySubs;
import biz.garrinor.codsus.entity.Subscriber;
import biz.garrinor.codsus.entity.Subscription;
import biz.garrinor.codsus.model.GenericShortcodeBySubsProvider;
import biz.garrinor.codsus.model.GenericShortcodeProvider;
import biz.garrinor.codsus.model.ShortcodeBySubsType;
import biz.garrinor.logging.core.LogLevel;
import biz.garrinor.logging.core.LogWriter;
import biz.garrinor.logging.imp.LogWriterFactory;
import biz.garrinor.provider.imp.DataProviderFactory;
import biz.garrinor.subscription.business.msgdiscovery.M1AlgorithmStrategy;
import biz.garrinor.subscription.business.msgdiscovery.M2AlgorithmStrategy;
import biz.garrinor.subscription.business.msgsender.ExtraInfoQueueSender;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;

/**
 * Sends the messages associated with a subscription
 *
 */
public class SendSubscriptionMsg extends AbstractMessagesHandler
{
    private static final LogWriter LOG = LogWriterFactory.makeLogWriter();

    private static final String PROVIDERS_MODULE = "codsusProviders";
    private static final String M1_ALGORITHM = "M1ALG";
    private static final String M2_ALGORITHM = "M2ALG";

    /**
     * Route values compared with the "Route" param. Only an exact "Charged" selects the FIRST_MT
     * shortcode; every other value, including the Free default, selects BROADCAST.
     */
    public static final String CHARGED_ROUTE = "Charged";
    public static final String FREE_ROUTE = "Free";

    /**
     * An absent or empty Route becomes Free. Both sendTextMessages and makeResponseInformation
     * call this, so they see the same route for one params map.
     */
    private String getRouteType( Map<String, Object> params )
    {
        String routeType = ( String )params.get( "Route" );
        if( StringUtils.isEmpty( routeType ) )
        {
            routeType = FREE_ROUTE;

        }

        return routeType;
    }

    protected void sendTextMessages( Map<String, Object> messageInformation, Collection<String> textMessages,
                                     Map<String, Object> params )
    {
        String senderName = ( String )params.get( "SenderName" );

        if( StringUtils.isEmpty( senderName ) )
        {
            senderName = "QueueSender";
        }
        String senderParameter = ( String )params.get( "SenderParameter" );

        String routeType = getRouteType( params );
        DefaultSubscriptionProcessToken processtoken = new DefaultSubscriptionProcessToken( messageInformation );
        Operator operator = processtoken.getOperator();
        // Operator and country must both be in the token; a missing one throws
        // IllegalArgumentException before any sender is made.
        Validate.notNull( operator, "operator can't be null" );

        Country country = processtoken.getCountry();
        Validate.notNull( country, "country can't be null" );

        // The profile path is built from parts: a SenderParameter of "sms", operator description
        // "OpA" and country name "Xland" give "sms/%opa/xland/".
        String profile = senderParameter;
        profile = profile + "/%" + operator.getDescription().toLowerCase();
        profile = profile + "/" + country.getName().toLowerCase() + "/";

        MsgSender msgSender = makeSender( senderName, profile );

        // Only the QueueSender is decorated with Route and Tags. Tags stays null when the param is
        // absent, which the HashMap accepts.
        if( "QueueSender".equals( senderName ) )
        {
            Map<String, String> definition = new HashMap<String, String>();
            definition.put( "Route", routeType );
            String tags = ( String )params.get( "Tags" );
            definition.put( "Tags", tags );
            msgSender = new ExtraInfoQueueSender( msgSender, definition );

        }

        // The header map comes from this class's override, so a subscriber in the token gets
        // Origin and Destination added.
        Map<String, Object> responseInformation = makeResponseInformation( messageInformation, params );
        msgSender.send( responseInformation, textMessages );
    }

    /**
     * Takes only the first ShortcodeBySubs row for the subscription and type, then loads the
     * shortcode it points to by id. Each call builds its providers from DataProviderFactory.
     */
    private GenericShortcode findGenericShortcode( long subscriptionId, ShortcodeBySubsType type )
    {
        DataProviderFactory dbfactory = new DataProviderFactory();

        GenericShortcodeBySubsProvider shortcodeBySubsProvider = ( GenericShortcodeBySubsProvider )dbfactory
                .make( PROVIDERS_MODULE, "shortcodeBySubsProvider" );
        Iterator<ShortcodeBySubs> sbysubsIt =
            shortcodeBySubsProvider.findBySubscriptionIdAndType( subscriptionId, type );

        // No matching row throws IllegalArgumentException instead of returning null.
        Validate.isTrue( sbysubsIt.hasNext(), "shortcode by subscription is required" );

        GenericShortcodeBySubs sbysubs = ( GenericShortcodeBySubs )sbysubsIt.next();

        GenericShortcodeProvider shortcodeProvider =
            ( GenericShortcodeProvider )dbfactory.make( PROVIDERS_MODULE, "shortcodeProvider" );
        return shortcodeProvider.findById( sbysubs.getShortcodeId() );

    }

    /**
     * Without a subscriber in the token, the base class builds the map. Otherwise the incoming map
     * is copied entry by entry, so adding Origin and Destination leaves info unchanged.
     */
    protected Map<String, Object> makeResponseInformation( Map<String, Object> info, Map<String, Object> params )
    {
        DefaultSubscriptionProcessToken processtoken = new DefaultSubscriptionProcessToken( info );

        Subscriber subscriber = processtoken.getSubscriber();
        if( subscriber == null )
        {
            return super.makeResponseInformation( info, params );
        }

        Map<String, Object> newMap = new HashMap<String, Object>();
        for( Map.Entry<String, Object> entry : info.entrySet() )
        {
            newMap.put( entry.getKey(), entry.getValue() );
        }

        String strRouteType = getRouteType( params );
        ShortcodeBySubsType shortcodeType = ShortcodeBySubsType.BROADCAST;
        if( CHARGED_ROUTE.equals( strRouteType ) )
        {
            shortcodeType = ShortcodeBySubsType.FIRST_MT;
        }

        // When the token has a parent subscription, its id drives the shortcode lookup; only
        // without one is the token's own subscription used.
        Subscription subs = processtoken.getParentSubscription();

        if( subs == null )
        {
            subs = processtoken.getSubscription();
        }

        GenericShortcode shortcode = findGenericShortcode( subs.getSubscriptionId(), shortcodeType );
        // A shortcode id that finds no shortcode stops sending here with an
        // IllegalArgumentException.
        Validate.notNull( shortcode, "shortcode can't be empty" );

        String origin = shortcode.getShortcode();
        // String.valueOf turns whatever getMsisdn returns into the text of the Destination header.
        String destination = String.valueOf( subscriber.getMsisdn() );

        newMap.put( "Origin", origin );
        newMap.put( "Destination", destination );

        LOG.writeLog( LogLevel.INFO, SendSubscriptionMsg.class, "SENDING TO MTSENDER PROCESS: " + newMap );
        return newMap;
    }

    /**
     * "MsgDiscoveryStrategy" is matched exactly and case-sensitively against "M1ALG" or "M2ALG". A
     * chosen strategy receives only the "Parameter" string, while any other name, including null,
     * defers to the base class with the full params.
     */
    protected Collection<String> discoverMessages( Map<String, Object> messageInformation, Map<String, Object> params )
    {
        String parameter = ( String )params.get( "Parameter" );
        String strategyName = ( String )params.get( "MsgDiscoveryStrategy" );
        MessageDiscoveryStrategy strategy = null;
        if( M1_ALGORITHM.equals( strategyName ) )
        {
            strategy = new M1AlgorithmStrategy();
        }
        else if( M2_ALGORITHM.equals( strategyName ) )
        {
            strategy = new M2AlgorithmStrategy();
        }
        if( strategy != null )
        {
            return strategy.discover( messageInformation, parameter );
        }

        return super.discoverMessages( messageInformation, params );
    }
}
