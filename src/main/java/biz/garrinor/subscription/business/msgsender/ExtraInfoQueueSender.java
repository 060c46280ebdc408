/*
 * Wraps another MsgSender and rebuilds the message information before delegating to it. It copies
 * the standard message properties, adds the configured definition entries, then adds route,
 * country, operator, subscription and subscriber details. Each step writes into the same map in
 * that order, so a later step overwrites an earlier one on a shared key. The wrapped sender
 * receives this new map, not the original.
 */
package biz.garrinor.subscription.business.msgsender;

import biz.garrinor.businessbase.core.MessageProperties;
import biz.garrinor.businessbase.msgsender.MsgSender;
import biz.garrinor.businessbase.processtoken.DefaultSubscriptionProcessToken;
import biz.garrinor.codsus.entity.Country;
import biz.garrinor.codsus.entity.Operator;
import biz.garrinor.codsus.entity.Route;
import biz.garrinor.codsus.entity.Subscriber;
import biz.garrinor.codsus.entity.Subscription;
import biz.garrinor.logging.core.LogLevel;
import biz.garrinor.logging.core.LogWriter;
import biz.garrinor.logging.imp.LogWriterFactory;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.Validate;

/**
 * sender class that fill extra information before send a message to a queue using a sender
 * */
public class ExtraInfoQueueSender implements MsgSender {
	
	private static final LogWriter LOG = LogWriterFactory.makeLogWriter();
	
	/**
	 * Stored under the DefaultSender key before the definition entries are added, so a definition
	 * entry can override it.
	 */
	private static final String DEFAULT_SENDER = "PropertiesBasedSender";
	
	private MsgSender msgSender;
	/**
	 * Key/value pairs copied into every outgoing info map; set only by the constructor.
	 */
	private Map<String, String> definition;
	
	public ExtraInfoQueueSender(MsgSender msgSender, Map<String, String> definition) {
		Validate.notNull(msgSender, "msg sender can't be null");
		Validate.notNull(definition, "definition can't be null");
		
		this.msgSender = msgSender;
		this.definition = definition;
	}
	
	private void loadDefinition(Map<String, Object> info) {
		info.put("DefaultSender", DEFAULT_SENDER);

		for(Map.Entry<String, String> entry : definition.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			info.put(key,  value);
		}	
	}
	
	/**
	 * Each listed property value is cast, so it must be a String or null; absent properties are
	 * stored with null values.
	 */
	private Map<String, Object> toInfo(Map<String, Object> messageInformation) {
		
		Map<String, Object> info = new HashMap<>();
		
		for(String property : MessageProperties.getAllProperties()) {
			String value = (String)messageInformation.get(property);
			info.put(property, value);
		}
		
		loadDefinition(info);
		loadExtraInfo(info, messageInformation);
		
		return info;
	}
	
	/**
	 * Route, country, operator and subscription must all be present, otherwise Validate throws
	 * IllegalArgumentException.
	 */
	private void loadExtraInfo(Map<String, Object> newMessageInformation, Map<String, Object> messageInformation) {
	
		DefaultSubscriptionProcessToken processtoken = new DefaultSubscriptionProcessToken(messageInformation);
		Route route = processtoken.getRoute();
		Validate.notNull(route, "route object is required");

		Country country = processtoken.getCountry();
		Validate.notNull(country, "country can't be null");
		
		Operator operator = processtoken.getOperator();
		Validate.notNull(operator, "operator can't be null");
		
		newMessageInformation.put("operatorName", operator.getDescription());
		// The countryCode key holds the country's description, and gatewayName holds the route's
		// protocol.
		newMessageInformation.put("countryCode", country.getDescription());
		newMessageInformation.put("gatewayName", route.getProtocol());
		
		Subscription subscription = processtoken.getSubscription();
		Validate.notNull(subscription, "subscription can't be null");
		String subscriptionId = String.valueOf(subscription.getSubscriptionId());
		newMessageInformation.put("subscriptionId", subscriptionId);
		
		Subscriber subscriber = processtoken.getSubscriber();
		
		// Destination is set only when a subscriber exists; otherwise any value copied in earlier
		// stays.
		if (subscriber != null) {
			long msisdn = subscriber.getMsisdn();
			String msisdnStr = String.valueOf(msisdn);
			newMessageInformation.put("Destination", msisdnStr);
		}
		
		String smsc = route.getSmsc();
		newMessageInformation.put("Smsc", smsc);
	}
	
	/**
	 * send the textmessages using a specific message information
	 * 
	 * @param messageInformation   sms information
	 * @param textMessages         list of messages
	 * */
	@Override
	public void send(Map<String, Object> messageInformation, Collection<String> textMessages) {
		
		// Empty batches are dropped with a warning before any lookup, so the validations in
		// loadExtraInfo do not run for them.
		if (textMessages.isEmpty()) {
			LOG.writeLog(LogLevel.WARN, ExtraInfoQueueSender.class, "empty messages to send");
			return;
		}
		
		Map<String, Object> info = toInfo(messageInformation);
		msgSender.send(info, textMessages);
	}

}
