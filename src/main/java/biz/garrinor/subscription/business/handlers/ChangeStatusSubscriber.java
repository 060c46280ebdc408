/*
 * Work item handler that changes the status of an existing subscriber. It reads the subscriber's
 * message map from "newObject" and a status name from "NewStatus", turns the name into a
 * NewSubscriberStatus constant, passes both to MoSubscriptionHelper.changeStatus and returns the
 * same params map.
 */
package biz.garrinor.subscription.business.handlers;

import biz.garrinor.business.imp.drools.AbstractWorkItemHandler;
import biz.garrinor.subscription.commons.MoSubscriptionHelper;
import biz.garrinor.subscription.commons.NewSubscriberStatus;

import java.util.Map;

import org.apache.commons.lang.Validate;

/**
 * Change status to a subscriber (already created)
 *
 */
public class ChangeStatusSubscriber extends AbstractWorkItemHandler
{

    public Map<String, Object> execute( Map<String, Object> params )
        throws Exception
    {
        Map<String, Object> messageInfo = ( Map<String, Object> )params.get( "newObject" );
        String statusStr = ( String )params.get( "NewStatus" );
        // A null or empty status stops here with an IllegalArgumentException from Validate, before
        // the helper is touched.
        Validate.notEmpty( statusStr, "new subscriber status can't be empty" );
        // Upper-casing makes the constant lookup case-insensitive, so "active" and "ACTIVE"
        // resolve alike; a name that matches no constant makes valueOf throw
        // IllegalArgumentException.
        statusStr = statusStr.toUpperCase();
        NewSubscriberStatus status = NewSubscriberStatus.valueOf( statusStr );

        MoSubscriptionHelper helper = new MoSubscriptionHelper();
        helper.changeStatus( messageInfo, status );

        return params;
    }

}
