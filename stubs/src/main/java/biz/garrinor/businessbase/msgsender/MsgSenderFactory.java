package biz.garrinor.businessbase.msgsender;

/**
 * Stand-in for the message sender factory of the maker's framework. It knows one sender, "QueueSender".
 */
public class MsgSenderFactory {

    private static final String QUEUE_SENDER = "QueueSender";

    /**
     * @param name the sender's name
     * @param profile the profile of the sending process that the sender hands the messages to
     */
    public MsgSender make(String name, String profile) {
        if (QUEUE_SENDER.equals(name)) {
            return new QueueSender(profile);
        }
        throw new IllegalArgumentException("unknown message sender " + name);
    }
}
