package garrifen.com.billing;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the billing service through which a company buys credits (a payment service, not
 * here). It takes no payment: it lists no prices, and every purchase answers UNPAID, so nothing is
 * charged and no credit is added. Only a test may put another answer in its place (instance).
 */
public class CreditBilling {

	public static final String PAID = "paid";
	public static final String UNPAID = "unpaid";

	static CreditBilling instance = new CreditBilling();

	public static CreditBilling getInstance() {
		return instance;
	}

	/** The credit packages on offer with their prices, one line each. */
	public List<String> prices() {
		return new ArrayList<String>();
	}

	/** Asks the service to charge for the credits bought for the company; PAID or UNPAID. */
	public String purchase(String company, String userid, int credits) {
		return UNPAID;
	}
}
