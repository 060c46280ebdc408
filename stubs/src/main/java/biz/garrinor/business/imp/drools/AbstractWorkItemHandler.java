package biz.garrinor.business.imp.drools;

import java.util.Map;

/**
 * Stand-in for the work-item handler of the maker's process engine, which is not rebuilt: the engine calls a
 * handler with the work item's parameters, the message of the SMS under "newObject".
 */
public abstract class AbstractWorkItemHandler {

    public abstract Map<String, Object> execute(Map<String, Object> params) throws Exception;
}
