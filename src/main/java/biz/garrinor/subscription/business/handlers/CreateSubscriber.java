/*
 * Work item handler that creates a subscriber. It reads the message map from "newObject" and an
 * optional "Status" name, maps the name to a SubscriberStatus constant, passes both to
 * MoSubscriptionHelper.subscribe and returns the same params map.
 */
package biz.garrinor.subscription.business.handlers;

import biz.garrinor.business.imp.drools.AbstractWorkItemHandler;
import biz.garrinor.subscription.commons.MoSubscriptionHelper;
import biz.garrinor.subscription.commons.SubscriberStatus;

import java.util.Map;

import org.drools.core.util.StringUtils;

/**
 * Creates a new subscriber
 *
 */
public class CreateSubscriber extends AbstractWorkItemHandler
{

    public Map<String, Object> execute( Map<String, Object> params )
    {
        Map<String, Object> messageInfo = ( Map<String, Object> )params.get( "newObject" );
        String statusStr = ( String )params.get( "Status" );
        // the default status is ACTIVE
        if( StringUtils.isEmpty( statusStr ) )
        {
            statusStr = SubscriberStatus.ACTIVE.name();
        }
        // Upper-casing makes the constant lookup case-insensitive; an unknown name makes valueOf
        // throw IllegalArgumentException, so the subscribe call is skipped.
        statusStr = statusStr.toUpperCase();
        SubscriberStatus status = SubscriberStatus.valueOf( statusStr );

        MoSubscriptionHelper helper = new MoSubscriptionHelper();
        helper.subscribe( messageInfo, status );

        return params;
    }

}
