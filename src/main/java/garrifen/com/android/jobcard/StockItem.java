/*
 * Holds one stock entry as four strings: an id, the stock item, a number and a used number.
 * Getters and setters read and write them directly, with no checks or conversion.
 */
package garrifen.com.android.jobcard;

public class StockItem {

    String id;
    String stockitem;
    String number;
    String usednumber;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStockitem() {
        return stockitem;
    }

    public void setStockitem(String stockitem) {
        this.stockitem = stockitem;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getUsednumber() {
        return usednumber;
    }

    public void setUsednumber(String usednumber) {
        this.usednumber = usednumber;
    }
}
