package com.google.android.exoplayer2.video;

import android.content.Context;
import android.os.Handler;
import android.webkit.WebView;

import app.AppContextHolder;

import config.LoaderConfig;

import logging.LoggerUtils;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.gms.common.util.BiConsumer;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.google.firebase.perf.session.PerfSession;
import com.google.firebase.perf.session.SessionManager;
import com.google.firebase.perf.transport.TransportManager;
import com.google.firebase.perf.v1.ApplicationProcessState;
import com.google.firebase.perf.v1.GaugeMetric;
import com.google.firebase.perf.v1.NetworkRequestMetric;
import com.google.firebase.perf.v1.TraceMetric;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler;
import com.vungle.ads.AnalyticsClient;
import com.vungle.ads.internal.downloader.AssetDownloadListener;
import com.vungle.ads.internal.downloader.AssetDownloader;
import com.vungle.ads.internal.downloader.DownloadRequest;
import com.vungle.ads.internal.load.BaseAdLoader;
import com.vungle.ads.internal.load.BaseAdLoader$assetDownloadListener$1;
import com.vungle.ads.internal.load.DefaultAdLoader;
import com.vungle.ads.internal.load.DefaultAdLoader$fetchAdMetadata$1;
import com.vungle.ads.internal.model.Placement;
import com.vungle.ads.internal.network.Response;
import com.vungle.ads.internal.protos.Sdk;
import com.vungle.ads.internal.ui.VungleWebClient;
import com.vungle.ads.internal.util.LogEntry;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import placement.AdPlacementBase;
import placement.LoaderCallback;
import placement.PlacementLoader;

import app.physics.pool.ObjectPool;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * A Runnable that stores a tag and three untyped arguments, then on run calls one fixed target
 * chosen by the tag, casting each argument to whatever type that branch expects. Tags 0 through 14
 * each select their own branch, and any other value falls to the default, which sets up a
 * placement loader on a given executor. The creator has to pair each tag with arguments of the
 * matching types; otherwise run fails with ClassCastException at the first cast.
 */
public final class d_2 implements Runnable {
    /**
     * Branch selector read only by run; values outside 0 to 14 all reach the default branch.
     */
    public final int b;
    public final Object c;
    public final Object d;
    public final Object e;

    /**
     * The parameter order differs from the field order: the first argument becomes c, the second
     * is the tag, and the last two become d and e.
     */
    public d_2(Object obj, int i, Object obj2, Object obj3) {
        this.b = i;
        this.c = obj;
        this.d = obj2;
        this.e = obj3;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Every case returns right after its call, so no case falls through into the next.
        switch (this.b) {
            // Case 0 reports an input format change together with its decoder reuse evaluation.
            case 0:
                ((VideoRendererEventListener.EventDispatcher) this.c).inputFormatChanged((Format) this.d, (DecoderReuseEvaluation) this.e);
                return;
            case 1:
                // Cases 1 through 12 hand c, d and e to a static helper in the listed order, with
                // the casts fixing which types are valid.
                CrashlyticsCore.i((CrashlyticsCore) this.c, (Throwable) this.d, (Map) this.e);
                return;
            case 2:
                SessionManager.b((SessionManager) this.c, (Context) this.d, (PerfSession) this.e);
                return;
            case 3:
                TransportManager.f((TransportManager) this.c, (GaugeMetric) this.d, (ApplicationProcessState) this.e);
                return;
            case 4:
                TransportManager.c((TransportManager) this.c, (TraceMetric) this.d, (ApplicationProcessState) this.e);
                return;
            case 5:
                TransportManager.d((TransportManager) this.c, (NetworkRequestMetric) this.d, (ApplicationProcessState) this.e);
                return;
            case 6:
                ConfigGetParameterHandler.a((BiConsumer) this.c, (String) this.d, (ConfigContainer) this.e);
                return;
            case 7:
                AnalyticsClient.c((Sdk.SDKError.Reason) this.c, (String) this.d, (LogEntry) this.e);
                return;
            case 8:
                AssetDownloader.a((DownloadRequest) this.c, (AssetDownloader) this.d, (AssetDownloadListener) this.e);
                return;
            case 9:
                BaseAdLoader$assetDownloadListener$1.b((BaseAdLoader) this.c, (DownloadRequest) this.d, (AssetDownloadListener.DownloadError) this.e);
                return;
            case 10:
                DefaultAdLoader$fetchAdMetadata$1.b((DefaultAdLoader) this.c, (Placement) this.d, (Response) this.e);
                return;
            case 11:
                VungleWebClient.d((VungleWebClient) this.c, (WebView) this.d, (String) this.e);
                return;
            case 12:
                VungleWebClient.c((VungleWebClient) this.c, (Handler) this.d, (WebView) this.e);
                return;
            case 13:
                // Case 13 takes the pending Call from field d of the Glide b_2 object held in c;
                // if that call was canceled in the meantime, the callback gets a failure carrying
                // IOException("Canceled") and the response in e is dropped.
                Call pendingCall = (Call) ((com.bumptech.glide.load.resource.bitmap.b_2) this.c).d;
                if (pendingCall.isCanceled()) {
                    ((Callback) this.d).onFailure(pendingCall, new IOException("Canceled"));
                    return;
                } else {
                    ((Callback) this.d).onResponse(pendingCall, (retrofit2.Response) this.e);
                    return;
                }
            case 14:
                // Case 14 delivers the Throwable held in e as a failure for the same Call.
                Call failedCall = (Call) ((com.bumptech.glide.load.resource.bitmap.b_2) this.c).d;
                ((Callback) this.d).onFailure(failedCall, (Throwable) this.e);
                return;
            default:
                // The default branch expects c to be the config, d the failure logger, and e the
                // executor that load will use.
                LoaderConfig config = (LoaderConfig) this.c;
                LoggerUtils loggerUtils = (LoggerUtils) this.d;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.e;
                // Dereferences config before the try block, so a null config throws out of run and
                // never reaches the failure logger.
                config.getClass();
                try {
                    // A null pool is turned into a thrown exception, which the catch below reports
                    // and follows by shutting down the executor.
                    ObjectPool pool = AppContextHolder.fromContext((Context) config.context);
                    if (pool == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    // The same object in pool.items is treated both as AdPlacementBase here and as
                    // PlacementLoader for the load call.
                    AdPlacementBase base = (AdPlacementBase) ((PlacementLoader) pool.items);
                    // The executor is set under base.lock, so any code that locks on the same
                    // object sees the new value.
                    synchronized (base.lock) {
                        base.executor = threadPoolExecutor;
                    }
                    ((PlacementLoader) pool.items).load(new LoaderCallback(loggerUtils, threadPoolExecutor));
                    return;
                } catch (Throwable error) {
                    loggerUtils.onFailure(error);
                    // After shutdown the executor refuses new tasks, while tasks already queued
                    // still run to completion.
                    threadPoolExecutor.shutdown();
                    return;
                }
        }
    }
}
