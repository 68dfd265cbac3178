/*
 * Stores a user's id, name, surname, phone and usernames without JSON mapping, and builds a
 * Contact from part of them via createDetails. The no-arg constructor sets phone and username to
 * empty strings, whereas the full constructor stores whatever it is given, including null.
 */
package evvator.Vidofilm.Models;

public class UserProfile {

    protected Long id;
    protected String name;
    protected String surname;
    protected String phone;
    protected String username;
    protected String telegramUsername;

    public UserProfile(Long id, String name, String surname, String phone, String username, String telegramUsername) {
        this.id = id;
        this.name = name;
        this.surname = surname;
        this.phone = phone;
        this.username = username;
        this.telegramUsername = telegramUsername;
    }


    /**
     * Passes surname, phone, username and telegramUsername in that order to Contact; id and name
     * are not passed.
     */
    public Contact createDetails() {
        return new Contact(
                surname,
                phone,
                username,
                telegramUsername
        );
    }

    public String getPhone() {
        return phone;
    }

    public Long getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getTelegramUsername() {
        return telegramUsername;
    }

    public String getName() {
        return name;
    }

    public String getSurname() {
        return surname;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setTelegramUsername(String telegramUsername) {
        this.telegramUsername = telegramUsername;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    /**
     * Starting phone and username as empty strings keeps those two non-null; name, surname,
     * telegramUsername and id stay null.
     */
    public UserProfile() {
        this.phone = "";
        this.username = "";
    }

}
