/*
 * Holds one consumable record as five strings: id, chemical name, list, measure and mixture. Each
 * field has a plain getter and setter that do no checking or conversion, so any value is stored
 * and returned exactly as set, null included.
 */
package garrifen.com.android.Chemicals;

public class ChemicalModel {

    String id;
    String chemicalname;
    String list;
    String measure;
    String mixture;

    public String getChemicalname() {
        return chemicalname;
    }

    public void setChemicalname(String chemicalname) {
        this.chemicalname = chemicalname;
    }

    public String getList() {
        return list;
    }

    public void setList(String list) {
        this.list = list;
    }

    public String getMeasure() {
        return measure;
    }

    public void setMeasure(String measure) {
        this.measure = measure;
    }

    public String getMixture() {
        return mixture;
    }

    public void setMixture(String mixture) {
        this.mixture = mixture;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
