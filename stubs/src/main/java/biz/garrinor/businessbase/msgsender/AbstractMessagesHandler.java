package biz.garrinor.businessbase.msgsender;

import biz.garrinor.business.imp.drools.AbstractWorkItemHandler;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the message handler of the maker's framework: a work item that finds the texts of an SMS and sends
 * them.
 */
public abstract class AbstractMessagesHandler extends AbstractWorkItemHandler {

    private static final String MESSAGETEXT_KEY = "SendMessage";

    @Override
    public Map<String, Object> execute(Map<String, Object> params) throws Exception {
        Map<String, Object> message = (Map<String, Object>) params.get("newObject");
        Collection<String> texts = discoverMessages(message, params);
        sendTextMessages(message, texts, params);
        return params;
    }

    protected abstract void sendTextMessages(Map<String, Object> messageInformation, Collection<String> textMessages,
                                             Map<String, Object> params);

    protected MsgSender makeSender(String name, String profile) {
        return new MsgSenderFactory().make(name, profile);
    }

    /**
     * @return a copy of the information addressed back to the sender: from the MO's Destination to its Origin
     */
    protected Map<String, Object> makeResponseInformation(Map<String, Object> info, Map<String, Object> params) {
        Map<String, Object> response = new HashMap<String, Object>(info);
        response.put("Origin", info.get("Destination"));
        response.put("Destination", info.get("Origin"));
        return response;
    }

    /**
     * @return the text that the process left under SendMessage, or none
     */
    protected Collection<String> discoverMessages(Map<String, Object> messageInformation, Map<String, Object> params) {
        String text = (String) messageInformation.get(MESSAGETEXT_KEY);
        if (text == null) {
            return Collections.emptyList();
        }
        return Collections.singletonList(text);
    }
}
