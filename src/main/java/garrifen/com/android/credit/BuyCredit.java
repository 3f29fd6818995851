package garrifen.com.android.credit;

/**
 * Where the screens send the user when the company's credit has run out ("Do you want to buy
 * credits?") and "Buy Credit" after sign-in: the purchase form of BuyCreditForm.
 */
public class BuyCredit extends BuyCreditForm {
}
