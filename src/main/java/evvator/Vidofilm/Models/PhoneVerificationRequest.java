/*
 * Request body whose phone number and code are set through the two setters and written by Gson
 * under "phone_number" and "code". A value never set stays null.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

public class PhoneVerificationRequest {

    @SerializedName("phone_number")
    protected String phoneNumber;

    @SerializedName("code")
    protected String code;

    public void setCode(String code) {
        this.code = code;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public PhoneVerificationRequest() {
    }

}
