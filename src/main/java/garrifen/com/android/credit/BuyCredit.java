package garrifen.com.android.credit;

/**
 * Where the screens send the user when the company's credit has run out ("Do you want to buy
 * credits?") and "Buy Credit" after sign-in. The first commit shows nothing of it beyond its name
 * and those calls; it is the purchase form of BuyCreditForm.
 */
public class BuyCredit extends BuyCreditForm {
}
