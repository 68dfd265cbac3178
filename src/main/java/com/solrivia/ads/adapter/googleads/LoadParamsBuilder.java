package com.solrivia.ads.adapter.googleads;

import com.solrivia.mobile.LoadParams;
import com.solrivia.mobile.UserData;

// Builds Solrivia LoadParams from a placement id and UserData (no targeting)
class LoadParamsBuilder {

    // Build LoadParams with the given placementId, rest from UserData (age, gender)
    static LoadParams build(String placementId) {
        // Age and gender are read from UserData on each call, so every load uses the values
        // current at that moment.
        return new LoadParams(
            null,
            placementId,
            null,
            null,
            null,
            UserData.getAge(),
            UserData.getGender()
        );
    }

}
