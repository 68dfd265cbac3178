package evvator.Vidofilm.Models;

/**
 * Base class for records having a long ID, a string name and a Long IDObject.
 */
public class BaseRecord {
    /**
     * The id is a primitive with no setter and is fixed at construction. idObject is a separate
     * nullable Long that can change.
     */
    protected long id;
    protected String name;
    protected Long idObject;

    public BaseRecord(long id, String name, Long idObject) {
        this.id = id;
        this.name = name;
        this.idObject = idObject;
    }

    public Long getIdObject() {
        return idObject;
    }

    public void setIdObject(Long idObject) {
        this.idObject = idObject;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public long getId() {
        return id;
    }
}
