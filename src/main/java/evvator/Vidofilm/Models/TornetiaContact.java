package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

/**
 * A messenger user among the phone's contacts, as the server lists it in tornetia_users and as
 * TornetiaContactsDao stores it. ID is the local row key and stays null until the first insert.
 */
public class TornetiaContact {
    protected Long ID;
    @SerializedName("user_name")
    protected String userName;
    @SerializedName("first_name")
    protected String firstName;
    @SerializedName("last_name")
    protected String lastName;
    @SerializedName("number")
    protected String number;

    public TornetiaContact(Long ID, String userName, String firstName, String lastName, String number) {
        this.ID = ID;
        this.userName = userName;
        this.firstName = firstName;
        this.lastName = lastName;
        this.number = number;
    }

    public TornetiaContact() {
    }

    public Long getID() {
        return ID;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
