/*
 * Holds one mixed-chemical record as plain strings, filled by MixChemicalList.getChemicalList and
 * read by its list adapter when binding rows. The loader stores each chemical's name and size
 * together in the chemical1 to chemical3 fields, and keeps the picture as Base64 text in imgphoto.
 */
package garrifen.com.android.Chemicals;

public class MixChemicalModel {
    /**
     * All values are strings, including sizes, counts and the datetime, so nothing is parsed or
     * checked on set.
     */
    String id,datetime,containersize,noofcontainers,chemical1,chemical1size,chemical2,chemical2size,chemical3,Chemical3size,chemical1total,chemical2total,chemical3total,imgphoto,createdby;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    /**
     * Returns the Base64 text that the adapter decodes into the row's photo.
     */
    public String getImgphoto() {
        return imgphoto;
    }

    public void setImgphoto(String imgphoto) {
        this.imgphoto = imgphoto;
    }

    public String getContainersize() {
        return containersize;
    }

    public void setContainersize(String containersize) {
        this.containersize = containersize;
    }

    public String getNoofcontainers() {
        return noofcontainers;
    }

    public void setNoofcontainers(String noofcontainers) {
        this.noofcontainers = noofcontainers;
    }

    /**
     * As filled by the loader this is the chemical name and size joined by a space, not the name
     * alone.
     */
    public String getChemical1() {
        return chemical1;
    }

    public void setChemical1(String chemical1) {
        this.chemical1 = chemical1;
    }

    public String getChemical1size() {
        return chemical1size;
    }

    public void setChemical1size(String chemical1size) {
        this.chemical1size = chemical1size;
    }

    public String getChemical2() {
        return chemical2;
    }

    public void setChemical2(String chemical2) {
        this.chemical2 = chemical2;
    }

    public String getChemical2size() {
        return chemical2size;
    }

    public void setChemical2size(String chemical2size) {
        this.chemical2size = chemical2size;
    }

    public String getChemical3() {
        return chemical3;
    }

    public void setChemical3(String chemical3) {
        this.chemical3 = chemical3;
    }

    public String getChemical3size() {
        return Chemical3size;
    }

    /**
     * The parameter name differs from the field Chemical3size only in case, so the plain
     * assignment reaches the field without this.
     */
    public void setChemical3size(String chemical3size) {
        Chemical3size = chemical3size;
    }

    public String getChemical1total() {
        return chemical1total;
    }

    public void setChemical1total(String chemical1total) {
        this.chemical1total = chemical1total;
    }

    public String getChemical2total() {
        return chemical2total;
    }

    public void setChemical2total(String chemical2total) {
        this.chemical2total = chemical2total;
    }

    public String getChemical3total() {
        return chemical3total;
    }

    public void setChemical3total(String chemical3total) {
        this.chemical3total = chemical3total;
    }

    public String getCreatedby() {
        return createdby;
    }

    public void setCreatedby(String createdby) {
        this.createdby = createdby;
    }
}
