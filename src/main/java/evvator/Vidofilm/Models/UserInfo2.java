/*
 * Holds a user's names, phone number, usernames, premium flag and birthday, mapped from JSON by
 * Gson and editable through setters. The birthday is a nested BirthDate object that is null when
 * the birthday key is missing.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

public class UserInfo2 {
    @SerializedName("username")
    protected String username;

    @SerializedName("first_name")
    protected String firstName;

    @SerializedName("last_name")
    protected String lastName;

    /**
     * Kept as a String, so the number's formatting is preserved as received.
     */
    @SerializedName("number")
    protected String number;

    @SerializedName("telegram_username")
    protected String telegramUsername;

    /**
     * Reads false when premium is missing from the JSON.
     */
    @SerializedName("premium")
    protected boolean premium;

    @SerializedName("birthday")
    protected BirthDate birthday;

    public BirthDate getBirthday() {
        return birthday;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getNumber() {
        return number;
    }

    public String getTelegramUsername() {
        return telegramUsername;
    }

    public String getUsername() {
        return username;
    }

    public boolean isPremium() {
        return premium;
    }

    public void setBirthday(BirthDate birthday) {
        this.birthday = birthday;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public void setTelegramUsername(String telegramUsername) {
        this.telegramUsername = telegramUsername;
    }

    public void setUsername(String username) {
        this.username = username;
    }

}
