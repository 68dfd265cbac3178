/* Stand-in for the User Messaging Platform (consent SDK; a consent service, not rebuilt): the settings of a consent update. */
package com.google.android.ump;

public class ConsentRequestParameters {
    private final boolean underAgeOfConsent;

    ConsentRequestParameters(boolean underAgeOfConsent) {
        this.underAgeOfConsent = underAgeOfConsent;
    }

    public boolean isTagForUnderAgeOfConsent() {
        return underAgeOfConsent;
    }

    public static class Builder {
        private boolean underAgeOfConsent;

        public Builder setTagForUnderAgeOfConsent(boolean value) {
            underAgeOfConsent = value;
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters(underAgeOfConsent);
        }
    }
}
