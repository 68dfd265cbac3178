package ad.reporting;

import database.DatabaseHelper;
import database.ReportStore;

import app.ads.AppPreferences;
import app.ads.CrashReporter;

import events.QueuedReport;

import com.evlazo.ads.model.AppConfig;

import android.database.Cursor;

import androidx.annotation.NonNull;

import java.util.ArrayList;

/**
 * In-memory mirror of the database report table, ordered by insertion. It decides which reports
 * are due to be sent.
 */
public final class ReportQueue {
    public static volatile ReportQueue instance = null;
    public final ArrayList<QueuedReport> reports;
    public final ReportStore store = new ReportStore();

    /**
     * Loads every stored report once, on first use. If reading fails, the error is reported and
     * the queue keeps whatever rows were read before the failure.
     */
    public ReportQueue()
    {
        reports = new ArrayList<>();

        try {
            // Load the queued reports from the database
            Cursor cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery("SELECT * FROM repots", null);

            // Loop through all the rows in the cursor
            if (cursor.moveToFirst()) {
                do {
                    // Get the values of the row
                    long id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                    long timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("timestamp"));
                    String report = cursor.getString(cursor.getColumnIndexOrThrow("report"));

                    // Create a new QueuedReport object and add it to the list
                    QueuedReport queuedReport = new QueuedReport(id, timestamp, report);
                    reports.add(queuedReport);
                } while (cursor.moveToNext());
            }

            cursor.close();
        } catch (Exception e) {
            CrashReporter.reportException(e, false);
        }
    }

    public static ReportQueue getInstance() {
			ReportQueue result = instance;

			if (result == null) {
				synchronized (ReportQueue.class) {
					result = instance;
					if (result == null) {
						instance = result = new ReportQueue();
					}
				}
			}

			return result;
	}

    public final long getTimeUntilNextFlush() {
        // -1 means that no report is queued
        if (!reports.isEmpty()) {
            long interval = AppPreferences.getInstance().getSdkConfig().getFlushInterval();
            long currentTimeMillis = System.currentTimeMillis();
            // Measured from the newest report. Example: an interval of 60000 ms with the newest
            // report 20000 ms old gives 40000. A report older than the interval gives 0.
            return Math.max(0, interval - (currentTimeMillis - reports.get(reports.size() - 1).timestamp));
        } 
        
        return -1;
    }
    
    public final @NonNull ArrayList<QueuedReport> getPendingReports() {
        // Retrieve the current configuration settings
        AppConfig config = AppPreferences.getInstance().getSdkConfig();
    
        // Enforce maximum report count limit
        while (config.getMaxReportCount() > 0 && reports.size() > config.getMaxReportCount()) {
            long firstQueuedReportId = reports.get(0).id;
            reports.remove(0); // Remove oldest report
            ReportStore.deleteById(firstQueuedReportId); // Remove oldest report from database
        }
    
        // Enforce maximum age limit
        while (config.getMaxReportAge() > 0 
               && !reports.isEmpty() 
               && (System.currentTimeMillis() - reports.get(0).timestamp) > config.getMaxReportAge()) {
            long firstQueuedReportId = reports.get(0).id;
            reports.remove(0); // Remove oldest report
            ReportStore.deleteById(firstQueuedReportId); // Remove oldest report from database
        }
    
        // Batch the reports to be sent
        ArrayList<QueuedReport> batchReports = new ArrayList<>();
        if (!reports.isEmpty()) {
            AppConfig sdkConfig = AppPreferences.getInstance().getSdkConfig(); // Retrieve config again
            // A full batch is sent at once. A partial batch waits until the newest report has
            // waited the flush interval. This method does not remove batched reports from the
            // queue.
            if (reports.size() >= sdkConfig.getBatchSize()) {
                // Add up to 'batch_size' reports for batching
                for (int i = 0; i < sdkConfig.getBatchSize(); i++) {
                    batchReports.add(reports.get(i));
                }
            } else {
                // Check if the newest report has waited for the flush interval
                QueuedReport lastReport = reports.get(reports.size() - 1);
                if ((System.currentTimeMillis() - lastReport.timestamp) >= sdkConfig.getFlushInterval()) {
                    // Add all remaining reports for the batch
                    batchReports.addAll(reports);
                }
            }
        }
    
        return batchReports; // Return the batched reports
    }
    
}
