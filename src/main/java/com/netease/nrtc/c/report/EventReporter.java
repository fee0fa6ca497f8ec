/*
 * Collects report items into per-class groups, posts them as one JSON body, and reschedules failed
 * sends and file uploads on a Handler. The constructor calls registerCategories so that subclasses
 * can register their groups. recordEvent queues an item, and for file items it zips and uploads
 * the files first. postReport gathers ready items from every group and sends them with common
 * device and session data, and handleResponse then feeds the outcome back to each group. Report
 * and upload retries are tracked separately by trigger time, so retries that fall close together
 * are merged.
 */
package com.netease.nrtc.c.report;

import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.util.LongSparseArray;

import com.netease.nrtc.device.DeviceUtils;
import com.netease.nrtc.engine.impl.EngineConfig;
import com.netease.nrtc.sdk.NRtc;
import com.netease.nrtc.utility.CollectionUtils;
import com.netease.nrtc.utility.ZipUtils;
import com.netease.nrtc.utility.upload.FileUploader;
import com.netease.nrtc.utility.upload.UploadCallback;
import com.netease.yunxin.base.http.HttpStack;
import com.netease.yunxin.base.trace.Trace;
import com.netease.yunxin.base.utils.FileUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class EventReporter {

    /**
     * Maps an event's exact runtime class to its group; recordEvent throws for any class not
     * registered here.
     */
    private HashMap<Class, EventGroup> reporters = new HashMap<>();

    /**
     * Pending retry tasks keyed by trigger time in elapsedRealtime milliseconds; one map is for
     * report sends and the other for file uploads.
     */
    private LongSparseArray<RetryTask> retryReports = new LongSparseArray<>();
    private LongSparseArray<RetryTask> retryFiles = new LongSparseArray<>();

    private String reportUrl = "http://report.example/statics/report/common/form";

    EventReporter(Handler handler, File cacheDir) {
        this.handler = handler;
        this.cacheDir = cacheDir;
        registerCategories(reporters);
    }

    /**
     * 子类覆写，在此处注册事件
     */
    protected abstract void registerCategories(HashMap<Class, EventGroup> reporters);

    /**
     * Set by start and cleared by stop; while it is false, recordEvent drops new items.
     */
    protected boolean reporting;
    protected Handler handler;
    private File cacheDir;

    private String sessionId = null;

    /**
     * 在缓存目录下生成压缩包的文件路径
     */
    private File createZipFile(FileEvent event) {
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // The hash code plus the current elapsed time keeps the names of different zips in the
        // cache directory apart.
        String zipFileName = event.hashCode() + "_" + SystemClock.elapsedRealtime() + ".zip";
        return new File(cacheDir, zipFileName);
    }

    private static class RetryTask implements Runnable{
        long triggerTime;
        Runnable task;

        RetryTask(long trigger, Runnable task){
            this.triggerTime = trigger;
            this.task = task;
        }

        @Override
        public void run() {
            if (task == null) return;
            task.run();
        }
    }

    private void scheduleRetryReport(){
        // Takes the smallest retry interval over all groups. Integer.MAX_VALUE means no group has
        // sent items waiting, so nothing is scheduled.
        int min = Integer.MAX_VALUE;
        for (Map.Entry<Class, EventGroup> entry: reporters.entrySet()){
            int interval = entry.getValue().getMinRetryInterval();
            if (min > interval){
                min = interval;
            }
        }
        if(scheduleRetry(min, retryReports, this::postReport)) {
            Trace.i(getTag(), "mark next retry report: "+min);
        } else {
            Trace.i(getTag(), "not need post next retry report : "+min);
        }
    }

    private void scheduleRetryUpload(){
        // Works like the report case but over file items; computing the minimum also drops file
        // items whose retries are exhausted.
        int min = Integer.MAX_VALUE;
        for (Map.Entry<Class, EventGroup> entry: reporters.entrySet()){
            int interval = entry.getValue().getMinFileRetryInterval();
            if (min > interval){
                min = interval;
            }
        }
        if(scheduleRetry(min, retryFiles, this::uploadPendingFiles)) {
            Trace.i(getTag(), "mark next retry file upload : "+min);
        } else {
            Trace.i(getTag(), "not need post next retry file upload : "+min);
        }
    }

    private void uploadPendingFiles() {
        // Tries every pending file item; uploadFileEvent skips those that already have an uploaded
        // name.
        for (Map.Entry<Class, EventGroup> entry: reporters.entrySet()){
            ArrayList<FileEvent> events = entry.getValue().getFileEvents();
            for (FileEvent event: events){
                uploadFileEvent(event);
            }
        }
    }

    private JSONObject buildCommonInfo() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("ver", "2.0");
        json.put("sdk_type", "nrtc");
        json.put("time", System.currentTimeMillis());
        // session_id is added only after setSessionId has given a non-null value.
        if(sessionId !=null){
            json.put("session_id", sessionId);
        }
        json.put("device_id", DeviceUtils.getDeviceId(EngineConfig.context));
        return json;
    }

    private JSONObject buildEventPayload() throws JSONException {
        // Stays null when no group has anything ready, which makes postReport return without
        // sending.
        JSONObject json = null;
        for (Map.Entry<Class, EventGroup> entry : reporters.entrySet()) {
            EventGroup reporter = entry.getValue();
            // Collecting moves items into each group's sent list before the send happens, so the
            // result must reach the groups through handleResponse.
            Object payload = reporter.collectPayload();
            if (payload == null) continue;

            if (json == null) {
                json = new JSONObject();
            }
            json.put(reporter.getEventName(), payload);
        }
        return json;
    }

    protected abstract String getName();

    private String getTag() {
        return getName() + "_AbsEventReport";
    }

    protected void postReport() {
        HttpStack.HttpStackResponse response = null;
        try {
            JSONObject event = buildEventPayload();
            // With nothing to send, no response is handled and no retry is scheduled.
            if (event == null) return;
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json;charset=utf-8");
            headers.put("appkey", EngineConfig.appKey);
            headers.put("sdktype", "nrtc");
            headers.put("sdkver", NRtc.version().versionName);
            headers.put("platform", "Android");

            JSONObject content = new JSONObject();
            content.put("common", buildCommonInfo());
            content.put("event", event);

            response = HttpStack.doPost(reportUrl, headers, content.toString().getBytes("UTF-8"), 10000);
        } catch (Exception e) {
            // Any failure while building or sending leaves response null, which handleResponse
            // counts as a failed send.
            e.printStackTrace();
            Trace.e(getTag(), "reporter exception : " + Log.getStackTraceString(e));
        }

        Trace.i(getTag(), "reporter result : "+(response != null ? response : "null"));
        handleResponse(response);
    }

    public void start() {
        reporting = true;
        postReport();
    }

    public void stop() {
        reporting = false;
        // Drops the queued and sent items of every group, so retry tasks already posted find
        // nothing to send.
        for (Map.Entry<Class, EventGroup> entry : reporters.entrySet()) {
            EventGroup reporter = entry.getValue();
            reporter.clear();
        }
    }

    /**
     * 将事件的文件打包为压缩包
     */
    private boolean zipFiles(FileEvent event) {
        // A zip made on an earlier attempt is reused if it still exists.
        if (event.isFileReady()) {
            return true;
        }

        List<String> filePaths = event.getFilePaths();
        if (CollectionUtils.isEmpty(filePaths)) {
            // A file item must list at least one path; an empty list is treated as a programming
            // error.
            throw new RuntimeException("try upload file  , but the event not set files");
        }

        File zipFile = createZipFile(event);

        try {
            ZipUtils.zip(filePaths, zipFile.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            // A zip failure counts as an upload attempt and schedules an upload retry.
            onUploadFailed(event);
            return false;
        }
        boolean exists = zipFile.exists();
        if (exists) {
            event.setFile(zipFile);
            return true;
        } else {
            return false;
        }
    }

    public void recordEvent(final ReportItem event) {
        if (event == null || !reporting) return;

        // The lookup uses the exact class, so a subclass of a registered event has no group and
        // throws.
        EventGroup group = reporters.get(event.getClass());
        if (group == null) {
            throw new RuntimeException("cannot find trace , event : " + event);
        }
        group.addEvent(event);
        // Non-file items return at once. File items start zipping and uploading now, and they join
        // a report only once the upload has named the file.
        uploadFileEvent(event);
    }

    /**
     * 延迟执行重试任务，10秒内已安排过任务时不再重复安排
     */
    private boolean scheduleRetry(int interval, LongSparseArray<RetryTask> map, Runnable task){
        // Integer.MAX_VALUE is the groups' signal that nothing is waiting for a retry.
        if (interval == Integer.MAX_VALUE) return false;
        final long triggerTime = SystemClock.elapsedRealtime() + interval;
        boolean scheduled = true;

        int size = map.size();
        for (int i = 0; i<size; i++){
            long key = map.keyAt(i);
            // For example, a task pending at 100000 and a new trigger at 105000 differ by 5000,
            // which is under 10000, so the new task is skipped and the earlier one covers it.
            if (Math.abs(key - triggerTime) < 10*1000){
                scheduled = false;
                break;
            }
        }

        if (!scheduled) return false;

        RetryTask runnable = new RetryTask(triggerTime, task){
            @Override
            public void run() {
                // The key is removed before the task runs, so a retry scheduled from inside the
                // task is not blocked by its own entry.
                map.remove(triggerTime);
                super.run();
            }
        };
        map.put(triggerTime, runnable);
        // Returns the Handler's result, which is false if the post was rejected.
        return handler.postDelayed(runnable, interval);
    }

    private void uploadFileEvent(ReportItem event) {
        if (!(event instanceof FileEvent)) return;
        final FileEvent fileEvent = (FileEvent) event;

        if (fileEvent.hasFileName()) return;

        if (!zipFiles(fileEvent)) return;

        FileUploader.upload(fileEvent.getFile().getAbsolutePath(), new UploadCallback() {
            @Override
            public void onUploadStart(Object token) {

            }

            @Override
            public void onUploadSuccess(Object token, String name) {
                // The returned name is what lets takeReadyEvents release this item into a report,
                // where toJson includes it as filename.
                fileEvent.setFileName(name);
                // The temporary zip is always deleted; the source files are deleted only when the
                // event asks for it.
                fileEvent.getFile().delete();
                if (fileEvent.shouldDeleteFiles()){
                    FileUtils.deleteFiles(fileEvent.getFilePaths());
                }
                onFileUploaded(fileEvent);
            }

            @Override
            public void onUploadProgress(Object token, long current, long total) {

            }

            @Override
            public void onUploadError(Object token, int errorCode, String errorMsg) {
                Trace.e(getTag(), "file upload failed , event : "+fileEvent.getClass().getSimpleName()+", code : "+errorCode+", response : "+errorMsg);
                onUploadFailed(fileEvent);
            }
        });
    }

    /**
     * 文件上传成功之后的回调
     */
    protected void onFileUploaded(FileEvent event){
    }

    protected void onUploadFailed(FileEvent event) {
        // Counts the failed attempt first, so the retry interval and the exhaustion check see the
        // new count.
        event.incrementRetry();
        scheduleRetryUpload();
    }

    private void handleResponse(HttpStack.HttpStackResponse response) {
        boolean failed = true;
        // Success needs a body whose JSON has code 200. A null response, an unparsable body, a
        // missing code or any other code counts as failure.
        if (response != null && response.result != null) {
            try {
                JSONObject responseJson = new JSONObject(response.result);
                if (responseJson.getInt("code") == 200){
                    failed = false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Every group receives the same outcome, since all items went out in one request.
        for (Map.Entry<Class, EventGroup> entry : reporters.entrySet()) {
            EventGroup group = entry.getValue();
            group.onSendResult(failed);
        }

        if (failed){
            // Only failures schedule a retry; after a success the sent lists are already empty.
            scheduleRetryReport();
        }
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
