/*
 * Holds one contact's name, phone number, user name and messenger user name for JSON exchange.
 * Gson reads and writes the four fields under the keys in their SerializedName annotations, and
 * the constructor and getters give plain access to them.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

/**
 * A contact's details as sent in contact sync: name, phone number, user name and messenger user name.
 */
public class Contact {
    @SerializedName("name")
    protected String name;

    @SerializedName("number")
    protected String number;

    @SerializedName("user_name")
    protected String userName;

    @SerializedName("telegram_user_name")
    protected String telegramUserName;

    /**
     * Stores the arguments as given, nulls included. There are no setters, so only subclasses,
     * through the protected fields, can change the values later.
     */
    public Contact(String name, String number, String userName, String telegramUserName) {
        this.name = name;
        this.number = number;
        this.userName = userName;
        this.telegramUserName = telegramUserName;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getUserName() {
        return userName;
    }

    public String getTelegramUserName() {
        return telegramUserName;
    }
}
