/*
 * Fills placeholders in outgoing message texts with subscriber data read from the shared message
 * information map. For each message, the collection form of replace first evaluates a text that
 * starts with the OGNL marker as an expression. It then runs the placeholder pass on the result,
 * so placeholders produced by an expression are also filled. The placeholder pass substitutes the
 * subscriber's points, several padded forms of the phone number without the area code, the points
 * from PointsCalculator and the last charge amount.
 */
package biz.garrinor.subscription.business.msgdiscovery;

import biz.garrinor.billing.entity.BillingResponse;
import biz.garrinor.businessbase.processtoken.DefaultBillingProcessToken;
import biz.garrinor.businessbase.processtoken.DefaultSubscriptionProcessToken;
import biz.garrinor.codsus.entity.Country;
import biz.garrinor.codsus.entity.Subscriber;
import biz.garrinor.logging.core.LogLevel;
import biz.garrinor.logging.core.LogWriter;
import biz.garrinor.logging.imp.LogWriterFactory;
import biz.garrinor.subscription.core.CoreSubscriptionBusinessException;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ognl.Ognl;

import org.drools.core.util.StringUtils;

public class WildcardReplacer {
	
	/**
	 * Marks a message text as an OGNL expression rather than plain text; the marker is stripped
	 * before evaluation.
	 */
	private static final String OGNL_EXPRESSION = "*OGNL:";

	private static final LogWriter LOG = LogWriterFactory.makeLogWriter();
	
	/**
	 * Strips a leading area code by comparing decimal digits; for example, msisdn 541123456 with
	 * code "54" gives 1123456. A null or empty code, or a number that does not start with the
	 * code, is returned unchanged.
	 */
	private long removeAreaCode(long msisdn, String code) {
		
		if (StringUtils.isEmpty(code)) {
			return msisdn;
		}
		
		String msisdnStr = String.valueOf(msisdn);
		
		if (msisdnStr.startsWith(code)) {
			int length = code.length();
			msisdnStr = msisdnStr.substring(length);
			return Long.parseLong(msisdnStr);
		}
		
		return msisdn;
	}

	/**
	 * The zeros in the pattern set only the minimum digit count, so shorter numbers are
	 * left-padded and longer ones are not cut: 1123456 with "000000000" gives "001123456", and
	 * with "00" gives "1123456".
	 */
	private String format(long msisdn, String format) {
		DecimalFormat decimalFormat = new DecimalFormat(format);
		return decimalFormat.format(msisdn);
	}
	
	public String replace(String message, Map<String, Object> messageInformation) {
		
		DefaultSubscriptionProcessToken processToken = new DefaultSubscriptionProcessToken(messageInformation);
		Subscriber subscriber = processToken.getSubscriber();
		
		// Without a subscriber no placeholder is replaced, including the coupon and billing ones.
		if (subscriber == null)
		{
			return message;
		}
		
		Long pointsL = subscriber.getPoints();
		
		// Missing points are shown as 0.
		if (pointsL == null)
		{
			pointsL = 0L;
		}
		
		Country country = processToken.getCountry();
		
		String points = String.valueOf(pointsL);
		
		long msisdnLong = removeAreaCode(subscriber.getMsisdn(), country.getAreaCode());
		
		String msisdn9 = format(msisdnLong, "000000000");
		String msisdn8 = format(msisdnLong, "00000000");
		String msisdn2 = format(msisdnLong, "00");
		String msisdn1 = format(msisdnLong, "0");
		
		String messageT = message;
		
		messageT = messageT.replace("{cantidad_pts}", points);
		messageT = messageT.replace("{cantidad_puntos}", points);
		messageT = messageT.replace("{puntos}", points);
		
		messageT = messageT.replace("{cel1}", msisdn1);
		messageT = messageT.replace("{celular1}", msisdn1);
		messageT = messageT.replace("{cel2}", msisdn2);
		messageT = messageT.replace("{celular2}", msisdn2);
		messageT = messageT.replace("{cel8}", msisdn8);
		messageT = messageT.replace("{celular8}", msisdn8);
		messageT = messageT.replace("{cel9}", msisdn9);
		messageT = messageT.replace("{celular9}", msisdn9);
		
		// Coupon points follow PointsCalculator's rules, so a missing route or subscription makes
		// this call throw.
		PointsCalculator pointsCalculator = new PointsCalculator();
		long couponPointsL =  pointsCalculator.calculate(messageInformation);
		String couponPoints = String.valueOf(couponPointsL);
		
		messageT = messageT.replace("{p_cpn}", couponPoints);
		messageT = messageT.replace("{pts_cpn}", couponPoints);
		
		DefaultBillingProcessToken billingToken = new DefaultBillingProcessToken(messageInformation);
		BillingResponse response = billingToken.getResponseLastCharge();
		// The billing placeholder becomes empty when there is no last charge; otherwise it holds
		// the truncated whole amount, for example "9" for 9.99.
		String billingCoupon = "";
		
		if (response != null) {
			Double amount = response.getAmount();
			billingCoupon = String.valueOf(amount.longValue());
		}
		
		messageT = messageT.replace("{b_cpn}", billingCoupon);
		
		return messageT;
	}
	
	/**
	 * Evaluates the expression with the message information map as the OGNL root, so its keys can
	 * be read directly. The subscriber, the last charge response, the map itself and an OgnlUtils
	 * helper are reachable as #subscriber, #lastchargeresp, #msginfo and #utils.
	 */
	private String evaluateRawOgnl(String message, Map<String, Object> messageInformation) {
		DefaultSubscriptionProcessToken processToken = new DefaultSubscriptionProcessToken(messageInformation);
		Subscriber subscriber = processToken.getSubscriber();
		DefaultBillingProcessToken billingToken = new DefaultBillingProcessToken(messageInformation);
		BillingResponse response = billingToken.getResponseLastCharge();
		
		HashMap<String, Object> context = new HashMap<String, Object>();
		context.put("subscriber", subscriber);
		context.put("lastchargeresp", response);
		context.put("msginfo", messageInformation);
		
		OgnlUtils utils = new OgnlUtils(); 
		context.put("utils", utils);
		
		// Any failure, including a result that is not a String, is rethrown as a business
		// exception.
		try {			
			return (String)Ognl.getValue(message, context, messageInformation);
		} catch (Exception e) {
			
			throw new CoreSubscriptionBusinessException("can't execute Ognl expression", e);
		}
	}
	
	private String evaluateOgnl(String message, Map<String, Object> messageInformation) {
		
		String messageT = message;
		
		if (messageT.startsWith(OGNL_EXPRESSION)) {
			int length = OGNL_EXPRESSION.length();
			messageT = messageT.substring(length);
			messageT = evaluateRawOgnl(messageT, messageInformation);
			return messageT;
		}
		
		return messageT;
	}
	
	/**
	 * Returns a new list in input order and leaves the input collection untouched; both the
	 * original and the replaced texts are logged at INFO level.
	 */
	public Collection<String> replace(Collection<String> messages, Map<String, Object> messageInformation) {
		
		List<String> newMessages = new ArrayList<String>();
		
		for(String message : messages) {
			String newMessage = evaluateOgnl(message, messageInformation);
			newMessage = replace(newMessage, messageInformation);
			newMessages.add(newMessage);
		}
		
		String log = "REPLACING " + messages.toString() + " INTO " + newMessages.toString();
		LOG.writeLog(LogLevel.INFO, WildcardReplacer.class, log);
		
		return newMessages;
	}
	
}
