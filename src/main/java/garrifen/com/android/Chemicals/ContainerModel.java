package garrifen.com.android.Chemicals;

/**
 * One chemical container of the container spinner and list: id, size and unit type.
 * Plain holder: values are stored as given, with no checks; each getter returns null until set.
 */
public class ContainerModel {

    String id, size, type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
