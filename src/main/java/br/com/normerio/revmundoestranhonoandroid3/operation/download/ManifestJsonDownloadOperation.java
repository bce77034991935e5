/*
 * Downloads the manifest.json file for one dynamic content item through the download support in
 * AbstractDynamicContentDownloadOperation. doWork builds the delivery URL from the content's href,
 * keeps it in a field and then calls the superclass doWork. startDownloads reads that field, so it
 * only has a URL once doWork has set it. Success is only logged. Failure is logged and also sends
 * a download-error event chosen by whether the content is an Article or a DynamicBanner.
 */
package br.com.normerio.revmundoestranhonoandroid3.operation.download;

import br.com.normerio.revmundoestranhonoandroid3.chrome.ChromeCustomization;
import br.com.normerio.revmundoestranhonoandroid3.configuration.SettingsService;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLog;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revmundoestranhonoandroid3.downloadmanager.DpsDownloadManager;
import br.com.normerio.revmundoestranhonoandroid3.downloadmanager.DpsDownloadTask;
import br.com.normerio.revmundoestranhonoandroid3.logging.LoggingService;
import br.com.normerio.revmundoestranhonoandroid3.model.Article;
import br.com.normerio.revmundoestranhonoandroid3.model.Collection;
import br.com.normerio.revmundoestranhonoandroid3.model.DynamicBanner;
import br.com.normerio.revmundoestranhonoandroid3.model.DynamicContent;
import br.com.normerio.revmundoestranhonoandroid3.operation.OperationProgress;
import br.com.normerio.revmundoestranhonoandroid3.utils.concurrent.ThreadUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import javax.inject.Inject;

public class ManifestJsonDownloadOperation extends AbstractDynamicContentDownloadOperation {

    @Inject ChromeCustomization _chromeCustomization;
    @Inject LoggingService _loggingService;

    /**
     * Stays null until doWork fills it from SettingsService; startDownloads passes it to the
     * download.
     */
    private String _manifestJsonUrl = null;

    public ManifestJsonDownloadOperation(DynamicContent dynamicContent, Collection parentCollection,
                                         DpsDownloadManager downloadManager, ThreadUtils threadUtils,
                                         SettingsService settingsService)
            throws IOException {
        // Only the content, collection, download manager, thread utilities and settings come from
        // the caller; the other superclass arguments are fixed to null or false.
        super(dynamicContent, parentCollection, null, downloadManager, threadUtils, null, settingsService,
                false);
    }

    @Override
    protected OperationProgress getOperationProgress(HashMap<File, DpsDownloadTask> pendingDownloads) {
        // No progress object is produced for this single-file download.
        return null;
    }

    @Override
    public void doWork() throws Throwable {
        // Interruption is checked before the URL is built, so a cancelled operation stops before
        // doing any work.
        checkForInterruption();
        _manifestJsonUrl = _settingsService.createDeliveryUrl(_dynamicContent.getContentHref());
        if (_manifestJsonUrl == null) {
            // A null URL ends the operation before the superclass doWork runs, so no download is
            // started.
            throw new IllegalStateException("Missing manifest json url. Was a content refresh operation performed?");
        }

        super.doWork();
    }

    @Override
    protected void startDownloads() throws Exception {
        DpsLog.d(DpsLogCategory.SHARED_RESOURCE, "Beginning manifest json download for %s", _dynamicContentId);
        // The file is named manifest.json and goes through the content's temp root and root as the
        // two locations.
        prepareAndStartDownload(_manifestJsonUrl, _dynamicContent.getTempRoot(), _dynamicContent.getRoot(),
                "manifest.json", null, true, _dynamicContent, _parentCollection, false);
    }

    @Override
    protected void onOperationSuccess() {
        DpsLog.d(DpsLogCategory.SHARED_RESOURCE, "Successful manifest json download for %s", _dynamicContentId);
    }

    @Override
    protected void onOperationFailure() {
        String errorMessage = "Failed manifest json download for " + _dynamicContentId;
        DpsLog.w(DpsLogCategory.SHARED_RESOURCE, errorMessage);

        if (_dynamicContent instanceof Article) {
            // Failures for articles are reported as ArticleDownloadError, carrying the content id
            // and the same message that was logged above.
            _loggingService
                    .createLogBuilder()
                    .setEntityId(_dynamicContentId)
                    .setClientEvent(LoggingService.ClientEvent.ArticleDownloadError)
                    .setMessage(errorMessage)
                    .send();
        } else if (_dynamicContent instanceof DynamicBanner) {
            _loggingService
                    .createLogBuilder()
                    .setEntityId(_dynamicContentId)
                    .setClientEvent(LoggingService.ClientEvent.DynamicBannerDownloadError)
                    .setMessage(errorMessage)
                    .send();
        } else {
            // Any other content type is only written to the local log as an error; no
            // LoggingService event is sent for it.
            DpsLog.e(DpsLogCategory.SHARED_RESOURCE, "Unexpected DynamicContent type: %s for: %s",
                    _dynamicContent.getClass().getSimpleName(), DpsLog.getName(_dynamicContent));
        }
    }
}
