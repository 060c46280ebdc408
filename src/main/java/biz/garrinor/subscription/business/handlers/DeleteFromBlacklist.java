/*
 * Work item handler that passes the message map under "newObject" to a new
 * BlacklistedMoStateMachine, calls executeLastState on it, and returns params unchanged.
 */
package biz.garrinor.subscription.business.handlers;

import biz.garrinor.business.imp.drools.AbstractWorkItemHandler;
import biz.garrinor.subscription.commons.BlacklistedMoStateMachine;

import java.util.Map;

/**
 * Deletes a given blacklisted mobile phone.
 *
 */
public class DeleteFromBlacklist extends AbstractWorkItemHandler
{

    public Map<String, Object> execute( Map<String, Object> params )
    {
        Map<String, Object> message = ( Map<String, Object> )params.get( "newObject" );

        // Each call builds its own machine, so nothing is kept between work items.
        BlacklistedMoStateMachine machine = new BlacklistedMoStateMachine();
        machine.executeLastState( message );
        return params;
    }

}
