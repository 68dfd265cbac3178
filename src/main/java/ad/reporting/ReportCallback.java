package ad.reporting;

import java.util.ArrayList;

import app.ads4.AdUtils;
import database.ReportStore;
import events.QueuedReport;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hears the answer to one sent batch. Accepted: its reports leave the queue and the database and
 * the next batch goes. Refused or unreachable: the reports stay, the manager moves on to the next
 * fallback server if the batch went to the current one, and tries again after the flush interval.
 */
public final class ReportCallback implements Callback<ResponseBody> {
    private final AdReportManager owner;
    private final ArrayList<QueuedReport> sent;
    private final String requestUrl;

    public ReportCallback(AdReportManager owner, ArrayList<QueuedReport> sent, String requestUrl) {
        this.owner = owner;
        this.sent = sent;
        this.requestUrl = requestUrl;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (!response.isSuccessful()) {
            onFailure(call, null);
            return;
        }
        ReportQueue queue = ReportQueue.getInstance();
        for (QueuedReport report : sent) {
            queue.reports.remove(report);
            ReportStore.deleteById(report.id);
        }
        owner.flushing = false;
        AdUtils.postOnMainHandler(owner.flushRunnable, 0);
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        if (requestUrl.equals(AdReportManager.baseUrl) || (requestUrl + "/").equals(AdReportManager.baseUrl)) {
            owner.selectBaseUrl();
        }
        owner.flushing = false;
        long delay = ReportQueue.getInstance().getTimeUntilNextFlush();
        if (delay >= 0) {
            AdUtils.postOnMainHandler(owner.flushRunnable, Math.max(delay, 1000));
        }
    }
}
