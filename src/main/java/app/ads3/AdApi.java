package app.ads3;

import java.util.Map;

import okhttp3.ResponseBody;

import wa.d_2;

import app.annotations.a_2;
import app.annotations.o_2;
import app.annotations.t_2;
import app.annotations.u_2;
import app.annotations.y_2;

/**
 * Both calls take their relative path as an argument, so one interface serves every endpoint.
 */
public interface AdApi {
    @o_2
    d_2<ResponseBody> fetchAd(@a_2 Object payload, @y_2 String url, @u_2 Map<String, String> queryParams);

    @o_2
    d_2<ResponseBody> fetchConfig(@a_2 Object deviceInfo, @y_2 String url, @t_2("lang") String lang);
}
