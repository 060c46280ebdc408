/*
 * Has a new BlacklistedMoStateMachine load the current blacklist state into the message map; extra
 * params are ignored.
 */
package biz.garrinor.subscription.loaders;

import biz.garrinor.subscription.commons.BlacklistedMoStateMachine;

import java.util.Map;

public class BlacklistStateInfoLoader implements InformationLoader {
    
    @Override
    public void load(final Map<String, Object> message, final Object... params) {
       final BlacklistedMoStateMachine machine = new BlacklistedMoStateMachine();
       
       machine.loadCurrentStatus(message);
    }
    
}
