/*
 * Packs a list of texts into as few parts as possible, each within a maximum length. The maximum
 * length and the space separator come from cached properties under a path keyed by the token's
 * route SMSC. Empty texts are skipped. A text is appended to the current part until the next one
 * would exceed the limit, and then the part is closed and a new one begun.
 */
package biz.garrinor.subscription.business.msgdiscovery;

import biz.garrinor.businessbase.processtoken.DefaultSubscriptionProcessToken;
import biz.garrinor.codsus.entity.Route;
import biz.garrinor.common.model.CachedPropertyProvider;
import biz.garrinor.configuration.utils.PropertyUtils;
import biz.garrinor.logging.core.LogLevel;
import biz.garrinor.logging.core.LogWriter;
import biz.garrinor.logging.imp.LogWriterFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;
import org.drools.core.util.StringUtils;

/**
 * Concatenates a list of messages
 * 
 */
public class MessageConcatenator
{
    private static final String PROPERTIES_PATH = "/content-discovery/";

    private static final LogWriter LOG = LogWriterFactory.makeLogWriter();

    /**
     * Treats a not-yet-created builder as length zero, so the first text needs no special case.
     */
    private int size( StringBuilder builder )
    {
        if( builder == null )
        {
            return 0;
        }
        return builder.length();
    }

    /**
     * Predicts the length after appending. With a 100-character builder, a space and a
     * 60-character text it gives 161; the separator is counted only when the builder already has
     * content.
     */
    private int sizeAdding( StringBuilder builder, String message, boolean addSpace )
    {
        int size = size( builder );
        if( addSpace && size > 0 )
        {
            size++;
        }
        size += message.length();
        return size;
    }

    /**
     * Creates the builder on first use, and adds the separator only between texts, never before
     * the first one.
     */
    private StringBuilder add( StringBuilder builder, String message, boolean addSpace )
    {
        StringBuilder builderT = builder;

        if( builderT == null )
        {
            builderT = new StringBuilder();
        }

        if( addSpace && builderT.length() > 0 )
        {
            builderT.append( " " );
        }

        builderT.append( message );
        return builderT;

    }

    private boolean isEmpty( StringBuilder builder )
    {
        return builder == null || builder.length() == 0;
    }

    public Collection<String> concat( Collection<String> messages, Map<String, Object> messageInformation )
    {
        DefaultSubscriptionProcessToken processtoken = new DefaultSubscriptionProcessToken( messageInformation );

        Route route = processtoken.getRoute();
        Validate.notNull( route, "route can't be null" );
        // An SMSC of "S1" gives the property path "/content-discovery/%S1/".
        String path = PROPERTIES_PATH + "%" + route.getSmsc() + "/";

        CachedPropertyProvider cachedPropProvider = new CachedPropertyProvider();

        // Defaults apply when the property is absent: texts are joined by a space, and parts are
        // limited to 160 characters.
        Object addSpaceObj = cachedPropProvider.findProperty( path, "DividedBySpace", "true" );
        boolean addSpace = PropertyUtils.toBoolean( addSpaceObj );

        Object maxSizeObj = cachedPropProvider.findProperty( path, "MaximumSizeAllowed", "160" );
        int maxSize = PropertyUtils.toInteger( maxSizeObj );
        // A zero or negative limit throws IllegalArgumentException before any text is processed.
        Validate.isTrue( maxSize > 0, "MaximumSizeAllowed can't be less than equals zero" );

        List<String> newMessages = new ArrayList<String>();
        StringBuilder builder = null;

        for( String message : messages )
        {
            if( StringUtils.isEmpty( message ) )
            {
                continue;
            }
            int sizeAdding = sizeAdding( builder, message, addSpace );
            // With a limit of 160, a 100-character part plus a space and a 60-character text gives
            // 161, so the part is closed and the 60-character text starts a new one. A single text
            // longer than the limit is not split; it fills a part of its own.
            if( sizeAdding > maxSize && !isEmpty( builder ) )
            {
                newMessages.add( builder.toString() );
                builder = null;
            }
            builder = add( builder, message, addSpace );
        }

        // Flushes the last open part. An input of only empty texts yields an empty list.
        if( !isEmpty( builder ) )
        {
            newMessages.add( builder.toString() );
        }
        String log = "CONCATENATING THIS " + messages.toString() + " INTO " + newMessages.toString();
        LOG.writeLog( LogLevel.INFO, MessageConcatenator.class, log );

        return newMessages;
    }

}
